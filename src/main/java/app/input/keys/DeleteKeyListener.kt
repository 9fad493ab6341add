/*
 * Reacts to the engine's answer to a delete request on a pinyin present. Every answer first
 * records a delete operation. When deletion is needed, it clears cloud commit text, resets the
 * engine if the cursor is at (0, 0), and sends the delete key event. Otherwise it only clears
 * cloud text after a left fling, or plays sound and vibration feedback.
 */
package app.input.keys

import appcontext.AppContextHolder
import app.utils.OperationSource
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.ui.panel.view.candidatebar.CloudWordManager
import engine.result.CoreEngine
import engine.result.EngineCommand
import engine.result.EngineResult
import ime.background.BaseSkinStyleAdapter
import callback.AlignResult
import callback.DeleteCallback
import ime.present.FinishType
import keyboard.SoftKey

/**
 * Handles delete requests that arrive through DeleteCallback.
 */
class DeleteKeyListener(
    val finishType: FinishType,
    val feedbackEnabled: Boolean,
    val inputHandler: PinyinBasePresent,
    val softKey: SoftKey,
) : DeleteCallback {
    override fun onResult(alignResult: AlignResult) {
        CoreEngine.instance.execute(EngineCommand.RECORD_OPERATION, OperationSource.DELETE_ON_SCREEN)
        if (alignResult.needDelete) {
            CloudWordManager.instance.clearCommitText()
            val coreEngine = CoreEngine.instance
            val result = coreEngine.execute(EngineCommand.GET_CURSOR_POSITION)
            // If the engine returns anything other than an ObjectResult holding a Pair,
            // the position falls back to (0, 0), so the RESET below runs.
            val objectResult = if (result is EngineResult.ObjectResult) result else null
            val resultValue = objectResult?.value
            val keyValuePair = if (resultValue is Pair<*, *>) resultValue else null
            val cursorPosition = keyValuePair ?: Pair(0, 0)


            // Both pair elements must be Numbers; any other type makes the cast throw.
            if (
                (cursorPosition.first as Number).toInt() == 0 &&
                (cursorPosition.second as Number).toInt() == 0
            ) {
                CoreEngine.instance.execute(EngineCommand.RESET, true)
            }
            // Sends the key's own keycode with feedbackEnabled passed through; the early return
            // skips the feedback branch below.
            inputHandler.sendDelKeyEvent(softKey.keycode, false, feedbackEnabled)
            return
        }
        // A left fling takes precedence: it clears cloud commit text and plays no feedback, even
        // when feedbackEnabled is true.
        if (finishType == FinishType.BY_FLING_LEFT) {
            CloudWordManager.instance.clearCommitText()
        } else if (feedbackEnabled) {
            SkinManager.getSkinApi().playFastDefaultSound()
            BaseSkinStyleAdapter.instance!!.createForContext(AppContextHolder.instance!!)
            ArrayList<String>().add("KEY_py9_del")
            val vibrator = SkinManager.getSkinApi().readVibrator()
            SkinManager.getSkinApi().playVibrator(vibrator, true)
        }
    }
}
