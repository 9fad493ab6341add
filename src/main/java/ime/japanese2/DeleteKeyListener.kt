package ime.japanese2

import appcontext.AppContextHolder
import callback.AlignResult
import callback.DeleteCallback
import com.vivo.ai.ime.module.api.skin.SkinManager
import ime.background.BaseSkinStyleAdapter as SkinAdapter
import ime.present.FinishType
import keyboard.SoftKey

/**
 * 删除回调
 */
class DeleteKeyListener(
    private val keyboard: JapanBasePresent,
    private val key: SoftKey,
    private val isLongDeleteKeyboard: Boolean,
    private val finishType: FinishType
) : DeleteCallback {
    /**
     * On a non-delete result from a
     * long-delete keyboard, only sound and vibration play, and no delete event is sent. A left
     * fling gets no feedback either.
     */
    override fun onResult(data: AlignResult) {
        val isDel = data.needDelete
        if (isDel) {
            keyboard.sendDelKeyEvent(key.keycode, false, isLongDeleteKeyboard)
        } else if (finishType != FinishType.BY_FLING_LEFT && isLongDeleteKeyboard) {
            val api = SkinManager.SkinApiGroup
            api.playFastDefaultSound()
            
            // SkinAdapter.instance and TaskSchedulerInstance must both be set here, or this throws.
            SkinAdapter.instance!!.createForContext(AppContextHolder.TaskSchedulerInstance!!)
            
            val keyNames: MutableList<String> = ArrayList()
            keyNames.add("KEY_py9_del")
            
            val vibratorApi = SkinManager.SkinApiGroup
            vibratorApi.playVibrator(vibratorApi.readVibrator(), true)
        }
    }
}
