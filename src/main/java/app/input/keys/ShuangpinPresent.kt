/*
 * Presents the 26-key double-pinyin keyboard. It picks XML layouts per screen size, filters layout
 * tags by whether a semicolon key is supported, orders long-press candidates by which key was
 * pressed, and sends the chosen scheme to the engine. The scheme is read from settings and applied
 * through applyShuangpinScheme when the loader is ready and again on every later show.
 * LayoutModeFilter and onKeyPress both read semicolon support from KeyConfig, so the layout and
 * the key code treated as the semicolon (-21 or KEYCODE_L) follow the same setting.
 */
package app.input.keys

import android.content.res.XmlResourceParser
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import com.vivo.ai.ime.engine.ShuangpinConfig
import com.vivo.ai.ime.kb.pinyin.R
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.panel.KeyboardPresent.SizeConfig
import callback.EngineResult
import engine.result.CoreEngine
import engine.result.EngineCommand
import ime.config.ImeConfig
import ime.config.PresentContext
import ime.config2.ImeViewManagerApi
import ime.background.XmlTagFilter
import app.keyboard.support.CommonCoreDelegate
import ime.keyconfig.KeyConfig
import keyboard.SoftKey
import java.util.Locale

class ShuangpinPresent : KeyboardInputBase() {

    override fun getPresentType(): Int {
        //双拍
        return 42
    }

    override fun getPresentTypeContentDesc(): String? {
        return getContext().getString(UiR.string.desc_kb_now, CommonCoreDelegate.getKeyboardSwitchDesc(42, getContext()))
    }

    override fun getDefaultPresentKeyboard(): Int {
        return R.xml.shuangpin_26_normal
    }

    /**
     * Takes the parent's context and turns off its bottom bar.
     */
    override fun getPContext(config: ImeConfig): PresentContext {
        val pContext: PresentContext = super.getPContext(config)
        pContext.showBottomBar = false
        return pContext
    }

    /**
     * Secondary sizes reuse the default layouts, filled in by buildDefaultSizes.
     */
    override fun buildSecondarySizes(config: ImeConfig, sizeConfig: SizeConfig): SizeConfig {
        buildDefaultSizes(config, sizeConfig)
        return sizeConfig
    }
    override fun onLoaderReady() {
        super.onLoaderReady()
        // 配置双拍输入方案
        applyShuangpinScheme()
    }

    override fun onShow(firstShow: Boolean, b: Bundle) {
        super.onShow(firstShow , b)
        // 配置双拍输入方案
        if(!firstShow){
            applyShuangpinScheme()
        }
    }

    /**
     * Sets only the pad slots, with one split layout each for portrait and landscape.
     */
    override fun buildPrimarySizes(config: ImeConfig, sizeConfig: SizeConfig): SizeConfig {
        sizeConfig.padFloat = R.xml.pad_shuangpin_26_float
        sizeConfig.padNormal = R.xml.pad_shuangpin_26_normal
        sizeConfig.padPortSplit = R.xml.pad_shuangpin_26_port_split
        sizeConfig.padLand = R.xml.pad_shuangpin_26_land
        sizeConfig.padLandSplit = R.xml.pad_shuangpin_26_land_split
        return sizeConfig
    }
    override fun createKeyboardExtras(): XmlTagFilter? {
        return LayoutModeFilter()
    }

    class LayoutModeFilter : XmlTagFilter {
        /**
         * For a tag's layout_mode, contain_semicolon gives true when no semicolon key is supported
         * and not_contain_semicolon gives true when one is. Any other value gives true, and a
         * missing attribute gives false.
         */
        override fun accept(parser: XmlResourceParser): Boolean {
            val tagLayoutMode = parser.getAttributeValue(null, "layout_mode")
            val supportSemicolonKey = KeyConfig.getInstance().semicolonKeySupport()
            return if ("contain_semicolon" == tagLayoutMode) {
                !supportSemicolonKey
            } else if ("not_contain_semicolon" == tagLayoutMode) {
                supportSemicolonKey
            } else tagLayoutMode != null
        }
    }
    public override fun buildDefaultSizes(config: ImeConfig, sizeConfig: SizeConfig): SizeConfig {
        sizeConfig.normal = R.xml.shuangpin_26_normal

        sizeConfig.float = R.xml.shuangpin_26_float
        sizeConfig.land = R.xml.shuangpin_26_land
        sizeConfig.landSplit = R.xml.shuangpin_26_land_split

        // The fold slots take the shuangpin_26_new_fold layouts when
        // CommonCoreDelegate.needsCompatMode(config) is true.
        sizeConfig.fold = if (CommonCoreDelegate.needsCompatMode(config)) R.xml.shuangpin_26_new_fold else R.xml.shuangpin_26_fold
        sizeConfig.foldSplit = if (CommonCoreDelegate.needsCompatMode(config)) R.xml.shuangpin_26_new_fold_split else R.xml.shuangpin_26_fold_split
        return sizeConfig
    }

    override fun onKeyPress(key: SoftKey) {
        super.onKeyPress(key)
        val keyCode = key.keycode
        // The semicolon position is key code -21 when KeyConfig supports a semicolon key;
        // otherwise KEYCODE_L takes its place in both the letter check and the candidate ordering.
        val eventSemicolon = if(KeyConfig.getInstance().semicolonKeySupport()) -21 else KeyEvent.KEYCODE_L
        if ((keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) || keyCode == eventSemicolon) {
            // Null for most keys, true for Q and A, and false for P and the semicolon code. It
            // picks the candidate order and, in pure mode, what happens to the popup.
            var adjustCandidate: Boolean? = null
            if (keyCode == KeyEvent.KEYCODE_Q || keyCode == KeyEvent.KEYCODE_A ) {
                adjustCandidate = true
            } else if(keyCode == KeyEvent.KEYCODE_P || keyCode == eventSemicolon){
                adjustCandidate = false
            }

            val alphas = ArrayList<String>(0)
            val uppers: List<String> = if (!TextUtils.isEmpty(key.primaryLabel))
                key.primaryLabel.toCharArray().map { it.toString().uppercase(Locale.getDefault()) }
            else
                emptyList()
            val lowers: List<String> = if (!TextUtils.isEmpty(key.primaryLabel))
                key.primaryLabel.toCharArray().map { it.toString().lowercase(Locale.getDefault()) }
            else
                emptyList()
            val symbols = if (!TextUtils.isEmpty(key.secondaryLabel))
                key.secondaryLabel.toCharArray().map { it.toString() }
            else
                emptyList()
            // True gives symbols, upper, lower; false gives upper, lower, symbols; null gives
            // upper, symbols, lower. For Q with primary "q" and secondary "1", the order is 1, Q,
            // q.
            if(true == adjustCandidate){
                alphas.addAll(symbols)
                alphas.addAll(uppers)
                alphas.addAll(lowers)
            }else if(false == adjustCandidate){
                alphas.addAll(uppers)
                alphas.addAll(lowers)
                alphas.addAll(symbols)
            }else{
                alphas.addAll(uppers)
                alphas.addAll(symbols)
                alphas.addAll(lowers)
            }
            val candidatePopup = showCandidatePopup(key, alphas)
            val imeConfig = ImeViewManagerApi.instance.config
            // Only in pure mode: Q or A preselects index 0, while P or the semicolon code closes
            // the popup it just opened.
            if (adjustCandidate != null && imeConfig.isPureMode) {
                if (adjustCandidate) {
                    if (candidatePopup != null) {
                        candidatePopup.selectedIndex = 0
                        candidatePopup.selectIndex(0)
                    }
                } else {
                    if (candidatePopup != null) candidatePopup.dismiss()
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            showEnterPopup(key)
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            triggerLongDeletePopup(key)
        }
    }

    /**
     * After the parent step, shows the long-press popup for letter or digit keys and for codes
     * -16, -17 and -21. The label follows the view's case, or upper case when there is no view,
     * while those three codes keep their label as is.
     */
    override fun cacheDeleteState(softKey: SoftKey) {
        super.cacheDeleteState(softKey)
        if (isLetterOrDigitKey(softKey!!) || softKey.keycode == -16 || softKey.keycode == -17 || softKey.keycode == -21) {
            var symbolMap = getSoftKeyboardView()?.isUpperCase ?: true

            var label = softKey.label
            if (softKey.keycode != -16 && softKey.keycode != -17 && softKey.keycode != -21) {
                if (symbolMap) {
                    label = label!!.uppercase(Locale.getDefault())
                } else {
                    label = label!!.lowercase(Locale.getDefault())
                }
            }
            showLongPressPopup(softKey, label, softKey.secondaryLabel, true)
        }
    }

    /**
     * Joins the selected list with no separator and appends the query code. Without composing info
     * or a selected list, only the query code remains; for example, selected 你, 好 with query ma
     * gives 你好ma.
     */
    override fun extractCommitText(result: EngineResult): String {
        var content: String? = null
        result.composingInfo?.let {
            content = it.selectedList?.joinToString(separator = "")
        }
        return (content ?: "") + result.queryCode
    }

    /**
     * 配置双拍输入方案
     */
    fun applyShuangpinScheme() {
        val config = ShuangpinConfig() // 创建双拍配置对象
        // Stored values 0–7 pass through unchanged; any other value falls back to defaultScheme,
        // which is 1.
        val shuangpinVersion = ImeSettings.getInstance().chineseAssociateConfig.getIntValue("shuangpinVersion")
        val shuangpinConfig = when (shuangpinVersion) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            5 -> 5
            6 -> 6
            7 -> 7
            else -> defaultScheme
        }
        config.scheme = shuangpinConfig
        // Alignment is always switched off before CONFIG_KEYBOARD sends the config to the engine.
        config.alignmentSwitch = false
        CoreEngine.instance.execute(EngineCommand.CONFIG_KEYBOARD, config)
    }

    /**
     * 默认双拍方案
     */
    val defaultScheme :Int =1
}
