/*
 * Adds shift and caps handling for key -25 to a pinyin present, held in the two shared flags
 * SkinHelper.uppercaseMode and SkinHelper.uppercaseOnceMode. onSoftKeyFinish steps those flags and
 * the key's state, commits uppercased letters while uppercaseMode is set, and hands other keys to
 * the parent present. onStartInput clears both flags and onFinishInput clears one. After a config
 * change the keyboard view is refreshed when it has a -25 key. The align tracker's observer is
 * registered on show and unregistered on destroy.
 */
package app.input.keys

import android.os.Bundle
import android.view.KeyEvent
import app.util2.LogUtil2
import com.vivo.ai.ime.ui.panel.KeyboardPresent
import com.vivo.ai.ime.vcodeless.PluginAgent
import ime.config.ImeConfig
import ime.present.FinishType
import keyboard.SoftKey
import keyboard.render.AlignInfoTracker
import java.util.Locale

abstract class KeyboardInputBase : PinyinBasePresent() {

    override fun cacheDeleteState(key: SoftKey) {
        // While SkinHelper.uppercaseMode is false, super always runs, and key -25 clears input only when the align
        // view is hidden. While it is true, super is skipped and any keycode other than 67 clears
        // input.
        if (!kotlin.text.SkinHelper.uppercaseMode) {
            if (key.keycode == -25 && AlignInfoTracker.instance.isAlignHidden()) {
                KeyboardPresent.clearInput(false)
            }
            super.cacheDeleteState(key)
        } else if (key.keycode != KeyEvent.KEYCODE_DEL) {
            KeyboardPresent.clearInput(false)
        }

        // Runs whatever SkinHelper.uppercaseMode holds, after the branch above.
        if (key.keycode == -25 && AlignInfoTracker.instance.isAlignHidden()) {
            PluginAgent.aop("SupportCasePinyinPresent", "10247", null, this, arrayOf<Any>(1));
            val records = LogUtil2.records
        }
    }

    final override fun onSoftKeyFinish(softKey: SoftKey, finishType: FinishType) {
        val keycode = softKey.keycode

        // Key -25 with the align view hidden steps the SkinHelper.uppercaseMode/SkinHelper.uppercaseOnceMode pair. keyState and
        // setShiftState always move together: 0/1, 1/2 or 2/3.
        if (AlignInfoTracker.instance.isAlignHidden() && keycode == -25) {
            val shifted = kotlin.text.SkinHelper.uppercaseMode
            val locked = kotlin.text.SkinHelper.uppercaseOnceMode

            // Present type 42 and lockCapital both toggle only between off (0/1) and locked on
            // (1/2), never entering the once state.
            if (presentType == 42) {
                if (!shifted) {
                    kotlin.text.SkinHelper.uppercaseMode = true
                    kotlin.text.SkinHelper.uppercaseOnceMode = false
                    softKey.keyState = 1
                    setShiftState(2)
                } else {
                    kotlin.text.SkinHelper.uppercaseMode = false
                    kotlin.text.SkinHelper.uppercaseOnceMode = false
                    softKey.keyState = 0
                    setShiftState(1)
                }

                // Only the type 42 path refreshes the keyboard view here, and only when the model
                // has a -25 key; the other paths finish without a refresh.
                val view = softKeyboardView ?: return
                val key = view.keyboardModel?.findKeyByCode(-25)
                if (key != null) view.refreshKeyboardState()
                return
            } else if (lockCapital) {
                if (!shifted) {
                    kotlin.text.SkinHelper.uppercaseMode = true
                    kotlin.text.SkinHelper.uppercaseOnceMode = false
                    softKey.keyState = 1
                    setShiftState(2)
                } else {
                    kotlin.text.SkinHelper.uppercaseMode = false
                    kotlin.text.SkinHelper.uppercaseOnceMode = false
                    softKey.keyState = 0
                    setShiftState(1)
                }
            } else if (!shifted && !locked) {
                // From off, a press enters the once state. The next two branches take once to
                // locked on and locked on back to off, so two presses from off leave uppercaseMode
                // true and uppercaseOnceMode false, and a third press clears both.
                kotlin.text.SkinHelper.uppercaseOnceMode = true
                softKey.keyState = 2
                setShiftState(3)
            } else if (kotlin.text.SkinHelper.uppercaseOnceMode) {
                kotlin.text.SkinHelper.uppercaseMode = true
                kotlin.text.SkinHelper.uppercaseOnceMode = false
                softKey.keyState = 1
                setShiftState(2)
            } else {
                kotlin.text.SkinHelper.uppercaseMode = false
                kotlin.text.SkinHelper.uppercaseOnceMode = false
                softKey.keyState = 0
                setShiftState(1)
            }
        }
        else {
            val currentKeycode = softKey.keycode
            // While SkinHelper.uppercaseMode is set, a click on a keycode in 29..54 commits the uppercased label
            // directly and bypasses super. Locale.ROOT keeps the case mapping independent of the
            // device locale.
            if (kotlin.text.SkinHelper.uppercaseMode &&
                currentKeycode in 29..54 &&
                finishType == FinishType.BY_CLICK
            ) {
                // Keycodes 29..54 are KeyEvent.KEYCODE_A through KEYCODE_Z. Other keys, and finish
                // types other than a click, go to super.
                val upper = softKey.getLabel().uppercase(Locale.ROOT)
                commitText(upper)
            } else {
                super.onSoftKeyFinish(softKey, finishType)
            }
        }
    }

    /**
     * The refresh runs after the parent has handled the config, and only when the current keyboard
     * model has a -25 key.
     */
    final override fun onConfigChanged(config: ImeConfig) {
        super.onConfigChanged(config)
        val view = softKeyboardView ?: return
        val key = view.keyboardModel?.findKeyByCode(-25)
        if (key != null) view.refreshKeyboardState()
    }

    override fun onShow(isRestarting: Boolean, args: Bundle) {
        super.onShow(isRestarting, args)
        // Each show registers with the align tracker; the only unregister in this class is in
        // onDestroy.
        AlignInfoTracker.instance.registerObserver()
    }

    final override fun onDestroy() {
        super.onDestroy()
        AlignInfoTracker.instance.unregisterObserver()
    }

    final override fun onStartInput() {
        super.onStartInput()
        // Clearing both flags makes each new input start lowercase, whatever the previous field
        // left set.
        kotlin.text.SkinHelper.uppercaseMode = false
        kotlin.text.SkinHelper.uppercaseOnceMode = false
    }

    override fun onFinishInput() {
        super.onFinishInput()
        // Only SkinHelper.uppercaseMode is cleared here. SkinHelper.uppercaseOnceMode keeps its value until the next onStartInput.
        kotlin.text.SkinHelper.uppercaseMode = false
    }
}
