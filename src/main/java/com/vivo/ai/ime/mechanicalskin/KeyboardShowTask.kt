/*
 * Runs one of two jobs, picked by the constructor that built it. The view constructor sets mode 1
 * and the activity constructor sets mode 0. The target is kept as KeyEvent.Callback, which both
 * View and Activity implement, and is cast back in run. Mode 0 brings up the soft keyboard for the
 * skin setting activity, can first switch to its selected skin, and records the keyboard type on
 * first use. Mode 1 hands the view and both flags to SensorAngleHelper.setMaterialSuppressed.
 */
package com.vivo.ai.ime.mechanicalskin

import android.view.KeyEvent
import android.view.View
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.systemlighteffect.gyroscope.SensorAngleHelper
import app.util2.LogUtil2
import ime.present.ImeController
import ime.present.PresentManager
import keyboard.BlueImeSettings
import app.storage.MmkvStore

/**
 * Mode 0 shows the soft keyboard for the setting activity, mode 1 forwards to [SensorAngleHelper].
 */
class KeyboardShowTask private constructor(
    private val mode: Int,
    private val target: KeyEvent.Callback,
    private val force: Boolean,
    private val applyTheme: Boolean
) : Runnable {
    /**
     * force and applyTheme are passed unchanged as the two flags of
     * SensorAngleHelper.setMaterialSuppressed, whatever their names say.
     */
    constructor(view: View, force: Boolean, applyTheme: Boolean) : this(1, view, force, applyTheme)

    constructor(force: Boolean, applyTheme: Boolean,
                activity: MechanicalSkinSettingActivity) : this(0, activity, force, applyTheme)

    override fun run() {
        when(mode) {
            0 -> {
                (target as MechanicalSkinSettingActivity).run {
                    // Unless force is set, nothing happens while the IME window is already shown.
                    if (force || !ImeController.Companion.Holder.instance.isIMEWindowShown) {
                        if (applyTheme) {
                            val selected = selectedSkin
                            // With no selected skin the theme is left as it is.
                            if (selected != null) {
                                val skinPath = SkinManager.getInstance().themePath
                                // Only switch when the selected skin is not already the current theme
                                if (skinPath != selected.path) {
                                    SkinManager.getInstance().switchTheme(selected.path, false)
                                }
                            }
                        }
                        // Focus goes to the edit field before showIME is called, so the IME has a
                        // focused editor when it opens.
                        editTextFocus.requestFocus()
                        ImeController.Companion.Holder.instance.showIME(0)
                        val currentKeyboard = BlueImeSettings.instance.currentKeyboard
                        // presentType -1 marks that no keyboard type has been recorded yet. Only
                        // that first run stores the current type in MmkvStore and on the activity.
                        if (presentType == -1) {
                            LogUtil2.logInfo(
                                "MechanicalSkinSetting",
                                "currentPresentType set value: $currentKeyboard"
                            )
                            MmkvStore.instance.putInt(
                                currentKeyboard,
                                "kv_key_mechanical_skin_current_present_type"
                            )
                            presentType = currentKeyboard
                        }
                        LogUtil2.logInfo(
                            "MechanicalSkinSetting",
                            "showSoftKeyboard currentPresentType: $currentKeyboard"
                        )
                        // Keyboard types 1 and 2 are left as they are. Any other type, for example
                        // 0, leads to showByClear(2).
                        if (currentKeyboard != 2 && currentKeyboard != 1) {
                            PresentManager.Companion.Holder.instance.showByClear(2)
                        }
                    }
                }
            }
            else -> {
                SensorAngleHelper.setMaterialSuppressed(target as View, force, applyTheme)
            }
        }
    }
}
