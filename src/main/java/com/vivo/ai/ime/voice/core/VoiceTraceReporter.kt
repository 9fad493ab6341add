/*
 * Collects key/value parameters for one voice session in a shared, insertion-ordered map and
 * reports them through PluginAgent when the session ends. startTrace sets the start time and seeds
 * the map, recordStage updates the stage during the session, and endSession adds result details,
 * sends a copy and clears the map. Calls must follow that order: once endSession has cleared the
 * map, recordStage finds no emStart marker until startTrace runs again.
 */
package com.vivo.ai.ime.voice.core

import android.os.SystemClock
import android.view.inputmethod.EditorInfo
import com.vivo.ai.ime.vcodeless.PluginAgent
import ime.present.ImeController
import voice.VoiceSettings

/**
 * 语音会话链路埋点上报，单例
 */
object VoiceTraceReporter {

    /**
     * Writes made through traceMap go straight into this map, so they appear in the next report
     * and are wiped by endSession.
     */
    private val traceParams = linkedMapOf<String, String>()

    /** The trace's parameters, where a stop by the user records its end. */
    val traceMap: MutableMap<String, String>
        get() = traceParams
    private var traceStartTime = 0L
    private var sessionEnded = false
    private var sessionSeq = 0

    /**
     * 记录阶段埋点
     */
    @JvmStatic
    fun recordStage(
        stage: VoiceStage,
        startTime: Int
    ) {
        traceParams.apply {
            put("stage", stage.value.toString())
            when (stage) {
                VoiceStage.ENGINE_START -> {
                    // 只记录首次进入引擎启动阶段时的值
                    if (this["emStart"] == "-1") {
                        // startTrace seeds emStart with "-1", so later ENGINE_START calls keep the
                        // first value, and without startTrace the key is absent and nothing is
                        // recorded.
                        this["emStart"] = startTime.toString()
                    }
                }
                else -> Unit
            }
        }
    }



    /**
     * 开始语音会话，记录起始参数
     */
    @JvmStatic
    fun startTrace( pType: Int) {
        traceStartTime = SystemClock.uptimeMillis()
        traceParams["stage"] = VoiceStage.SESSION_START.value.toString()
        // traceId uses wall-clock time, while the session duration uses uptimeMillis, which does
        // not jump when the clock is changed.
        traceParams["traceId"] = System.currentTimeMillis().toString()
        traceParams["pType"] = pType.toString()
        traceParams["emStart"] = "-1"
    }



    fun endSession(
        stage: VoiceStage,
        screenText: String
    ) {
        when (stage) {
            VoiceStage.RESULT_FALLBACK -> {
                // 仅在没有错误时更新 stage
                if (traceParams["errCode"] == "0") {
                    traceParams["stage"] = stage.value.toString()
                }
                // Without a prior startTrace the start time is 0, so the duration becomes the
                // whole device uptime.
                val duration = SystemClock.uptimeMillis() - traceStartTime
                val edit = ImeController.instance.getInputMethodService()?.currentInputEditorInfo
                edit?.let {
                    traceParams["ePkg"] = edit.packageName
                    // For example, imeOptions IME_ACTION_SEARCH (3) gives eType 3, and with
                    // IME_FLAG_NO_ENTER_ACTION also set it gives 1.
                    traceParams["eType"] = (if (edit.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION != 0) 1 else edit.imeOptions and EditorInfo.IME_MASK_ACTION).toString()
                }

                // The language index is zero-based, so index 0 is reported as "1".
                traceParams["lang"] = (VoiceSettings.getLanguageIndex() + 1).toString()
                traceParams["sessionDur"] = duration.toString()
                traceParams["st_len"] = screenText.length.toString()
                traceParams["vSwitch"] = if (VoiceSettings.isOfflineSwitchOn()) "1" else "0"

                sessionEnded = true
                PluginAgent.aop(
                    "VoiceTrace",
                    "reportSessionEnd",
                    null,
                    this,
                    arrayOf(screenText, sessionSeq)
                )
                Unit
            }
            else -> {
                traceParams["stage"] = stage.value.toString()
            }
        }

        // ------------- 通用上报 -------------
        val map = linkedMapOf<String, String>()
        // Because the map is copied first, the reported map keeps its entries after traceParams is
        // cleared below.
        map.putAll(traceParams)
        PluginAgent.aop("VoiceTrace", "10237", null, this, arrayOf(map))
        traceParams.clear()
        traceStartTime = 0L
    }
}
