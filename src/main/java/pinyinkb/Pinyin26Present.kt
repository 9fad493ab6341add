/*
 * Sets up the 26-key pinyin keyboard on KeyboardInputBase. It reports present type 1 and names the
 * XML layout for each screen form: phone, float, landscape, split, pad and fold. It also adds
 * long-press popups. A letter key's popup lists its label in upper and lower case along with its
 * secondary label. Enter and Delete get their own popups. When a delete state is cached, letter
 * and digit keys show a long-press popup.
 */
package pinyinkb

import android.text.TextUtils
import android.view.KeyEvent
import app.input.keys.KeyboardInputBase
import app.keyboard.support.CommonCoreDelegate
import com.vivo.ai.ime.kb.pinyin.R
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.panel.KeyboardPresent.SizeConfig
import ime.config.ImeConfig
import ime.config2.ImeViewManagerApi
import keyboard.SoftKey
import java.util.Locale

/**
 * 全键拼音键盘 (26-key pinyin): the letters are typed as pinyin; a long press offers the key's
 * cases and its symbol.
 */
class Pinyin26Present : KeyboardInputBase() {

    override fun getPresentType(): Int {
        return 1
    }

    override fun getPresentTypeContentDesc(): String? {
        // The description names the current keyboard through the shared switch description for
        // this present type.
        return getContext().getString(UiR.string.desc_kb_now, CommonCoreDelegate.getKeyboardSwitchDesc(getPresentType(), getContext()))
    }

    override fun getDefaultPresentKeyboard(): Int {
        return R.xml.pinyin_26_normal
    }

    override fun buildPrimarySizes(config: ImeConfig, sizeConfig: SizeConfig): SizeConfig {
        // Only the pad layouts are set here; buildSecondarySizes fills in the phone, float,
        // landscape and fold ones through buildDefaultSizes.
        sizeConfig.padFloat = R.xml.pad_pinyin_26_float
        sizeConfig.padNormal = R.xml.pad_pinyin_26_normal
        sizeConfig.padPortSplit = R.xml.pad_pinyin_26_port_split
        sizeConfig.padLand = R.xml.pad_pinyin_26_land
        sizeConfig.padLandSplit = R.xml.pad_pinyin_26_land_split
        return sizeConfig
    }

    override fun buildSecondarySizes(config: ImeConfig, sizeConfig: SizeConfig): SizeConfig {
        buildDefaultSizes(config, sizeConfig)
        return sizeConfig
    }

    public override fun buildDefaultSizes(config: ImeConfig, sizeConfig: SizeConfig): SizeConfig {
        sizeConfig.normal = R.xml.pinyin_26_normal
        sizeConfig.float = R.xml.pinyin_26_float
        sizeConfig.land = R.xml.pinyin_26_land
        sizeConfig.landSplit = R.xml.pinyin_26_land_split
        // The compat check chooses between the new and old fold layouts, separately for fold and
        // fold split but with the same config.
        sizeConfig.fold = if (CommonCoreDelegate.needsCompatMode(config)) R.xml.pinyin_26_new_fold else R.xml.pinyin_26_fold
        sizeConfig.foldSplit = if (CommonCoreDelegate.needsCompatMode(config)) R.xml.pinyin_26_new_fold_split else R.xml.pinyin_26_fold_split
        return sizeConfig
    }

    /**
     * A letter key shows its popup of upper case, symbol and lower case; Q and A (left edge) put
     * the symbol first and preselect it in pure mode, P and L (right edge) put it last.
     */
    override fun onKeyPress(key: SoftKey) {
        // The base class handles the press first, and the popups below are added after it.
        super.onKeyPress(key)
        val keyCode = key.keycode
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            val adjustCandidate: Boolean? = when (keyCode) {
                KeyEvent.KEYCODE_Q, KeyEvent.KEYCODE_A -> true
                KeyEvent.KEYCODE_P, KeyEvent.KEYCODE_L -> false
                else -> null
            }
            val label = key.primaryLabel
            val uppers = if (!TextUtils.isEmpty(label)) label.map { it.toString().uppercase(Locale.getDefault()) } else emptyList()
            val lowers = if (!TextUtils.isEmpty(label)) label.map { it.toString().lowercase(Locale.getDefault()) } else emptyList()
            // An empty or null label gives no entries instead of failing, so a key with no
            // secondary label shows only its two cases.
            val symbols = if (!TextUtils.isEmpty(key.secondaryLabel)) key.secondaryLabel.map { it.toString() } else emptyList()
            // Each label character is its own entry. For a key labelled "a" with secondary "!", a
            // middle key gives [A, !, a], key A gives [!, A, a], and key L labelled "l" gives [L,
            // l, !].
            val alphas = when (adjustCandidate) {
                true -> symbols + uppers + lowers
                false -> uppers + lowers + symbols
                else -> uppers + symbols + lowers
            }
            val candidatePopup = showCandidatePopup(key, ArrayList(alphas))
            // Edge handling applies only in pure mode and only when a popup was shown. A left-edge
            // key has entry 0, its symbol, selected. A right-edge key's popup is dismissed right
            // away.
            if (adjustCandidate != null && ImeViewManagerApi.instance.config.isPureMode && candidatePopup != null) {
                if (adjustCandidate) {
                    candidatePopup.selectedIndex = 0
                    candidatePopup.selectIndex(0)
                } else {
                    candidatePopup.dismiss()
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            showEnterPopup(key)
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            triggerLongDeletePopup(key)
        }
    }

    override fun cacheDeleteState(key: SoftKey) {
        super.cacheDeleteState(key)
        // Only letter or digit keys get a long-press popup here; other keys keep just the base
        // class's handling.
        if (key != null && isLetterOrDigitKey(key)) {
            // With no keyboard view the label is shown in upper case. Otherwise it follows the
            // view's case, so "q" shows as "Q" while the view is in upper case.
            val upperCase = getSoftKeyboardView()?.isUpperCase ?: true
            val label = if (upperCase) key.label?.uppercase(Locale.getDefault()) else key.label?.lowercase(Locale.getDefault())
            showLongPressPopup(key, label, key.secondaryLabel, true)
        }
    }
}
