/*
 * Configures the 26-key Japanese keyboard, present type 20, on top of JapanBasePresent. It picks
 * layout XMLs for each size mode, with fold layouts chosen by compat mode and separate pad
 * layouts. On key press it builds a candidate popup from each letter key's labels, or shows the
 * enter or long-delete popup. When the keyboard is shown it notifies the symbol list observer
 * after the base class has shown it, and it reports all four candidate functions as disabled.
 */
package ime.japanese2

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import app.keyboard.support.CommonCoreDelegate
import com.vivo.ai.ime.kb.japan.R
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.panel.KeyboardPresent.SizeConfig
import engine.result.CoreEngine
import ime.config.ImeConfig
import ime.config2.ImeViewManagerApi
import keyboard.SoftKey
import java.util.Locale

/**
 * 26键日语键盘
 */
class JapaneseKeyboard : JapanBasePresent() {

    /**
     * Same layout as sizes.normal in buildDefaultSizes.
     */
    override fun getDefaultPresentKeyboard(): Int = R.xml.japan_26_normal

    /**
     * The same type 20 is used for the switch description below.
     */
    override fun getPresentType(): Int = 20

    override fun getPresentTypeContentDesc(): String = context.getString(UiR.string.desc_kb_now, CommonCoreDelegate.getKeyboardSwitchDesc(20, context))

    override fun buildDefaultSizes(config: ImeConfig, sizes: SizeConfig): SizeConfig {
        sizes.normal = R.xml.japan_26_normal
        sizes.float = R.xml.japan_26_float
        sizes.land = R.xml.japan_26_land
        sizes.landSplit = R.xml.japan_26_land_split
        // When needsCompatMode is true, the new_fold variants are used for both fold and
        // fold-split.
        sizes.fold = if (CommonCoreDelegate.needsCompatMode(config)) R.xml.japan_26_new_fold else R.xml.japan_26_fold
        sizes.foldSplit = if (CommonCoreDelegate.needsCompatMode(config)) R.xml.japan_26_new_fold_split else R.xml.japan_26_fold_split
        return sizes
    }

    override fun buildPrimarySizes(config: ImeConfig, sizes: SizeConfig): SizeConfig {
        sizes.padNormal = R.xml.pad_japan_26_normal
        sizes.padFloat = R.xml.pad_japan_26_float
        sizes.padPortSplit = R.xml.pad_japan_26_port_split
        sizes.padLand = R.xml.pad_japan_26_land
        sizes.padLandSplit = R.xml.pad_japan_26_land_split
        return sizes
    }

    override fun cacheDeleteState(key: SoftKey) {
        super.cacheDeleteState(key)
        
        // Keycodes -22 and -17 get the long-press popup even when isLetterOrDigitKey rejects them.
        if (isLetterOrDigitKey(key) || 
            key.keycode == -22 || 
            key.keycode == -17) {
            
            // keycodes -22 and -17 keep their label as it is, other keys show it in lower case
            val mainLabelForPopup = if (key.keycode == -22 || 
                                        key.keycode == -17) {
                key.label
            } else {
                // For letter or digit keys the label must be non-null, because !! throws
                // otherwise.
                key.label!!.lowercase(Locale.getDefault())
            }
            
            // The popup is requested whatever the setting says; the switch value is passed along
            // for showLongPressPopup to use.
            val isPopupShow = ImeSettings.Api.Holder.instance.getBooleanValue("keyboardPopupSwitch")
            showLongPressPopup(key, mainLabelForPopup, key.secondaryLabel, isPopupShow)
        }
    }

    override fun onKeyPress(key: SoftKey) {
        super.onKeyPress(key)
        val keyCode = key.keycode

        // The letter keys and -63 open a candidate popup whose entries are built from the key's
        // labels.
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z || keyCode == -63) {
            // null means the default order. true, used for A and Q, puts the secondary label
            // first. false, used for P and -63, puts it last.
            var secondaryLabelFirst: Boolean? = null
            if (keyCode == KeyEvent.KEYCODE_A) {
                secondaryLabelFirst = true
            } else if (keyCode == KeyEvent.KEYCODE_P) {
                secondaryLabelFirst = false
            } else if (keyCode == KeyEvent.KEYCODE_Q) {
                secondaryLabelFirst = true
            } else if (keyCode == -63) {
                secondaryLabelFirst = false
            }

            val popupLabels: MutableList<String> = arrayListOf<String>()
            // Default order is upper primary, then secondary, then lower primary. For example,
            // primary "b" and secondary "x" give ["B", "x", "b"].
            if (secondaryLabelFirst == null) {
                if (!TextUtils.isEmpty(key.primaryLabel)) {
                    for (c in key.primaryLabel.toCharArray()) {
                        popupLabels.add(c.toString().uppercase(Locale.getDefault()))
                    }
                }
                if (!TextUtils.isEmpty(key.secondaryLabel)) {
                    for (c in key.secondaryLabel.toCharArray()) {
                        popupLabels.add(c.toString())
                    }
                }
                if (!TextUtils.isEmpty(key.primaryLabel)) {
                    for (c in key.primaryLabel.toCharArray()) {
                        popupLabels.add(c.toString().lowercase(Locale.getDefault()))
                    }
                }
            } else if (secondaryLabelFirst) {
                // Example: primary "q" and secondary "1" give ["1", "Q", "q"].
                if (!TextUtils.isEmpty(key.secondaryLabel)) {
                    for (c in key.secondaryLabel.toCharArray()) {
                        popupLabels.add(c.toString())
                    }
                }
                if (!TextUtils.isEmpty(key.primaryLabel)) {
                    for (c in key.primaryLabel.toCharArray()) {
                        popupLabels.add(c.toString().uppercase(Locale.getDefault()))
                    }
                }
                if (!TextUtils.isEmpty(key.primaryLabel)) {
                    for (c in key.primaryLabel.toCharArray()) {
                        popupLabels.add(c.toString().lowercase(Locale.getDefault()))
                    }
                }
            } else {
                if (!TextUtils.isEmpty(key.primaryLabel)) {
                    for (c in key.primaryLabel.toCharArray()) {
                        popupLabels.add(c.toString().uppercase(Locale.getDefault()))
                    }
                }
                if (!TextUtils.isEmpty(key.primaryLabel)) {
                    // A primary label equal to this character gets "-" as its lower entry. For
                    // example, primary "p" and secondary "0" give ["P", "p", "0"].
                    if ("\u30fc" == key.primaryLabel) {
                        popupLabels.add("-")
                    } else {
                        for (c in key.primaryLabel.toCharArray()) {
                            popupLabels.add(c.toString().lowercase(Locale.getDefault()))
                        }
                    }
                }
                if (!TextUtils.isEmpty(key.secondaryLabel)) {
                    for (c in key.secondaryLabel.toCharArray()) {
                        popupLabels.add(c.toString())
                    }
                }
            }
            val candidatePopup = showCandidatePopup(key, popupLabels)
            val config = ImeViewManagerApi.instance.config
            // Only in pure mode and only for the four edge keys: true preselects index 0 (the
            // first secondary entry, if any), and false dismisses the popup just shown.
            if (secondaryLabelFirst != null && config.isPureMode) {
                if (secondaryLabelFirst) {
                    if (null != candidatePopup) {
                        candidatePopup.selectedIndex = 0
                        candidatePopup.selectIndex(0)
                    }
                } else if (null != candidatePopup) {
                    candidatePopup.dismiss()
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            showEnterPopup(key)
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            // The delete key gets the long-delete popup instead of a candidate popup.
            triggerLongDeletePopup(key)
        }
    }

    override fun onShow(firstShow: Boolean, state: Bundle) {
        super.onShow(firstShow, state)
        CoreEngine.instance.notifySymbolListObserver()
    }

    override fun isCandidateFunctionEnabled(): BooleanArray {
        // All four entries are false.
        return booleanArrayOf(false, false, false, false)
    }

}
