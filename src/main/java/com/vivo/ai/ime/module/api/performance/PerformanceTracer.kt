/*
 * Events are passed on in plain list order, with no filtering: trace gives an event and its info
 * to every processor, startEventProcess gives one with empty info to every listener, and track and
 * the companion's record go through trace with empty info on the shared instance. While a list is
 * empty, its events go nowhere.
 */
package com.vivo.ai.ime.module.api.performance

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands each traced step of the keyboard's work to the processors that time it while an editor is
 * open, and the application's start steps to the start listeners.
 */
class PerformanceTracer {
    enum class PerformanceEvent {
        APP_CREATE_START,
        APP_CREATE_END,
        ON_STARTINPUTVIEW_VERIFY,
        ON_UPDATESELECTION,
        ON_UPDATESELECTION_END,
        MAINLAYOUT_DRAW_BEGIN,
        MAINLAYOUT_DRAW_END,
        CANDIDATEVIEW_CALL_ENGIN_BEGIN,
        CANDIDATEVIEW_CALL_ENGIN_END,
        CANDIDATEVIEW_NOT_UPDATE_NOTCALLED,
        CANDIDATEVIEW_ONDRAW_BEGIN,
        CANDIDATEVIEW_ONDRAW_END,
        KEY_CLICK_CANDIDATE_BEGIN,
        KEY_CLICK_CANDIDATE_BEGIN_UP,
        KEY_CLICK_CANDIDATE_END,
        KEY_CLICK_CANDIDATE_END_UP,
    }

    /**
     * The copy-on-write lists let entries be added or removed while a loop is running without a
     * ConcurrentModificationException; each loop walks the list as it stood when the loop began.
     */
    val listeners = CopyOnWriteArrayList<PerformanceListener>()

    val processors = CopyOnWriteArrayList<TraceProcessor>()

    fun trace(event: PerformanceEvent, info: String = "") {
        for (processor in processors) {
            processor.onTrace(event, info)
        }
    }

    fun track(event: PerformanceEvent) = trace(event)

    fun startEventProcess(event: PerformanceEvent) {
        for (listener in listeners) {
            listener.onTrace(event, "")
        }
    }

    companion object {
        @JvmField
        val instance = PerformanceTracer()

        @JvmStatic
        fun getInstance(): PerformanceTracer = instance

        @JvmStatic
        fun record(event: PerformanceEvent) = instance.trace(event)
    }
}
