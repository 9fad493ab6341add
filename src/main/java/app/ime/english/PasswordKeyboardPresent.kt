/*
 * Runs the password keyboard. It supplies fixed password_* layouts, using the new fold files when
 * CommonCoreDelegate.needsCompatMode is true, and turns key finishes into committed popup text,
 * key events or a switch to the Chinese keyboard. While a letter key is pressed it shows a
 * candidate popup of case variants, and letter or digit keys get a long-press popup cased by the
 * current shift state. onStartInput sets shift state 1 each time input begins, and getPContext
 * raises the input height by the layout offset.
 */
package app.ime.english

import android.text.TextUtils
import android.view.KeyEvent
import app.keyboard.support.CommonCoreDelegate
import app.utils.CommonUtils
import com.vivo.ai.ime.kb.simple.R
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.panel.KeyboardPresent
import com.vivo.ai.ime.ui.panel.KeyboardPresent.SizeConfig
import ime.config.ImeConfig
import ime.config.PresentContext
import ime.config2.ImeConfigHelper
import ime.present.FinishType
import ime.present.PresentManager
import keyboard.SoftKey
import java.util.Locale

/**
 * A [KeyboardPresent] for the password keyboard.
 */
class PasswordKeyboardPresent : KeyboardPresent() {

    /**
     * Sets only the pad* fields and returns the object it was given.
     */
    override fun buildPrimarySizes(config: ImeConfig, sizes: SizeConfig): SizeConfig {
        sizes.padNormal = R.xml.pad_password_normal
        sizes.padFloat = R.xml.pad_password_float
        sizes.padLand = R.xml.pad_password_land
        sizes.padLandSplit = R.xml.pad_password_land_split
        sizes.padSplit = R.xml.pad_password_split
        return sizes
    }

    override fun getDefaultPresentKeyboard(): Int {
        return R.xml.password_normal
    }

    override fun buildDefaultSizes(config: ImeConfig, sizes: SizeConfig): SizeConfig {
        sizes.normal = R.xml.password_normal
        sizes.floatLayout = R.xml.password_float
        sizes.landLayout = R.xml.password_land
        sizes.landSplit = R.xml.password_land_split

        // needsCompatMode is evaluated separately for fold and foldSplit, and a true result picks
        // the new_fold pair.
        sizes.fold = if (CommonCoreDelegate.needsCompatMode(config)) R.xml.password_new_fold else R.xml.password_fold
        sizes.foldSplit = if (CommonCoreDelegate.needsCompatMode(config)) R.xml.password_new_fold_split else R.xml.password_fold_split

        return sizes
    }

    /**
     * The same value 16 goes to getKeyboardSwitchDesc in the content description below.
     */
    override fun getPresentType(): Int =
        16

    override fun getPresentTypeContentDesc(): String = context.getString(UiR.string.desc_kb_now,
            CommonCoreDelegate.getKeyboardSwitchDesc(16, context))

    override fun onStartInput() {
        super.onStartInput()
        // Shift state 1 is applied after super.onStartInput() on every new input.
        setShiftState(1)
    }

    override fun onSoftKeyFinish(softKey: SoftKey, finishType: FinishType) {
        super.onSoftKeyFinish(softKey, finishType)
        // A finish from a long-press or press-move-up popup commits the popup's commitText if it
        // is non-empty. It then returns before function-key handling, so it never produces a key
        // event.
        if (finishType === FinishType.BY_LONG_PRESS_POPUP ||
            finishType === FinishType.BY_PRESS_MOVEUP_POPUP) {
            if (!TextUtils.isEmpty(softKey.commitText)) {
                commitText(softKey.commitText)
            }
            return
        }

        if (handleFunctionKey(softKey, finishType)) {
            return
        }

        // Key code -12 switches to the Chinese keyboard, and delete always sends an unshifted
        // delete. Any other code is sent in the view's uppercase state, or lowercase when the view
        // is null.
        when (softKey.keycode) {
            -12 -> {
                PresentManager.getInstance().showChKeyboard()
                return
            }
            KeyEvent.KEYCODE_DEL -> {
                sendDelKeyEvent(KeyEvent.KEYCODE_DEL, false)
                return
            }
            else -> sendKeyEvent(softKey.keycode,
                softKeyboardView?.isUpperCase() == true)
        }
    }

    override fun onKeyPress(key: SoftKey) {
        super.onKeyPress(key)
        val keycode = key.keycode
        // For a letter key the popup lists the uppercase primary label, then each character of the
        // secondary label, then the lowercase primary label. For primary "a" and secondary "@1"
        // that gives A, @, 1, a; an empty primary label leaves only the secondary characters.
        if (keycode >= KeyEvent.KEYCODE_A && keycode <= KeyEvent.KEYCODE_Z) {
            val list: MutableList<String> = ArrayList()
            if (!TextUtils.isEmpty(key.primaryLabel)) {
                list.add(key.primaryLabel.toString().uppercase(Locale.getDefault()))
            }
            for (c in key.secondaryLabel.toCharArray()) {
                list.add(c.toString())
            }
            if (!TextUtils.isEmpty(key.primaryLabel)) {
                list.add(key.primaryLabel.toString().lowercase(Locale.getDefault()))
            }
            showCandidatePopup(key, list)
        } else if (keycode == KeyEvent.KEYCODE_ENTER) {
            showEnterPopup(key)
        }
    }

    override fun cacheDeleteState(key: SoftKey) {
        super.cacheDeleteState(key)
        // For letter and digit keys the long-press popup shows the label in the current case. With
        // no keyboard view it defaults to uppercase, unlike onSoftKeyFinish, which defaults to
        // lowercase. key.label must be non-null here, or the !! throws.
        if (isLetterOrDigitKey(key)) {
            val capsOn: Boolean = softKeyboardView?.isUpperCase() ?: true
            showLongPressPopup(key,
                if (capsOn)
                    key.label!!.uppercase(Locale.getDefault())
                else
                    key.label!!.lowercase(Locale.getDefault()),
                key.secondaryLabel,
                true)
        }
    }

    override fun getPContext(config: ImeConfig): PresentContext {
        // Only inputHeight is changed on the base context, and the same object is returned.
        val pContext: PresentContext = super.getPContext(config)
        // A non-positive item size gives just the input height, with no top margin. For
        // example, input height 200 and item size 40 give 240. Special mode uses the float input
        // height instead.
        val topMargin: Int = CommonUtils.getLayoutOffset(context, config)
        if (config.isSpecialMode) {
            pContext.inputHeight = if (topMargin > 0)
                ImeConfigHelper.floatInputHeight + topMargin
            else
                ImeConfigHelper.floatInputHeight
        } else {
            // Example: imeInputHeight 600 with an offset of 30 gives 630; with an offset of -10 it
            // stays 600.
            pContext.inputHeight = if (topMargin > 0)
                ImeConfigHelper.imeInputHeight + topMargin
            else
                ImeConfigHelper.imeInputHeight
        }
        return pContext
    }

}
