/*
 * Handles three buttons of the skin setting activity, chosen by mode. Mode 0 restores the recorded
 * active skin, if there is one, then closes the activity after 300 ms through
 * SkinSettingFinishTask. Mode 1 applies the selected skin and Alex type, hides the IME, and closes
 * the activity after 200 ms through SkinSettingRefreshTask mode 0. Other modes reset the Alex
 * type, volume and vibration to values parsed from the current theme path. They write these values
 * to the adapter, the activity, the saved sound config and SkinManager.
 */
package com.vivo.ai.ime.mechanicalskin

import android.view.View
import fixpath.FixPathHolder
import com.vivo.ai.ime.module.api.skin.AlexMark
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.vcodeless.PluginAgent
import app.util2.LogUtil2
import ime.present.ImeController
import com.vivo.ai.ime.setting.bean.SkinStatus
import sound.SoundVolumeState
import app.storage.MmkvStore

/**
 * @param activity target activity
 * @param mode value 0 means feedback, 1 means apply, others means reset
 */
class SkinSettingButtonClickListener(private val activity: MechanicalSkinSettingActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // An empty activeSkinPath means there is nothing to restore, but the activity
                // still closes.
                if (activity.activeSkinPath.isNotEmpty()) {
                    LogUtil2.logInfo("MechanicalSkinSetting", "feedback activeSkinPath: ${activity.activeSkinPath}")
                    // The Alex skin is reset before switching back to activeSkinPath, and
                    // skinChanged records that the theme changed.
                    SkinManager.getInstance().resetAlexSkin(false)
                    SkinManager.getInstance().switchTheme(activity.activeSkinPath, true)
                    activity.skinChanged = true
                }
                activity.uiHandler.postDelayed(SkinSettingFinishTask(activity, 1), 300)
            }
            1 -> {
                // The skin is applied only while the keyboard is showing. The analytics calls,
                // hiding and closing below run either way.
                if (activity.isKeyboardShowing) {
                    SkinManager.getInstance().enableAlexSkin()
                    activity.selectedSkin?.let {
                        // SkinUsedMarker sets the item to USED and clears its new mark.
                        activity.skinAdapter.refreshSkinStatus(it, SkinStatus.USED, SkinUsedMarker)
                        // An empty path is neither saved nor copied to activeSkinPath, so the
                        // previous active skin stays recorded.
                        if (it.path.isNotEmpty()) {
                            val value = it.path
                            LogUtil2.logInfo("MechanicalSkinSetting", "change skin activeSkinPath set value: $value")
                            MmkvStore.instance.putString("SKIN_SAVE_MECHANICAL_ACTIVE_THEME", value)
                            activity.activeSkinPath = value
                        }
                        LogUtil2.logInfo("MechanicalSkinSetting", "apply skin completed activeSkinPath: ${activity.activeSkinPath} tasteSkinPath: ${activity.tasteSkinPath}")
                    }
                    activity.applied = true
                }
                PluginAgent.aop("MechanicalSkinSetting", "10229", null, activity, arrayOf<Any>(2))
                PluginAgent.aop("MechanicalSkinSetting", "10227", null, activity, arrayOf<Any>(2))
                activity.dismissSkinPanel()
                ImeController.Companion.Holder.instance.hideIME(0)
                // If an Alex item is selected, its alexType is applied through FixPathHolder. With
                // no selected item this step is skipped.
                activity.alexAdapter.items.find { it.isSelected }?.alexType?.let {
                    FixPathHolder.instance.applyAlex(it)
                }
                // SkinSettingRefreshTask mode 0 finishes the activity.
                activity.uiHandler.postDelayed(SkinSettingRefreshTask(activity, 0), 200)
            }
            else -> {
                SkinManager.getInstance().resetDefaultAlexSkin(false, false)
                // When themePath is null, the reset stops after resetDefaultAlexSkin.
                SkinManager.getInstance().themePath?.let {
                    val skinState = AlexMark.parse(it)
                    LogUtil2.logInfo(
                        "MechanicalSkinSetting",
                        "btnReset alexType: ${skinState.alexType} volume: ${skinState.volume} vibration: ${skinState.vibration}"
                    )
                    activity.alexAdapter.setAlexType(skinState.alexType)
                    activity.applyAlexSetting(skinState.volume, skinState.vibration, skinState.alexType)
                    // The parsed values go to each store in turn: the adapter, the activity
                    // controls, SoundVolumeState, and then SkinManager. Each SkinManager save
                    // passes false.
                    val state = SoundVolumeState.of(activity.appContext)
                    state.volume = skinState.volume
                    state.vibration = skinState.vibration
                    state.alexType = skinState.alexType
                    activity.saveSoundConfig(state)
                    SkinManager.getInstance().saveSoundVolume(skinState.volume, false)
                    SkinManager.getInstance().saveVibrator(skinState.vibration, false)
                    SkinManager.getInstance().saveAlexType(skinState.alexType, false)
                }
            }
        }
    }
}
