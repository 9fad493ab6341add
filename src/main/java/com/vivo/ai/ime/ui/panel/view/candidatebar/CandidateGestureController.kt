/*
 * Turns a left fling or a long press on the candidate bar into deletion of the current input.
 * FlingListener and LongPressRepeatListener both call handleDelete. handleDelete picks an engine
 * type from the bottom present's type, then either sends the core engine an asynchronous delete,
 * answered by DeleteResultCallback, or finishes composing and sends a DEL key event. The shared
 * isDeleting flag gates every entry: handleDelete does nothing while it is set, the fling and
 * key-event paths set it, and DeleteResultCallback sets or clears it from the length of the
 * aligned text. The long-press repeat chain reads the same flag to decide whether to keep
 * rescheduling.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import appcontext.AppContextHolder
import ime.background.BaseSkinStyleAdapter
import callback.AlignResult
import callback.DeleteCallback
import candidate.CandidateWordList
import candidate.CandidateWordManager
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController
import engine.result.CoreEngine
import engine.result.EngineCommand
import engine.result.EngineRequest
import engine.result.EngineType
import ime.present.FinishType
import ime.present.ImeController
import ime.present.PresentManager
import request.ClearRequest
import request.DeleteRequest
import app.threading.LongPressHandler
import kotlin.math.abs

class CandidateGestureController  {

    /**
     * Number of long-press repeats so far; LongPressRepeatListener raises it by one per tick up to
     * 10, zeroes it once isDeleting is seen, and shortens the repeat delay as it grows.
     */
    var repeatCount = 0  // 重复次数
    var isLocked = false
    /**
     * Gate for handleDelete: while true, every call returns at once. In the code shown it is
     * cleared only by DeleteResultCallback, when the aligned text is longer than one character.
     */
    var isDeleting = false
    var gestureDetector: GestureDetector? = null
    // 长按连续删除的定时器
    var repeater: LongPressHandler? = null
    /**
     * When true, the long-press repeat uses a fixed 500 ms delay instead of the shrinking one, and
     * each tick plays a heavy vibration.
     */
    var isAccelerated = false  // 加速状态

    companion object {

        /**
         * 判断是否手写回上屏
         */
        @JvmStatic
        fun isFromHandwriting(): Boolean {
            // Only the first candidate decides: the result is true when its source is 3001 or
            // 3002, and an empty list gives false.
            val words = CandidateWordList.getInstance().words
            return if (words.isNotEmpty()) {
                words[0].source == 3001 ||
                    words[0].source == 3002
            } else {
                false
            }
        }
    }

    /**
     *  滑动左删或长按删除：按当前键盘类型清空或回删编码
     */
    fun handleDelete(finishedType: FinishType) {
        // Re-entry guard: a fling or an earlier delete that set isDeleting blocks this call and
        // every long-press repeat until the flag is cleared.
        if (isDeleting) {
            return
        }
        // Present types not listed below keep DEFAULT and so take the key-event branch, as do NUM,
        // HANDWRITING and KB_HANDWRITING. When the first candidate came from handwriting, the
        // types that check isFromHandwriting switch to KB_HANDWRITING, so deletion goes through a
        // DEL key event rather than the engine.
        var engineType = EngineType.DEFAULT
        val presentManager = PresentManager.getPresentManager()
        when (presentManager.bottomPresent.presentType) {
            1, 2 -> engineType = if (isFromHandwriting()) EngineType.KB_HANDWRITING else EngineType.PINYIN
            8 -> engineType = EngineType.NUM
            7 -> engineType = if (isFromHandwriting()) EngineType.KB_HANDWRITING else EngineType.WUBI
            4 -> engineType = if (isFromHandwriting()) EngineType.KB_HANDWRITING else EngineType.STROKE
            5, 6 -> engineType = EngineType.HANDWRITING
            11 -> engineType = if (isFromHandwriting()) EngineType.KB_HANDWRITING else EngineType.ENGLISH
            35 -> engineType = EngineType.NUM
            20 -> engineType = EngineType.JAPAN
            42 -> engineType = if (isFromHandwriting()) EngineType.KB_HANDWRITING else EngineType.PINYIN

        }
        // These five engine types delete through engine requests; every other type goes to the
        // else branch.
        if (engineType == EngineType.PINYIN || engineType == EngineType.ENGLISH || engineType == EngineType.STROKE ||
            engineType == EngineType.WUBI || engineType == EngineType.JAPAN) {
            CandidateWordManager.setFindNameModel(false)
            // A left fling wipes the whole composition at once: the engine is reset and cleared,
            // and isDeleting stays set, so later calls return early until something clears it.
            if (finishedType == FinishType.BY_FLING_LEFT) {
                isDeleting = true

                // 滑动删除逻辑
                // 英文需同步查询当前编码长度，因此调用requestSync
                if (engineType == EngineType.ENGLISH) {
                    val engine = CoreEngine.instance
                    val request = engine.requestSync(EngineRequest.QUERY_CODE, null)
                    // Removes as many characters before the cursor as the queried code has, e.g. a
                    // code "hel" removes three; a null code removes none.
                    ImeController.getInstance().inputConnectionProxy?.deleteSurroundingText(request.queryCode.orEmpty().length, 0)
                }
                CoreEngine.instance.execute(
                    EngineCommand.RESET, true)
                CoreEngine.instance.requestAsync(EngineRequest.CLEAR, ClearRequest(engineType, clearComposing = true), null)
                if (presentManager.isFullCandidatePresent) {  // 全面退出候选区
                    presentManager.back()
                }

                return
            }
            if (isDeleting) {  // 二次拦截
                return
            }
            val engine = CoreEngine.instance
            // Other finish types, such as a long press, delete step by step: direction is the
            // FinishType ordinal, length is the current compose count, and keepEmpty follows
            // whether the first candidate is a calculator word. DeleteResultCallback then decides
            // whether deleting continues.
            val request = DeleteRequest(engineType, direction = finishedType.ordinal,
                length = ComposingController.getInstance().composeCount, keepEmpty = CandidateWordList.getInstance().isFirstCalculatorWord)
            val callback = DeleteResultCallback(engineType, finishedType, this)
            engine.requestAsync(EngineRequest.DEL, request, callback)
        } else {
            // Key-event path: isDeleting is set here and nothing in this branch clears it, so
            // further deletes wait for another path to reset it.
            isDeleting = true
            presentManager.bottomPresent.finishComposingText()
            // The third argument is true only for the long-press finish type.
            presentManager.bottomPresent.sendDelKeyEvent(KeyEvent.KEYCODE_DEL,
                false, finishedType == FinishType.BY_LONG_PRESS_POPUP)
            CoreEngine.instance.requestAsync(EngineRequest.CLEAR, ClearRequest(engineType, clearComposing = true), null)
            if (presentManager.isFullCandidatePresent) { // 完全退出候选区
                presentManager.back()
            }
        }
    }


    /**
     * Feeds left flings from the gesture detector into handleDelete.
     */
    inner class FlingListener : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(
            e1: MotionEvent?, e2: MotionEvent,
            velocityX: Float, velocityY: Float
        ): Boolean {
            // 仅处理横向为主的左滑
            if (velocityX >= 0f || abs(velocityY) >= abs(velocityX * 1.5)) { return false }
            // Reached only for a leftward, mostly horizontal fling: velocityX -1000 with velocityY
            // 1400 passes because 1400 < 1500, while velocityY 1600 is ignored.
            handleDelete(FinishType.BY_FLING_LEFT)
            // Returns false even after deleting, so the fling is reported as not consumed.
            return false
        }
    }



    /**
     * Receives the engine's answer to the step-wise delete request and decides whether long-press
     * deletion may continue.
     */
    internal class DeleteResultCallback(
        private val engineType: EngineType,
        private val finishedType: FinishType,
        private val controller: CandidateGestureController
    ) : DeleteCallback {

        override fun onResult(result: AlignResult) {
            val alignResult = result as AlignResult?
            if (engineType == EngineType.ENGLISH) {
                // English also removes a character from the editor with a DEL key event, flagged
                // as long press when the finish type is the long-press one.
                PresentManager.getPresentManager().bottomPresent.sendDelKeyEvent(KeyEvent.KEYCODE_DEL,
                    false, finishedType == FinishType.BY_LONG_PRESS_POPUP)
            }
            if (engineType == EngineType.PINYIN) {  // 拼音重置
                val engine = CoreEngine.instance
                engine.execute(EngineCommand.RESET, true)
            }
            // The aligned text length decides: "ab" (length 2) lets deleting continue, while "a"
            // or "" (length 1 or 0) ends it.
            val cLength = alignResult!!.text.length
            when {
                cLength <= 1 -> {
                    // Setting isDeleting here blocks further handleDelete calls and makes
                    // LongPressRepeatListener zero its count and cancel the repeater on its next
                    // tick.
                    controller.isDeleting = true
                    CoreEngine.instance.execute(EngineCommand.RESET, true)
                    if (PresentManager.getPresentManager().isFullCandidatePresent) { // 完全退出候选区
                        PresentManager.getPresentManager().back()
                    }
                }
                else -> {

                    // Each long-press step plays a fast key sound and the configured vibration as
                    // feedback.
                    if (finishedType == FinishType.BY_LONG_PRESS_POPUP) {
                        SkinManager.getApi().playFastDefaultSound()
                        BaseSkinStyleAdapter.instance!!
                            .createForContext(AppContextHolder.taskSchedulerInstance!!)

                        val keyList = ArrayList<String>()
                        keyList.add("KEY_py9_del")
                        val vibratorData = SkinManager.getApi().readVibrator()
                        SkinManager.getApi().playVibrator(vibratorData, true)

                    }
                    // Clearing the flag lets the next long-press tick call handleDelete again.
                    controller.isDeleting = false
                }
            }

        }
    }
}
