package com.vivo.ai.ime.module.api.performance

import android.os.SystemClock
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Marks the steps of the input method as they happen (start-up, input view, candidates, drawing)
 * and hands each mark with its time to the listeners (for the life of the application) and to the
 * processors (registered while an input view is shown), which time the spans between them.
 */
class PerformanceTracer {

    enum class PerformanceEvent {
        APP_CREATE_START,
        APP_CREATE_END,
        ON_UPDATESELECTION,
        ON_UPDATESELECTION_END,
        ON_STARTINPUTVIEW_VERIFY,
        CANDIDATEVIEW_CALL_ENGIN_BEGIN,
        CANDIDATEVIEW_CALL_ENGIN_END,
        CANDIDATEVIEW_NOT_UPDATE_NOTCALLED,
        CANDIDATEVIEW_ONDRAW_BEGIN,
        CANDIDATEVIEW_ONDRAW_END,
        KEY_CLICK_CANDIDATE_BEGIN,
        KEY_CLICK_CANDIDATE_BEGIN_UP,
        KEY_CLICK_CANDIDATE_END,
        KEY_CLICK_CANDIDATE_END_UP,
        MAINLAYOUT_DRAW_BEGIN,
        MAINLAYOUT_DRAW_END
    }

    val listeners = CopyOnWriteArrayList<TraceProcessor>()
    val processors = CopyOnWriteArrayList<TraceProcessor>()

    fun trace(event: PerformanceEvent) {
        val time = SystemClock.uptimeMillis()
        for (listener in listeners) listener.process(event, time)
        for (processor in processors) processor.process(event, time)
    }

    companion object {
        @JvmField
        val instance = PerformanceTracer()

        @JvmStatic
        fun getInstance(): PerformanceTracer = instance
    }
}
