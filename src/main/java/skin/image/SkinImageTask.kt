/*
 * Carries one background job chosen by an integer operation code. The jobs are preloading a skin
 * image, refreshing one, bumping a stock or feature click counter, or, for any other code, closing
 * and reporting the current input duration. The counters follow a fetch, increment and store cycle
 * through GatherItemManager on a fresh stats object. The duration path reads the shared
 * DurationReport instance and then resets it.
 */
package skin.image

import android.view.inputmethod.EditorInfo
import analytics.report.DurationReport
import analytics.report.FeatureClickStat
import analytics.report.StockClickStats
import app.analytics.GatherItemManager
import app.analytics.InputStatUtils
import com.vivo.ai.ime.skin.SkinModuleImpl
import assets.AssetLoader
import ime.present.ImeController

/**
 * Runs the skin or statistics task selected by [operation] for [name].
 */
class SkinImageTask(val name: String, val operation: Int) : Runnable {

    override fun run() {
        when (operation) {
            // Only names that pass this check reach AssetLoader.preload; any other name does
            // nothing.
            OPERATION_GET_DRAWABLE -> if (name.endsWith(".svg") || name.endsWith(".9.png") || name == ".png") {
                AssetLoader.instance.preload(0, 0, name)
            }
            OPERATION_REFRESH -> SkinModuleImpl.refreshSkinImage(name)
            OPERATION_COUNT_STOCK -> {
                val stockClick = StockClickStats()
                GatherItemManager.instance.fetch(stockClick, null)
                // A name with no stored count starts from 0 and is stored as 1; a stored 4 becomes
                // 5.
                val oldCount: Int? = stockClick.counts[name]
                var oldCountInt = 0
                if (oldCount != null) {
                    oldCountInt = oldCount
                }
                stockClick.counts[name] = oldCountInt + 1
                GatherItemManager.instance.store(stockClick, null)
            }
            OPERATION_COUNT_FEATURE -> {
                val featureClick = FeatureClickStat()
                GatherItemManager.instance.fetch(featureClick, null)
                // Uses the same read, increment and store cycle as the stock counter, on the
                // feature click map.
                val oldCount: Int? = featureClick.clicks[name]
                var oldCountInt = 0
                if (oldCount != null) {
                    oldCountInt = oldCount
                }
                featureClick.clicks.set(name, oldCountInt + 1)
                GatherItemManager.instance.store(featureClick, null)
            }
            else -> {

                // Any unknown code lands here. Nothing is reported unless the input method service
                // has a current editor and DurationReport.instance exists.
                val imeService = ImeController.ImeApiGroup.ImeService.getInputMethodService()
                val editorInfo = imeService?.currentInputEditorInfo

                if (editorInfo != null) {

                    var durationReport = DurationReport.instance
                    if (durationReport != null) {
                        durationReport.endTime = System.currentTimeMillis()
                        durationReport = DurationReport.instance
                        durationReport?.isFinished = true

                        // The duration is end minus start in milliseconds, e.g. a start of 1000
                        // and an end of 3500 give "2500".
                        val durationStr = ((durationReport?.endTime ?: 0L) - (durationReport?.startTime ?: 0L)).toString()
                        val presentType = InputStatUtils.getCurrentPresentType().toString()
                        val action = editorInfo.imeOptions and EditorInfo.IME_MASK_ACTION
                        // The editor's action is kept only when IME_FLAG_NO_ENTER_ACTION is clear;
                        // otherwise IME_ACTION_NONE is reported.
                        val reportedAction = if (editorInfo.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION == 0) {
                                action
                            } else {
                                EditorInfo.IME_ACTION_NONE
                            }

                        if (DurationReport.instance != null) {
                            // The same four values go to both fetch and store: present type,
                            // duration, name and action.
                            GatherItemManager.instance.fetch(
                                DurationReport.instance!!,
                                arrayOf(presentType, durationStr, name, reportedAction.toString())
                            )
                            GatherItemManager.instance.store(
                                DurationReport.instance!!,
                                arrayOf(presentType, durationStr, name, reportedAction.toString())
                            )
                        }
                        // Clears the timing afterwards so the next duration starts from zero,
                        // while isFinished stays true.
                        val resetReport = DurationReport.instance
                        if (resetReport != null) {
                            resetReport.startTime = 0L
                            resetReport.endTime = 0L
                            resetReport.isInputting = false
                            resetReport.isFinished = true
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Codes read by run; any other value takes the duration report branch.
         */
        const val OPERATION_GET_DRAWABLE: Int = 0
        const val OPERATION_REFRESH: Int = 1
        const val OPERATION_COUNT_STOCK: Int = 2
        const val OPERATION_COUNT_FEATURE: Int = 3
    }
}
