/*
 * Rewrites a parsed keyboard skin's style maps in place, so that an older theme gains the style
 * keys that newer screens look up. upgradeTheme first works out theme-wide colors from the
 * candidate bar, the custom top bar and the letter keys, and stores them in the shared ThemeStyles
 * fields. It then tints the main keyboard from its background animation when it has no color and
 * runs normalizeStyles. After that it walks version blocks in ascending order, each gated on the
 * declared theme version. Every block reads and writes the same totalStyleMap, so later blocks
 * see, and may overwrite, keys that earlier blocks added.
 */
package app.skin.theme

import android.graphics.Bitmap
import android.text.TextUtils
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.ComponentAttribute
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import com.vivo.ai.ime.skin.skincore.dataparse.ThemeParse
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.CandidateInterceptor
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.CandidateMatchUtils
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.ChainV55
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.ChainV65
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.ChainV75
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.EmojiPairEntry
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.IndexAscComparator
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.IndexKeyComparator
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.LandZimuStepA
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.LandZimuStepB
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.ReflectionCache
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.StepC
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.StepD
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.StepE
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.StepF
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.StepG0
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.StepH
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.StepH0
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.StepJ
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.StepN
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.StepO
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.StepP
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.StepR
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.StepS
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.StepT
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.StepU
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.StepV
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.StepW
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.StepY
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.StepZ
import app.skin.theme.ThemeStyles
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.UpgradeChain
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.UpgradeHelper
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.UpgradeTo65LastStep
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.UpgradeTo65SkinStep
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.UpgradeTo70FirstStep
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.UpgradeTo70SecondStep
import com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.UpgradeTo70SkinStep
import app.util2.LogUtil2
import org.json.JSONArray
import org.json.JSONException
import app.engine.vivo.CompositeHelper
import unnamed.SkinColorAnalyzer
import java.io.File

class SkinUpgrader {
    /**
     * Holds the shared instance, whose latestVersion is set to 8.0; Kotlin builds it once, when
     * Holder is first accessed. A SkinUpgrader created directly keeps latestVersion at 0.0. Since
     * a missing or non-numeric theme version also falls back to latestVersion, such an instance
     * runs no version block for any theme whose version is not negative.
     */
    object Holder {
        val instance = SkinUpgrader().apply {
            latestVersion = 8.0
        }
    }

    /**
     * Upper bound for the version blocks in upgradeTheme. A block runs only while the theme
     * version is below both this value and the block's own target. With 8.0, a theme at 7.5 skips
     * everything up to the 7.5 block, because 7.5 < 7.5 is false, and runs only the 8.0 block.
     */
    var latestVersion = 0.0

    companion object {
        /**
         * Runs LandZimuStepA and then LandZimuStepB against the parse's totalStyleMap, sharing one
         * fresh ReflectionCache between the two steps. A null parse or a null map makes this a
         * no-op. upgradeTheme calls it once, after the color derivation and before any version
         * block.
         */
        @JvmStatic
        fun normalizeStyles(themeParse: ThemeParse?) {
            val util = ReflectionCache()
            val styleMap = themeParse?.totalStyleMap
            styleMap?.let {
                util.runStep(LandZimuStepA(util, it))
                util.runStep(LandZimuStepB(util, it))
            }
        }

        /**
         * Brings a theme below 4.0 up to 4.0 by adding and replacing entries in totalStyleMap and
         * totalLandStyleMap. It throws NullPointerException when totalStyleMap or templateStyle is
         * null, and later when totalLandStyleMap is null. A pattern recurs: when a style's own
         * value is empty or transparent and its valuesMap has a "type" entry, that type names an
         * entry in templateStyle.styleMap, and that entry supplies the value. Many keys are given
         * one shared CombinationStyle object, so changing that object later changes every key that
         * holds it.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun upgradeTo4_0(skinParse: ThemeParse, themeName: String) {
            LogUtil2.logInfo("SkinVersionHelper", "upgradeTo4_0 called")
            val helper = UpgradeHelper()
            val currentStyle = skinParse.totalStyleMap!!
            val currentLandStyle = skinParse.totalLandStyleMap
            val oldStyle = skinParse.templateStyle!!
            // The cast throws when helper.textColor is null or not a String. The same color seeds
            // the title bar, switch text, drag button and indicator background here. Further down
            // it also seeds several backgrounds that get a two-digit alpha prefix.
            val textColor = helper.textColor as String
            currentStyle["Title_Bar_Title"] = ThemeStyles.createCombinationStyle(textColor, false)
            // When Tools_TopBar_Bg exists, the same object becomes Unified_Common_Bg and
            // Tools_TopBar_Layout. Unified_Common_Bg is read again below as the fallback source
            // for the compose and candidate-bar backgrounds, so this assignment must run before
            // those.
            val topBarStyle = currentStyle["Tools_TopBar_Bg"]
            topBarStyle?.let {
                currentStyle["Unified_Common_Bg"] = it
                currentStyle["Tools_TopBar_Layout"] = it
            }
            currentStyle["Keyboard_Switch_Text_Color"] = ThemeStyles.createCombinationStyle(textColor, true)
            val dragStyle = ThemeStyles.createCombinationStyle(textColor, true)
            currentStyle["Drag_Button"] = dragStyle
            val indicatorStyle = CombinationStyle()
            val indicatorAttribute = StyleAttribute()
            indicatorAttribute.setBackgroundColor(textColor)
            indicatorStyle.setmStyleAttribute(indicatorAttribute)
            currentStyle["KeyFeedBack_Text_Indicator"] = indicatorStyle
            // Quick_Header_Add takes the text color of the KeyFeedBack_Text attribute loaded
            // through CompositeHelper. It is left unset when that attribute cannot be loaded.
            val feedPatch = CompositeHelper.loadStyleAttribute(SkinManager.SkinApiGroup, "KeyFeedBack_Text")
            feedPatch?.let {
                val combC = ThemeStyles.createCombinationStyle(it.textColorString, true)
                currentStyle["Quick_Header_Add"] = combC
            }
            // Looks for an image behind KEY_py9_keyboard: its own backgroundImagePath, or, when
            // that is empty and a type is named, the template style of that type. If either gives
            // a path, KEY_Main_Keyboard's attribute receives the source's base path and only the
            // file name. For example, bg/py9.png becomes py9.png.
            val keyboardAttribute = currentStyle["KEY_py9_keyboard"]
            var style: StyleAttribute? = keyboardAttribute?.getmStyleAttribute()
            val values = keyboardAttribute?.getmStyleAttribute()?.valuesMap
            if (values != null && values.containsKey("type")
                    && TextUtils.isEmpty(style?.backgroundImagePath)) {
                val patchType = values.getValue("type")
                if (patchType != null) {
                    val templateStyleMap = oldStyle.styleMap
                    style = templateStyleMap[patchType]
                }
            }
            if (!TextUtils.isEmpty(style?.backgroundImagePath)) {
                val bgCombination = currentStyle["KEY_Main_Keyboard"]
                val bgAttribute = bgCombination?.getmStyleAttribute()
                if (bgAttribute != null) {
                    bgAttribute.mBasePath = style?.mBasePath
                }
                val imageName = File(style?.backgroundImagePath).name
                bgAttribute?.setBackgroundImagePath(imageName)
            }
            // Themes listed in composeBgSkins take both compose backgrounds from
            // CandidateScrollView_Bg, and all other themes take them from Unified_Common_Bg. In
            // either case the docked and floating compose keys share one object, and nothing is
            // written when the source key is absent.
            if (helper.composeBgSkins.contains(themeName)) {
                val cdCombination = currentStyle["CandidateScrollView_Bg"]
                cdCombination?.let {
                    currentStyle["Compose_Bg"] = it
                    currentStyle["Compose_Float_Bg"] = it
                }
            } else {
                val ubcCombination = currentStyle["Unified_Common_Bg"]
                ubcCombination?.let {
                    currentStyle["Compose_Bg"] = it
                    currentStyle["Compose_Float_Bg"] = it
                }
            }
            // Same choice for CandidateBar_Old_Bg: themes in candidateBarBgSkins take it from
            // CandidateScrollView_Bg, and all others take it from Unified_Common_Bg. The key is
            // left untouched when its source is missing.
            if (helper.candidateBarBgSkins.contains(themeName)) {
                val cdCombination = currentStyle["CandidateScrollView_Bg"]
                cdCombination?.let {
                    currentStyle["CandidateBar_Old_Bg"] = it
                }
            } else {
                val ubcCombination = currentStyle["Unified_Common_Bg"]
                ubcCombination?.let {
                    currentStyle["CandidateBar_Old_Bg"] = it
                }
            }
            val shortcutStyle = currentStyle["clipboardImageView_Bg"]
            shortcutStyle?.let {
                currentStyle["CandidateBar_SplitAndChoiceButton"] = it
            }
            // Builds a pill with 30 on each corner for SplitAndChoice_Bar_Item by swapping the
            // candidate text colors. The candidate text color becomes the background and the
            // pressed text color becomes the text. For example, text 333333 with press FFFFFF
            // gives a 333333 pill with FFFFFF text. Both values are null when CandidateBar_Text is
            // absent.
            val batchStyle = currentStyle["CandidateBar_Text"]
            val candidateTextColor = batchStyle?.getmStyleAttribute()?.textColorString
            val pressStyle = currentStyle["CandidateBar_Text"]
            val candidatePressColor = pressStyle?.getmStyleAttribute()?.textPressColorString
            val items = CombinationStyle()
            val styleAttribute = StyleAttribute()
            styleAttribute.setRoundRadius(floatArrayOf(30.0f, 30.0f, 30.0f, 30.0f))
            styleAttribute.setmTextColor(candidatePressColor)
            styleAttribute.setBackgroundColor(candidateTextColor)
            items.setmStyleAttribute(styleAttribute)
            currentStyle["SplitAndChoice_Bar_Item"] = items
            val extractStyle = currentStyle["CandidateBar_Text"]
            var extractTextColor = extractStyle?.getmStyleAttribute()?.textColorString
            var extractPressColor = extractStyle?.getmStyleAttribute()?.textPressColorString
            // If either candidate color is transparent, both colors are replaced from the template
            // entry named by CandidateBar_Text's type, even the one that was not transparent. When
            // the type names no template entry, both become null.
            if (ThemeStyles.isTransparentColor(extractTextColor) || ThemeStyles.isTransparentColor(extractPressColor)) {
                val extractValues = extractStyle?.getmStyleAttribute()?.valuesMap
                if (extractValues != null && extractValues.containsKey("type")) {
                    val patchType = extractValues.getValue("type")
                    if (patchType != null) {
                        val templateStyleMap = oldStyle.styleMap
                        val params = templateStyleMap[patchType]
                        extractTextColor = params?.textColorString
                        extractPressColor = params?.textPressColorString
                    }
                }
            }
            val extractCombination = CombinationStyle()
            val extractAttribute = StyleAttribute()
            extractAttribute.setRoundRadius(floatArrayOf(30.0f, 30.0f, 30.0f, 30.0f))
            extractAttribute.setmTextColor(extractPressColor)
            extractAttribute.setBackgroundColor(extractTextColor)
            extractCombination.setmStyleAttribute(extractAttribute)
            currentStyle["SplitAndChoice_Extract_Icon"] = extractCombination
            // Resolves keyboardBgColor in up to three stages: the main keyboard's own background
            // color; if that is transparent, the template entry named by its type; if still
            // transparent and the keyboard has an image, the mean color of that image. The result
            // colors the floating keyboard, the drag bar and several rounded panels below.
            val oldBgStyle = currentStyle["KEY_Main_Keyboard"]
            var keyboardBgColor = oldBgStyle?.getmStyleAttribute()?.backgroundStringColor
            val iconPath = oldBgStyle?.getmStyleAttribute()?.backgroundImagePath
            if (ThemeStyles.isTransparentColor(keyboardBgColor)) {
                val bgValues = oldBgStyle?.getmStyleAttribute()?.valuesMap
                if (bgValues != null && bgValues.containsKey("type")) {
                    val patchType = bgValues.getValue("type")
                    if (patchType != null) {
                        val templateStyleMap = oldStyle.styleMap
                        val params = templateStyleMap[patchType]
                        keyboardBgColor = params?.backgroundStringColor
                    }
                }
                if (ThemeStyles.isTransparentColor(keyboardBgColor) && !iconPath.isNullOrEmpty()) {
                    val drawable = oldBgStyle?.getmStyleAttribute()?.backgroundImage
                    keyboardBgColor = kotlin.text.SkinHelper.meanColor(drawable)
                }
            }
            val keyboardBgAttribute = StyleAttribute()
            // An empty or null color leaves the floating keyboard without a fill, so it then shows
            // only the image copied below, if any.
            if (!keyboardBgColor.isNullOrEmpty()) {
                keyboardBgAttribute.setBackgroundColor(keyboardBgColor)
            }
            // The floating keyboard reuses the docked keyboard's image through its base path plus
            // file name. It keeps the isCoverByTemplate flag, false when missing, and the
            // animation, and adds corners of 20.
            if (!iconPath.isNullOrEmpty()) {
                keyboardBgAttribute.mBasePath = oldBgStyle?.getmStyleAttribute()?.mBasePath
                keyboardBgAttribute.setBackgroundImagePath(File(iconPath).name)
            }
            keyboardBgAttribute.isCoverByTemplate = oldBgStyle?.getmStyleAttribute()?.isCoverByTemplate ?: false
            keyboardBgAttribute.setRoundRadius(floatArrayOf(20.0f, 20.0f, 20.0f, 20.0f))
            val floatCombination = CombinationStyle()
            floatCombination.setmStyleAttribute(keyboardBgAttribute)
            floatCombination.setmAnimationAttribute(oldBgStyle?.getmAnimationAttribute())
            currentStyle["KEY_Main_Keyboard_Float"] = floatCombination
            val dragMainAttribute = StyleAttribute()
            // A per-theme entry in dragBarColors wins over keyboardBgColor. When neither is
            // available, the drag bar has no fill but still gets the 1-wide C9CDD4 stroke and
            // corners of 24.
            val dragBarColors = helper.dragBarColors
            if (dragBarColors.containsKey(themeName)) {
                dragMainAttribute.setBackgroundColor(dragBarColors[themeName])
            } else if (keyboardBgColor != null) {
                dragMainAttribute.setBackgroundColor(keyboardBgColor)
            }
            dragMainAttribute.setStrokeWidth(1)
            dragMainAttribute.setStrokeColor("C9CDD4")
            dragMainAttribute.setRoundRadius(floatArrayOf(24.0f, 24.0f, 24.0f, 24.0f))
            val dragMainCombination = CombinationStyle()
            dragMainCombination.setmStyleAttribute(dragMainAttribute)
            currentStyle["Drag_Bar_Bg"] = dragMainCombination
            // Each of these panels gets keyboardBgColor through createColorStyle with its own
            // radius array. The compose edit background passes 20, 20, 0, 0, which leaves two of
            // its corners square.
            currentStyle["Drag_Bar_Func_Text"] = helper.createColorStyle(keyboardBgColor, floatArrayOf(50.0f, 50.0f, 50.0f, 50.0f))
            currentStyle["Drag_Button_Bg"] = helper.createColorStyle(keyboardBgColor, floatArrayOf(80.0f, 80.0f, 80.0f, 80.0f))
            currentStyle["Quick_Phrases_Recyclerview_Title"] =
                helper.createColorStyle(keyboardBgColor, floatArrayOf(50.0f, 50.0f, 50.0f, 50.0f))
            currentStyle["Compose_Float_Edit_Bg"] = helper.createColorStyle(keyboardBgColor, floatArrayOf(20.0f, 20.0f, 0.0f, 0.0f))
            val skinCombination = CombinationStyle()
            val skinPathAttribute = StyleAttribute()
            skinPathAttribute.setBackgroundColor(keyboardBgColor)
            skinCombination.setmStyleAttribute(skinPathAttribute)
            currentStyle["Quick_Setting_Local_Skin_Bg"] = skinCombination
            // One slide-label object serves Unified_Symbol26, both email-keyboard keys and
            // Default_Slide_Label. Any later edit to that object therefore shows up under all four
            // keys.
            val iconCombination = AdapterItemClickListener.createSlideLabelStyle(themeName, currentStyle, oldStyle)
            currentStyle["Unified_Symbol26"] = iconCombination
            currentStyle["keyboard_email*KEY_en26_juhao"] = iconCombination
            currentStyle["keyboard_email*KEY_en26_email"] = iconCombination
            currentStyle["Default_Slide_Label"] = iconCombination
            // The more-symbols keys are derived from KEY_py26_shift, and the back keys from
            // KEY_symbol, through createSymbolKeyStyle. The pinyin and English variants of each
            // pair share one object, and a pair is skipped when its source key is missing.
            val shiftStyle = currentStyle["KEY_py26_shift"]
            shiftStyle?.let {
                val symbolMore = helper.createSymbolKeyStyle(it, oldStyle)
                currentStyle["KEY_symbol_py26_more"] = symbolMore
                currentStyle["KEY_symbol_en26_more"] = symbolMore
            }
            val symbolStyle = currentStyle["KEY_symbol"]
            symbolStyle?.let {
                val symbolBack = helper.createSymbolKeyStyle(it, oldStyle)
                currentStyle["KEY_symbol_py26_back"] = symbolBack
                currentStyle["KEY_symbol_en26_back"] = symbolBack
            }
            // Runs only for themes in landZimuSkins whose landscape map is not empty. Every
            // landscape key containing KEY_py26_zimu or KEY_en26_zimu is passed through
            // adjustLandStyle and written back under the same key. A landscape slide label is also
            // built from the landscape map and adjusted the same way. The !! here also makes
            // currentLandStyle non-null for the landscape writes further down.
            if (!currentLandStyle!!.isEmpty() && helper.landZimuSkins.contains(themeName)) {
                val zimuList = currentLandStyle.entries
                for (entry in zimuList) {
                    if (entry.key.contains("KEY_py26_zimu") || entry.key.contains("KEY_en26_zimu")) {
                        val zimuKey = entry.key
                        val zimuValue = entry.value
                        UpgradeHelper.adjustLandStyle(zimuValue)
                        currentLandStyle[zimuKey] = zimuValue
                    }
                }
                val slideLabelCombination = AdapterItemClickListener.createSlideLabelStyle(themeName, currentLandStyle, oldStyle)
                UpgradeHelper.adjustLandStyle(slideLabelCombination)
                currentLandStyle["Default_Slide_Label"] = slideLabelCombination
            }
            // Unified_fl_switch copies KEY_py9_change, but drops its soft-key settings. It
            // replaces the look with a fully transparent background whose icon is tinted
            // textColor, and helper.pressColor when pressed; that cast throws when the value is
            // not a String.
            val toTypingCombination = currentStyle["KEY_py9_change"]
            toTypingCombination?.let {
                val indexCombination = UpgradeHelper.copyStyle(it)
                indexCombination.setmSoftKeyAttribute(ComponentAttribute())
                val switchAttribute = StyleAttribute()
                switchAttribute.setBackgroundColor("00000000")
                switchAttribute.setColorFilter(textColor)
                switchAttribute.setColorFilterPress(helper.pressColor as String)
                indexCombination.setmStyleAttribute(switchAttribute)
                currentStyle["Unified_fl_switch"] = indexCombination
            }
            // Fixed shared styles: a fully transparent background, and BF000000, which is black at
            // alpha BF (191 of 255, about 75 percent). The latter serves both the docked and
            // floating resize views.
            val transparentCombination = CombinationStyle()
            val transparentAttribute = StyleAttribute()
            transparentAttribute.setBackgroundColor("00000000")
            transparentCombination.setmStyleAttribute(transparentAttribute)
            currentStyle["Unified_transparent"] = transparentCombination
            val resizeCombination = CombinationStyle()
            val resizeAttribute = StyleAttribute()
            resizeAttribute.setBackgroundColor("BF000000")
            resizeCombination.setmStyleAttribute(resizeAttribute)
            currentStyle["ResizeView_bg"] = resizeCombination
            currentStyle["ResizeView_Float_bg"] = resizeCombination
            // Rebuilds Face_Keyboard_MiddleItemView from a single text color.
            // StyleAttribute.DEFAULT_COLOR marks an unset color; in that case the template entry
            // named by the type supplies it, and if none is found the marker value itself is
            // converted. The hex text from toHexRgb is reused with alpha 50 for the background and
            // 30 when pressed. For example, 1A1A1A gives 501A1A1A and 301A1A1A.
            val middleItemCombination = currentStyle["Face_Keyboard_MiddleItemView"]
            middleItemCombination?.let {
                val middleItemAttribute = it.getmStyleAttribute()
                val outAttribute = StyleAttribute()
                var middleTextColor = StyleAttribute.DEFAULT_COLOR
                if (middleItemAttribute.getmTextColor() == StyleAttribute.DEFAULT_COLOR) {
                    val middleValues = middleItemAttribute.valuesMap
                    if (middleValues != null && middleValues.containsKey("type")) {
                        val typeKey = middleValues.getValue("type")
                        if (typeKey != null) {
                            val templateStyleMap = oldStyle.styleMap
                            val templateAttribute = templateStyleMap[typeKey]
                            if (templateAttribute != null) {
                                middleTextColor = templateAttribute.getmTextColor()
                            }
                        }
                    }
                } else {
                    middleTextColor = middleItemAttribute.getmTextColor()
                }
                val combColorHex = kotlin.text.SkinHelper.toHexRgb(middleTextColor)
                outAttribute.setmTextColor(combColorHex)
                outAttribute.setBackgroundColor("50$combColorHex")
                outAttribute.setBackgroundColorPress("30$combColorHex")
                val outCombination = CombinationStyle()
                outCombination.setmStyleAttribute(outAttribute)
                // The same object is written under the plain and keyboard_face* keys in both the
                // portrait and landscape maps.
                currentStyle["Face_Keyboard_MiddleItemView"] = outCombination
                currentStyle["keyboard_face*Face_Keyboard_MiddleItemView"] = outCombination
                currentLandStyle["Face_Keyboard_MiddleItemView"] = outCombination
                currentLandStyle["keyboard_face*Face_Keyboard_MiddleItemView"] = outCombination
            }
            // Themes in resBgSkins replace the main keyboard, the floating keyboard and
            // Unified_Module_Panel with one style showing res_bg.png from the original base path.
            // This runs after the floating style was built above, so it overrides that style.
            if (helper.resBgSkins.contains(themeName)) {
                val skinBackCombination = currentStyle["KEY_Main_Keyboard"]
                val pictureSkinAttribute = StyleAttribute()
                pictureSkinAttribute.mBasePath = skinBackCombination?.getmStyleAttribute()?.mBasePath
                pictureSkinAttribute.setBackgroundImagePath("res_bg.png")
                val qwertyCombination = CombinationStyle()
                qwertyCombination.setmStyleAttribute(pictureSkinAttribute)
                currentStyle["KEY_Main_Keyboard"] = qwertyCombination
                currentStyle["KEY_Main_Keyboard_Float"] = qwertyCombination
                currentStyle["Unified_Module_Panel"] = qwertyCombination
            }
            // ExtractTextTopLayout_Bg is textColor at alpha 80, about half opacity; for example,
            // FFFFFF becomes 80FFFFFF. The landscape map receives the same object only when it
            // already has entries.
            val cbCombInput = CombinationStyle()
            val cbCombAttribute = StyleAttribute()
            cbCombAttribute.setBackgroundColor("80$textColor")
            cbCombInput.setmStyleAttribute(cbCombAttribute)
            currentStyle["ExtractTextTopLayout_Bg"] = cbCombInput
            if (!currentLandStyle.isEmpty()) {
                currentLandStyle["ExtractTextTopLayout_Bg"] = cbCombInput
            }
            // For the one theme whose name equals this literal, the landscape main keyboard takes
            // the fully loaded KEY_Main_Keyboard style, with the Unified_Module_Panel animation
            // attached.
            if (themeName == "\u6de1\u9752") {
                val mainKeyboardStyle = android.support.v4.media.StringLogHelper.loadAllStyle(SkinManager.SkinApiGroup, "KEY_Main_Keyboard")
                mainKeyboardStyle?.let {
                    it.setmAnimationAttribute(SkinManager.get().loadAnimation("Unified_Module_Panel"))
                    currentLandStyle["KEY_Main_Keyboard"] = it
                }
            }
            // Themes in faceTopItemSkins get a top-item style that keeps only the base path, with
            // textColor at alpha 50 normally and full textColor when pressed. It is stored under
            // both the plain and keyboard_face* keys.
            if (helper.faceTopItemSkins.contains(themeName)) {
                val topItemCombination = currentStyle["Face_Keyboard_TopItemLayout"]
                val topItemAttribute = StyleAttribute()
                topItemAttribute.mBasePath = topItemCombination?.getmStyleAttribute()?.mBasePath
                topItemAttribute.setmTextColor("50$textColor")
                topItemAttribute.setmTextColorPress(textColor)
                val outTopItemCombination = CombinationStyle()
                outTopItemCombination.setmStyleAttribute(topItemAttribute)
                currentStyle["Face_Keyboard_TopItemLayout"] = outTopItemCombination
                currentStyle["keyboard_face*Face_Keyboard_TopItemLayout"] = outTopItemCombination
            }
            // The bottom item keeps a non-zero first corner radius. A missing array, an empty
            // array or a first value of 0 becomes 18 on all corners. Its pressed background color
            // is then written as the raw background-color-press value of the delete icon, which is
            // stored under both the plain and keyboard_face* keys.
            val bottomItemCombination = currentStyle["Face_Keyboard_BottomItem"]
            if (bottomItemCombination != null) {
                val bottomItemAttribute = bottomItemCombination.getmStyleAttribute()
                if (bottomItemAttribute != null) {
                    val roundRadius = bottomItemAttribute.roundRadius
                    if (roundRadius?.firstOrNull() != null) {
                        val currentRadius = bottomItemAttribute.roundRadius
                        if (currentRadius?.firstOrNull() == 0.0f) {
                            bottomItemAttribute.setRoundRadius(floatArrayOf(18.0f, 18.0f, 18.0f, 18.0f))
                        }
                    } else {
                        bottomItemAttribute.setRoundRadius(floatArrayOf(18.0f, 18.0f, 18.0f, 18.0f))
                    }
                    val bottomItemPressColor = bottomItemAttribute.backgroundStringColorPress
                    if (bottomItemPressColor != null) {
                        val deleteIconCombination = currentStyle["Face_Keyboard_DeleteIconView"]
                        if (deleteIconCombination != null) {
                            val deleteIconAttribute = deleteIconCombination.getmStyleAttribute()
                            val deleteIconValues = deleteIconAttribute.valuesMap
                            deleteIconValues["background-color-press"] = bottomItemPressColor
                            deleteIconCombination.setmStyleAttribute(deleteIconAttribute)
                            currentStyle["Face_Keyboard_DeleteIconView"] = deleteIconCombination
                            currentStyle["keyboard_face*Face_Keyboard_DeleteIconView"] = deleteIconCombination
                        }
                    }
                }
            }
            // The search field gets a background of textColor at alpha 40 with corners of 24, and
            // its text uses textColor.
            val scCombination = CombinationStyle()
            val scCombinationAttribute = StyleAttribute()
            scCombinationAttribute.setBackgroundColor("40$textColor")
            scCombinationAttribute.setRoundRadius(floatArrayOf(24.0f, 24.0f, 24.0f, 24.0f))
            scCombination.setmStyleAttribute(scCombinationAttribute)
            currentStyle["Face_Search_EditBgView"] = scCombination
            val hcombination = CombinationStyle()
            val hcombinationAttribute = StyleAttribute()
            hcombinationAttribute.setmTextColor(textColor)
            hcombination.setmStyleAttribute(hcombinationAttribute)
            currentStyle["Face_Search_EditView"] = hcombination
            // The password keyboard reuses the en26 keyboard's scoped key styles. An empty
            // CombinationStyle is stored when a source key is missing, so every target key exists
            // afterwards.
            val juhaoStyle = currentStyle["keyboard_en26*KEY_en26_juhao"]
            currentStyle["keyboard_password*KEY_en26_juhao"] = juhaoStyle ?: CombinationStyle()
            val douhaoStyle = currentStyle["keyboard_en26*KEY_en26_douhao"]
            currentStyle["keyboard_password*KEY_en26_douhao"] = douhaoStyle ?: CombinationStyle()
            val spaceStyle = currentStyle["keyboard_en26*KEY_en26_space"]
            currentStyle["keyboard_password*KEY_en26_space"] = spaceStyle ?: CombinationStyle()
            val bigSmallStyle = currentStyle["keyboard_en26*KEY_en26_bigsmall"]
            currentStyle["keyboard_password*KEY_en26_bigsmall"] = bigSmallStyle ?: CombinationStyle()
            val voiceStyle = currentStyle["keyboard_en26*KEY_en26_space"]
            currentStyle["keyboard_email*KEY_en26_voiceicon"] = voiceStyle ?: CombinationStyle()

            // HandWriteText is added only for themes in handWriteTextSkins, and only when a
            // Voice_Setting_TitleTextView attribute can be loaded.
            if (helper.handWriteTextSkins.contains(themeName)
                    && CompositeHelper.loadStyleAttribute(SkinManager.SkinApiGroup, "Voice_Setting_TitleTextView") != null) {
                val handWriteCombination = CombinationStyle()
                val handWriteAttribute = StyleAttribute()
                handWriteAttribute.setmTextColor("#ff0000")
                handWriteCombination.setmStyleAttribute(handWriteAttribute)
                currentStyle["HandWriteText"] = handWriteCombination
            }

            // Touch_Text_Button is created only when no style with that name is loaded yet. It
            // copies the background and text color of the loaded Symbol_Keyboard_Button_Back, and
            // receives null colors when that style is missing.
            if (android.support.v4.media.StringLogHelper.loadAllStyle(SkinManager.SkinApiGroup, "Touch_Text_Button") == null) {
                val model = SkinManager.get().loadAllStyle("Symbol_Keyboard_Button_Back")
                val touchTextButton = CombinationStyle()
                val attributeButton = StyleAttribute()
                val softButton = ComponentAttribute()
                attributeButton.setBackgroundColor(model?.getmStyleAttribute()?.backgroundStringColor)
                attributeButton.setmTextColor(model?.getmStyleAttribute()?.textColorString)
                touchTextButton.setmStyleAttribute(attributeButton)
                touchTextButton.setmSoftKeyAttribute(softButton)
                currentStyle["Touch_Text_Button"] = touchTextButton
            }
            // For custom themes, the full and half handwriting symbol lists are replaced with a
            // 99C9CDD4 fill and corners of 12.5, after each loaded list style is written to
            // KEY_py9_symbollist. Both blocks test the same flag, so the half list's style is the
            // value left in KEY_py9_symbollist.
            if (SkinManager.get().isCustomTheme) {
                val addlist = SkinManager.get().loadAllStyle("FullHwContainer_Setting_Symbol_List")
                currentStyle["KEY_py9_symbollist"] = addlist ?: CombinationStyle()

                val finalStyleAttribute = StyleAttribute()
                finalStyleAttribute.setBackgroundColor("99C9CDD4")
                finalStyleAttribute.setRoundRadius(floatArrayOf(12.5f, 12.5f, 12.5f, 12.5f))
                val symbolCombination = CombinationStyle()
                symbolCombination.setmStyleAttribute(finalStyleAttribute)
                currentStyle["FullHwContainer_Setting_Symbol_List"] = symbolCombination
            }
            if (SkinManager.get().isCustomTheme) {
                val voiceAddlist = SkinManager.get().loadAllStyle("HalfHwContainer_Setting_Symbol_List")
                currentStyle["KEY_py9_symbollist"] = voiceAddlist ?: CombinationStyle()

                val panelStyleAttribute = StyleAttribute()
                panelStyleAttribute.setBackgroundColor("99C9CDD4")
                panelStyleAttribute.setRoundRadius(floatArrayOf(12.5f, 12.5f, 12.5f, 12.5f))
                val appStyle = CombinationStyle()
                appStyle.setmStyleAttribute(panelStyleAttribute)
                currentStyle["HalfHwContainer_Setting_Symbol_List"] = appStyle
            } else if (themeName == "\u7c89\u9edb") {
                val symbolListStyle = SkinManager.get().loadAllStyle("KEY_py9_symbollist") as CombinationStyle
                currentStyle["HalfHwContainer_Setting_Symbol_List"] = symbolListStyle
                currentStyle["FullHwContainer_Setting_Symbol_List"] = symbolListStyle
            }
            // WuBi_CandidateFull_Button_Switch gets a copy, made by UpgradeHelper.copyStyle, of
            // the loaded CandidateFull_Button_Previous style. It is left unset when that style is
            // missing.
            val candidatePreviousStyle = SkinManager.get().loadAllStyle("CandidateFull_Button_Previous")
            candidatePreviousStyle?.let {
                currentStyle["WuBi_CandidateFull_Button_Switch"] = UpgradeHelper.copyStyle(it)
            }
            kotlin.text.SkinHelper.copyStyle("Keyboard_Switch_BiHua", "Keyboard_Switch_WuBi", currentStyle, oldStyle)

            // Symbol list item copies with their own padding for the handwriting containers
            val symbolListItemCombination = currentStyle["KEY_py9_symbollistitem"]
            // Each handwriting punctuation key gets its own copy of KEY_py9_symbollistitem, with a
            // fresh enabled soft-key attribute. That attribute's padding value is a four-number
            // array serialized by org.json, and the numbers differ per container and orientation.
            // Only the full-container JuHao and DouHao keys share one copy. Nothing is written
            // when the source item is missing.
            symbolListItemCombination?.let {
                currentStyle["HalfHwContainer_Setting_JuHao"] = UpgradeHelper.copyStyle(it).let { itemCombination ->
                    itemCombination.setmSoftKeyAttribute(ComponentAttribute().also { softKey ->
                        softKey.setEnable(true)
                        softKey.valuesMap["padding"] = JSONArray(floatArrayOf(20.0f, 0.0f, 0.0f, 0.0f)).toString()
                    })
                    return@let itemCombination
                }
                currentStyle["HalfHwContainer_Setting_DouHao"] = UpgradeHelper.copyStyle(it).let { itemCombination ->
                    itemCombination.setmSoftKeyAttribute(ComponentAttribute().also { softKey ->
                        softKey.setEnable(true)
                        softKey.valuesMap["padding"] = JSONArray(floatArrayOf(30.0f, 0.0f, 0.0f, 0.0f)).toString()
                    })
                    return@let itemCombination
                }

                currentStyle["HalfHwContainer_Setting_JuHao_Land"] = UpgradeHelper.copyStyle(it).let { itemCombination ->
                    itemCombination.setmSoftKeyAttribute(ComponentAttribute().also { softKey ->
                        softKey.setEnable(true)
                        softKey.valuesMap["padding"] = JSONArray(floatArrayOf(30.0f, 0.0f, 0.0f, 30.0f)).toString()
                    })
                    return@let itemCombination
                }

                currentStyle["HalfHwContainer_Setting_JuHao_Pad_Land"] = UpgradeHelper.copyStyle(it).let { itemCombination ->
                    itemCombination.setmSoftKeyAttribute(ComponentAttribute().also { softKey ->
                        softKey.setEnable(true)
                        softKey.valuesMap["padding"] = JSONArray(floatArrayOf(30.0f, 0.0f, 0.0f, 15.0f)).toString()
                    })
                    return@let itemCombination
                }

                val fullJuHaoCombination = UpgradeHelper.copyStyle(it).let { itemCombination ->
                    itemCombination.setmSoftKeyAttribute(ComponentAttribute().also { softKey ->
                        softKey.setEnable(true)
                        softKey.valuesMap["padding"] = JSONArray(floatArrayOf(0.0f, 0.0f, 0.0f, 10.0f)).toString()
                    })
                    return@let itemCombination
                }
                currentStyle["FullHwContainer_Setting_JuHao"] = fullJuHaoCombination
                currentStyle["FullHwContainer_Setting_DouHao"] = fullJuHaoCombination

                currentStyle["FullHwContainer_Setting_PERIOD"] = UpgradeHelper.copyStyle(it).let { itemCombination ->
                    itemCombination.setmSoftKeyAttribute(ComponentAttribute().also { softKey ->
                        softKey.setEnable(true)
                        softKey.valuesMap["padding"] = JSONArray(floatArrayOf(0.0f, 0.0f, 0.0f, 23.0f)).toString()
                    })
                    return@let itemCombination
                }
            }

            // Themes in symbolBackSkins get a back button assembled from the loaded style's style,
            // sound and animation attributes. It is stored under the plain and keyboard_symbol*
            // keys.
            if (helper.symbolBackSkins.contains(themeName)) {
                val backStyle = SkinManager.get().loadAllStyle("Symbol_Keyboard_Button_Back")
                backStyle?.let {
                    val backCombination = CombinationStyle()
                    backCombination.setmStyleAttribute(it.getmStyleAttribute())
                    backCombination.setmSoundAttribute(it.getmSoundAttribute())
                    backCombination.setmAnimationAttribute(it.getmAnimationAttribute())
                    currentStyle["Symbol_Keyboard_Button_Back"] = backCombination
                    currentStyle["keyboard_symbol*Symbol_Keyboard_Button_Back"] = backCombination
                }
            }
            // Themes in symbolDeleteSkins get a delete style holding only the loaded text color
            // and color filter, plus sound and animation. That one object also serves the
            // full-candidate paging buttons and the symbol keyboard's delete and paging keys.
            if (helper.symbolDeleteSkins.contains(themeName)) {
                val deleteStyle = SkinManager.get().loadAllStyle("Symbol_Keyboard_Button_Delete")
                deleteStyle?.let {
                    val deleteCombination = CombinationStyle()
                    val deleteAttribute = StyleAttribute()
                    deleteAttribute.setmTextColor(it.getmStyleAttribute()?.textColorString)
                    deleteAttribute.setColorFilter(it.getmStyleAttribute()?.colorFilterRGB)
                    deleteCombination.setmStyleAttribute(deleteAttribute)
                    deleteCombination.setmSoundAttribute(it.getmSoundAttribute())
                    deleteCombination.setmAnimationAttribute(it.getmAnimationAttribute())
                    currentStyle["Symbol_Keyboard_Button_Delete"] = deleteCombination
                    currentStyle["keyboard_full_candidate*CandidateFull_Button_Previous"] = deleteCombination
                    currentStyle["keyboard_full_candidate*CandidateFull_Button_Next"] = deleteCombination
                    currentStyle["keyboard_symbol*Symbol_Keyboard_Button_Delete"] = deleteCombination
                    currentStyle["keyboard_symbol*Symbol_Keyboard_Button_Next"] = deleteCombination
                    currentStyle["keyboard_symbol*Symbol_Keyboard_Button_Previous"] = deleteCombination
                }
                "\u7070\u8272\u5730\u5e26".contains(themeName)
            }
            // For themes in voiceSymbolSkins, the loaded Voice_Setting_SymbolTextView attribute
            // gets ic_symbol.png as its source image. It is stored together with the loaded
            // soft-key, sound and animation attributes.
            if (helper.voiceSymbolSkins.contains(themeName)) {
                val symbolVoiceStyle = SkinManager.get().loadAllStyle("Voice_Setting_SymbolTextView")
                symbolVoiceStyle?.let {
                    val symbolVoice = CombinationStyle()
                    val symbolVoiceAttribute = it.getmStyleAttribute()
                    symbolVoiceAttribute.setSrcPath("ic_symbol.png")
                    symbolVoice.setmStyleAttribute(symbolVoiceAttribute)
                    symbolVoice.setmSoftKeyAttribute(it.getmSoftKeyAttribute())
                    symbolVoice.setmSoundAttribute(it.getmSoundAttribute())
                    symbolVoice.setmAnimationAttribute(it.getmAnimationAttribute())
                    currentStyle["Voice_Setting_SymbolTextView"] = symbolVoice
                }
            }
            // The loaded symbol list item gains a sound only when it has none: the
            // Unified_Module_Type9_Letter_Key sound, or KEY_py9_ABC when that one is null. The
            // style is written back only in that case.
            val keysoundCombination = SkinManager.get().loadAllStyle("KEY_py9_symbollistitem")
            keysoundCombination?.let {
                if (it.getmSoundAttribute() == null) {
                    it.setmSoundAttribute(SkinManager.get().loadSound("Unified_Module_Type9_Letter_Key")
                        ?: SkinManager.get().loadSound("KEY_py9_ABC"))
                    currentStyle["KEY_py9_symbollistitem"] = it
                }
            }
            // Voice_Setting_Language_Choose uses the title's text color as both color filter and
            // text color. When that color is null, an empty CombinationStyle is stored; nothing is
            // stored when the title style itself is missing.
            val languageCombination = SkinManager.get().loadStyle("Voice_Setting_TitleTextView")
            languageCombination?.let {
                val languageCombination2 = CombinationStyle()
                it.textColorString?.let { tc ->
                    val languageAttribute = StyleAttribute()
                    languageAttribute.setColorFilter(tc)
                    languageAttribute.setmTextColor(tc)
                    languageCombination2.setmStyleAttribute(languageAttribute)
                }
                currentStyle["Voice_Setting_Language_Choose"] = languageCombination2
            }
            // Four quick-setting entries are filled from Quick_Setting_Skin through
            // SkinHelper.copyStyle, with the template style passed along.
            kotlin.text.SkinHelper.copyStyle("Quick_Setting_Skin", "Quick_Setting_Clipboard", currentStyle, oldStyle)
            kotlin.text.SkinHelper.copyStyle("Quick_Setting_Skin", "Quick_Setting_QuickPhrases", currentStyle, oldStyle)
            kotlin.text.SkinHelper.copyStyle("Quick_Setting_Skin", "Quick_Setting_TOUCH_BAR", currentStyle, oldStyle)
            kotlin.text.SkinHelper.copyStyle("Quick_Setting_Skin", "Quick_Setting_Translate", currentStyle, oldStyle)
        }
    }

    /**
     * Upgrades the parsed skin step by step from its theme version to the latest version.
     */
    @Throws(JSONException::class)
    fun upgradeTheme(skinParse: ThemeParse?) {
        // A null parse returns at once. Unlike the version blocks, the color derivation and
        // keyboard tinting below run on every call, whatever the theme version.
        skinParse ?: return
        val DEFAULT_CUSTOM_COLOR = ThemeStyles.keyboardBackground
        val themeName = skinParse.themeInfo?.getmThemeInfo() ?: ""
        val customStyle = skinParse.totalStyleMap
        val oldStyle = skinParse.templateStyle
        val customCombination = customStyle["Tools_TopBar_Custom"]
        val topic = customStyle["CandidateBar_Text"]
        val customAttribute = customCombination?.getmStyleAttribute()
        val topicAttribute = topic?.getmStyleAttribute()
        val templateStyleMap = oldStyle.styleMap
        // The custom top bar's sound and animation are stored on the shared ThemeStyles object.
        // Every call replaces any earlier value there, with null when the style is missing.
        ThemeStyles.soundAttribute = customCombination?.getmSoundAttribute()
        ThemeStyles.animationAttribute = customCombination?.getmAnimationAttribute()
        // themeNamesA themes take keyboardBackground from the candidate text color and
        // keyboardFont from its pressed color. Each color is set directly or found through the
        // template entry named by the type, and emptyColor remains when neither gives one. Other
        // themes with a Tools_TopBar_Custom attribute use the mean colors of its normal and
        // pressed background images. When neither branch applies, both ThemeStyles fields keep the
        // values left by an earlier call.
        if (ThemeStyles.themeNamesA.contains(themeName) && topicAttribute != null) {
            val styleMap = templateStyleMap!!
            var textColorStringCondition: String = kotlin.text.SkinHelper.emptyColor
            if (topicAttribute.hasTextColor()) {
                textColorStringCondition = topicAttribute.textColorString
            } else if (topicAttribute.valuesMap != null && topicAttribute.valuesMap.containsKey("type")) {
                val textColorType = topicAttribute.valuesMap?.getValue("type")
                if (textColorType != null) {
                    val params = styleMap[textColorType]
                    if (params != null && params.hasTextColor()) {
                        textColorStringCondition = params.textColorString
                    }
                }
            }
            ThemeStyles.keyboardBackground = textColorStringCondition

            var textPressColorString: String = kotlin.text.SkinHelper.emptyColor
            if (topicAttribute.hasTextPressColor()) {
                textPressColorString = topicAttribute.textPressColorString
            } else if (topicAttribute.valuesMap != null && topicAttribute.valuesMap.containsKey("type")) {
                val textPressColorType = topicAttribute.valuesMap?.getValue("type")
                if (textPressColorType != null) {
                    val params = styleMap[textPressColorType]
                    if (params != null && params.hasTextPressColor()) {
                        textPressColorString = params.textPressColorString
                    }
                }
            }
            ThemeStyles.keyboardFont = textPressColorString
        } else if (customAttribute != null) {
            val styleMap = templateStyleMap!!
            var res = kotlin.text.SkinHelper.emptyColor
            // The image on the style itself takes priority. Otherwise the template entry named by
            // the type supplies the image whose mean color is taken, and emptyColor is kept when
            // neither exists.
            if (!TextUtils.isEmpty(customAttribute.backgroundImagePath)) {
                res = kotlin.text.SkinHelper.meanColor(customAttribute.backgroundImage)
            } else if (customAttribute.valuesMap != null && customAttribute.valuesMap.containsKey("type")) {
                val type = customAttribute.valuesMap?.getValue("type")
                if (type != null) {
                    val params = styleMap[type]
                    if (params != null) {
                        res = kotlin.text.SkinHelper.meanColor(params.backgroundImage)
                    }
                }
            }
            ThemeStyles.keyboardBackground = res
            var resPress = kotlin.text.SkinHelper.emptyColor
            if (!TextUtils.isEmpty(customAttribute.backgroundImagePressPath)) {
                resPress = kotlin.text.SkinHelper.meanColor(customAttribute.backgroundImagePress)
            } else if (customAttribute.valuesMap != null && customAttribute.valuesMap.containsKey("type")) {
                val type = customAttribute.valuesMap?.getValue("type")
                if (type != null) {
                    val params = styleMap[type]
                    if (params != null) {
                        resPress = kotlin.text.SkinHelper.meanColor(params.backgroundImagePress)
                    }
                }
            }
            ThemeStyles.keyboardFont = resPress
        }
        // Every '#' is removed, so #FF8800 becomes FF8800, before the color feeds
        // Unified_Common_Bar below and the emoji fallback further on.
        if (ThemeStyles.keyboardBackground.contains("#")) {
            ThemeStyles.keyboardBackground = ThemeStyles.keyboardBackground.replace("#", "")
        }

        val customStyleB = skinParse.totalStyleMap!!
        customStyleB["Unified_Common_Bar"] =
            ThemeStyles.createCombinationStyle(ThemeStyles.keyboardBackground, true)

        val themeNameC = skinParse.themeInfo?.getmThemeInfo() ?: ""
        val customStyleC = skinParse.totalStyleMap!!
        val oldStyleC = skinParse.templateStyle!!

        // A theme listed in themeConfigs takes four colors from a pipe-separated entry, using
        // fields 0, 1, 2 and 4. An entry with fewer than five fields makes get throw
        // IndexOutOfBoundsException. For example, A|B|C|D|E gives emojiStyle A, candidateStyle B,
        // extraStyle C and configLastStyle E.
        if (ThemeStyles.themeConfigs.containsKey(themeNameC)) {
            val themeConfig = ThemeStyles.themeConfigs[themeNameC]?.split("|")
            ThemeStyles.emojiStyle = themeConfig?.get(0).toString()
            ThemeStyles.candidateStyle = themeConfig?.get(1).toString()
            ThemeStyles.extraStyle = themeConfig?.get(2).toString()
            themeConfig?.get(3)
            ThemeStyles.configLastStyle = themeConfig?.get(4).toString()
        } else {
            // Other themes derive only emojiStyle, from the letter key KEY_py26_zimu&37 or, when
            // that is absent, KEY_py26_zimu. The first source found is used: the mean visible
            // color of the key's front image, else of the template label-primary image named by
            // its label type, else a color from the template attribute named by its style type.
            var imageStyle = customStyleC["KEY_py26_zimu&37"]
            if (imageStyle == null) {
                imageStyle = customStyleC["KEY_py26_zimu"]
            }
            val imageAttribute = imageStyle?.getmStyleAttribute()
            var emojiColor = kotlin.text.SkinHelper.emptyColor
            if (imageAttribute != null && !TextUtils.isEmpty(imageAttribute.frontImagePath) && imageAttribute.frontImage != null) {
                emojiColor = kotlin.text.SkinHelper.meanVisibleColor(imageAttribute.frontImage)
            } else if (imageStyle?.labelPrimaryAttribute != null) {
                val labelPrimaryAttribute = imageStyle.labelPrimaryAttribute
                if (labelPrimaryAttribute != null) {
                    val labelValues = labelPrimaryAttribute.valuesMap
                    if (labelValues != null && labelValues.containsKey("type")) {
                        val emoji = imageStyle.labelPrimaryAttribute?.valuesMap?.getValue("type")
                        if (emoji != null) {
                            val params = oldStyleC.getLabelPrimary(emoji as String)
                            if (params != null) {
                                emojiColor = kotlin.text.SkinHelper.meanVisibleColor(params.frontImage)
                            }
                        }
                    }
                }
            } else if (imageStyle?.getmStyleAttribute() != null) {
                val keyAttribute = imageStyle.getmStyleAttribute()
                if (keyAttribute != null) {
                    val keyValues = keyAttribute.valuesMap
                    if (keyValues != null && keyValues.containsKey("type")) {
                        val emoji = imageStyle.getmStyleAttribute()?.valuesMap?.getValue("type")
                        if (emoji != null) {
                            // In this branch a label_primary-color value wins over the icon's mean
                            // color. A front image on the template style of the same type then
                            // overrides both.
                            val params = oldStyleC.getAttribute(emoji)
                            if (params != null) {
                                if (params.hasLabelPrimaryColor()) {
                                    emojiColor = params.valuesMap["label_primary-color"] as String
                                } else if (params.icon != null) {
                                    emojiColor = kotlin.text.SkinHelper.meanVisibleColor(params.icon)
                                }
                            }
                            val emojiStyle = oldStyleC.styleMap[emoji]
                            if (emojiStyle != null) {
                                val frontImage = emojiStyle.frontImage
                                if (frontImage != null) {
                                    emojiColor = kotlin.text.SkinHelper.meanVisibleColor(frontImage)
                                }
                            }
                        }
                    }
                }
            }
            ThemeStyles.emojiStyle = emojiColor
            val emojiStyle = ThemeStyles.emojiStyle
            // These three fields are cleared to null on this path, so values from a previous
            // configured theme do not carry over.
            ThemeStyles.candidateStyle = null
            ThemeStyles.extraStyle = null
            ThemeStyles.configLastStyle = null
            // A transparent result falls back to keyboardBackground, which has already had its '#'
            // removed.
            if (ThemeStyles.isTransparentColor(emojiStyle)) {
                ThemeStyles.emojiStyle = ThemeStyles.keyboardBackground
            }
        }

        // Tinting the main keyboard is best-effort: any exception from loading the styles or the
        // bitmap is logged, and the upgrade continues.
        try {
            SkinManager.SkinApiGroup
            val qwertyStyle = SkinManager.get().loadAllStyle("KEY_Main_Keyboard")
            val backgroundAnimationPath = qwertyStyle?.getmAnimationAttribute()?.backgroundAnimation?.path
            // Use the dominant color of the keyboard background animation when no background color is set
            var dominantColor = 0
            // A dominantColor of 0 means no color was found. It stays 0 when the path yields no
            // bitmap, and it is reset to 0 on failure. The bitmap is recycled after analysis, on
            // failure and again in finally, each time only if it is not already recycled, so it is
            // freed exactly once.
            var bitmap: Bitmap? = null
            try {
                bitmap = SkinColorAnalyzer.loadBitmap(backgroundAnimationPath)
                if (bitmap != null) {
                    dominantColor = SkinColorAnalyzer.dominantColor(bitmap)
                    if (!bitmap.isRecycled) {
                        bitmap.recycle()
                    }
                }
            } catch (e: Exception) {
                LogUtil2.logErrorWithThrowable("SkinColorAnalyzer", "Error analyzing skin color", e)
                if (bitmap != null && !bitmap.isRecycled) {
                    bitmap.recycle()
                }
                dominantColor = 0
            } finally {
                if (bitmap != null && !bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }

            val bgStrColor = qwertyStyle?.getmStyleAttribute()?.backgroundStringColor

            // The loaded KEY_Main_Keyboard's color decides whether to tint, but the new color is
            // written into the KEY_Main_Keyboard entry of totalStyleMap. A dominant color of
            // exactly 0 is skipped, even if it came from fully transparent black pixels.
            if ((bgStrColor == null || ThemeStyles.isTransparentColor(bgStrColor)) && dominantColor != 0) {
                val qwertyStyleFloat = customStyleC["KEY_Main_Keyboard"]
                qwertyStyleFloat?.let {
                    it.getmStyleAttribute()?.let { qwertyAttribute ->
                        val outColor = StringBuilder()
                        // Alpha is dropped, and each channel is padded to two lowercase hex
                        // digits. For example, 0xFF0A3B5C gives R = 0x0A, which is below 0x10 and
                        // so becomes 0a; G and B give 3b and 5c, so the result is #0a3b5c.
                        val outR = (0xFF0000 and dominantColor) shr 16
                        val outG = (0xFF00 and dominantColor) shr 8
                        val outB = (0xFF and dominantColor)
                        if (outR < 0x10) {
                            outColor.append("0").append(Integer.toHexString(outR))
                        } else {
                            outColor.append(Integer.toHexString(outR))
                        }
                        if (outG < 0x10) {
                            outColor.append("0").append(Integer.toHexString(outG))
                        } else {
                            outColor.append(Integer.toHexString(outG))
                        }
                        if (outB < 0x10) {
                            outColor.append("0").append(Integer.toHexString(outB))
                        } else {
                            outColor.append(Integer.toHexString(outB))
                        }
                        qwertyAttribute.setBackgroundColor("#" + outColor.toString())
                    }
                }
            }
        } catch (ex: Exception) {
            LogUtil2.logError("SkinAttributeFetch", ex.toString())
        }

        normalizeStyles(skinParse)
        // A missing or non-numeric version falls back to latestVersion, so such a theme skips
        // every block below. Each gate compares against a higher target than the last. A theme at
        // 4.2 therefore skips 4.0 and runs the 4.5 block and every block after it, in order.
        var themeVersion: Double = skinParse.themeInfo?.getmThemeVersion()?.toDoubleOrNull() ?: latestVersion
        val themeInfo = skinParse.themeInfo?.getmThemeInfo() ?: ""
        // upgradeTo4_0 receives the theme name, or an empty string when the theme info has none.
        if (themeVersion < latestVersion && themeVersion < 4.0) {
            upgradeTo4_0(skinParse, themeInfo)
            themeVersion = 4.0
        }
        // The 4.5 block adds a pinyin switch copy, recolors the space label, and builds the custom
        // symbol, voice dialog, compose edit and custom top bar styles. For one named theme it
        // then rewrites the quick-setting and switch keys.
        if (themeVersion < latestVersion && themeVersion < 4.5) {
            LogUtil2.logInfo("SkinVersionHelper", "upgradeTo4_5 called")
            val helper = UpgradeHelper()
            val customStyle = skinParse.totalStyleMap!!
            val oldStyle = skinParse.templateStyle!!

            kotlin.text.SkinHelper.copyStyle("Keyboard_Switch_BiHua", "Keyboard_Switch_PinyinShuangpin", customStyle, oldStyle)

            // When Unified_Symbol26 can be loaded, the loaded KEY_py26_space takes that style's
            // secondary label color and is stored under KEY_py26_space.
            val customStyle26space = android.support.v4.media.StringLogHelper.loadAllStyle(SkinManager.SkinApiGroup, "Unified_Symbol26")
            customStyle26space?.let {
                val customStylespace = SkinManager.get().loadAllStyle("KEY_py26_space")
                customStylespace?.let { item ->
                    val skinColor5 = customStyle26space.getmSoftKeyAttribute().label_secondaryColorString
                    val customStylespacec = item.getmSoftKeyAttribute()
                    customStylespacec.setLabelSecondaryColor(skinColor5)
                    item.setmSoftKeyAttribute(customStylespacec)
                    customStyle["KEY_py26_space"] = item
                }
            }

            // Custom_Symbol_Add and Custom_Symbol_Text share one style, carrying only the symbol
            // list item's text color, pressed text color, font and animation; a null color or font
            // is simply not set. Custom themes also reuse this object for both handwriting list
            // items and Tools_TopBar_Custom_Local.
            val styleSymbolList = SkinManager.get().loadAllStyle("KEY_py9_symbollistitem")
            styleSymbolList?.let {
                styleSymbolList.getmStyleAttribute()?.let { item ->
                    val customCombination = CombinationStyle()
                    val SymbolListAttribute = StyleAttribute()
                    item.textColorString?.let {
                        SymbolListAttribute.setmTextColor(it)
                    }
                    item.textPressColorString?.let {
                        SymbolListAttribute.setmTextColorPress(it)
                    }
                    item.fontFamilyPath?.let {
                        SymbolListAttribute.setFontFamilyPath(it)
                    }
                    customCombination.setmStyleAttribute(SymbolListAttribute)
                    customCombination.setmAnimationAttribute(styleSymbolList.getmAnimationAttribute())
                    customStyle["Custom_Symbol_Add"] = customCombination
                    customStyle["Custom_Symbol_Text"] = customCombination
                    if (SkinManager.get().isCustomTheme) {
                        customStyle["FullHwContainer_Setting_Symbol_ListItem"] = customCombination
                        customStyle["HalfHwContainer_Setting_Symbol_ListItem"] = customCombination
                        customStyle["Tools_TopBar_Custom_Local"] = customCombination
                    }
                }
            }

            // The voice dialog's bottom layout uses helper.textColor at alpha B3, about 70
            // percent. The object returned by storeAndStartNext is then given a solid
            // helper.textColor background and a fresh soft-key attribute, and is stored as the
            // middle layout.
            val voiceListCombination = CombinationStyle()
            val voiceListAttribute = StyleAttribute()
            val voiceListSoftKeyAttribute = ComponentAttribute()
            val voiceListKeyboardBgColor = helper.textColor as String
            voiceListAttribute.setBackgroundColor("B3$voiceListKeyboardBgColor")
            voiceListCombination.setmStyleAttribute(voiceListAttribute)
            val inter = android.support.v4.media.StringLogHelper.storeAndStartNext(voiceListCombination, voiceListSoftKeyAttribute, customStyle,
                "Voice_Setting_Dialog_Bottom_Layout", voiceListCombination)
            val voiceListTooop = StyleAttribute()
            val voiceListKeyAttribute = ComponentAttribute()
            voiceListTooop.setBackgroundColor(voiceListKeyboardBgColor)
            inter.setmStyleAttribute(voiceListTooop)
            inter.setmSoftKeyAttribute(voiceListKeyAttribute)
            customStyle["Voice_Setting_Dialog_Middle_Layout"] = inter

            // The cancel, language and microphone buttons share one style. It uses pressColor text
            // in both states, and textColor backgrounds at alpha 80 normally and CC (about 80
            // percent) when pressed.
            val voiceIpcombination = CombinationStyle()
            val voiceIpAttribute = StyleAttribute()
            val voiceIpSoftKeyAttribute = ComponentAttribute()

            val voiceIptColor = helper.pressColor as String
            voiceIpAttribute.setmTextColor(voiceIptColor)
            voiceIpAttribute.setmTextColorPress(voiceIptColor)
            voiceIpAttribute.setBackgroundColor("80$voiceListKeyboardBgColor")
            voiceIpAttribute.setBackgroundColorPress("CC$voiceListKeyboardBgColor")
            voiceIpcombination.setmStyleAttribute(voiceIpAttribute)
            voiceIpcombination.setmSoftKeyAttribute(voiceIpSoftKeyAttribute)
            customStyle["Voice_Setting_Dialog_Cancel"] = voiceIpcombination
            customStyle["Voice_Setting_Dialog_Language"] = voiceIpcombination
            customStyle["Voice_Setting_Dialog_Microphone"] = voiceIpcombination

            // Resolves the compose edit background the way upgradeTo4_0 resolves keyboardBgColor:
            // own color, then template type, then the mean color of the background image. Unlike
            // there, the color is set even when null. This replaces the Compose_Float_Edit_Bg
            // written by upgradeTo4_0 when both run.
            val customCombination = customStyle["KEY_Main_Keyboard"]
            val customValueBgPath = customCombination?.getmStyleAttribute()?.backgroundStringColor
            val backgroundImagePath = customCombination?.getmStyleAttribute()?.backgroundImagePath
            var customValueBg = customValueBgPath
            if (ThemeStyles.isTransparentColor(customValueBg)) {
                val mainValues = customCombination?.getmStyleAttribute()?.valuesMap
                if (mainValues != null && mainValues.containsKey("type")) {
                    val type = mainValues.getValue("type")
                    if (type != null) {
                        val templateStyleMap = oldStyle.styleMap
                        val params = templateStyleMap[type]
                        customValueBg = params?.backgroundStringColor
                    }
                }
                if (ThemeStyles.isTransparentColor(customValueBg) && !backgroundImagePath.isNullOrEmpty()) {
                    val outBgDrawable = customCombination?.getmStyleAttribute()?.backgroundImage
                    customValueBg = kotlin.text.SkinHelper.meanColor(outBgDrawable)
                }
            }
            val customCombinationEdit = CombinationStyle()
            val customAttributeEdit = StyleAttribute()
            customAttributeEdit.setRoundRadius(floatArrayOf(20.0f, 20.0f, 0.0f, 0.0f))
            customAttributeEdit.setBackgroundColor(customValueBg)
            customAttributeEdit.setmTextColor(voiceListKeyboardBgColor)
            customAttributeEdit.setColorFilter(voiceListKeyboardBgColor)
            customCombinationEdit.setmStyleAttribute(customAttributeEdit)
            customStyle["Compose_Float_Edit_Bg"] = customCombinationEdit

            // Tools_TopBar_Custom is rebuilt from helper.textColor through createTopBarStyle,
            // whatever the theme defined before.
            customStyle["Tools_TopBar_Custom"] = AdapterItemClickListener.createTopBarStyle(voiceListKeyboardBgColor)
            // For the theme equal to this literal, every key containing Quick_Setting_,
            // Tools_TopBar_ or Keyboard_Switch_ is removed through the iterator, which permits
            // removal during iteration. That includes Tools_TopBar_Custom, set just above, and the
            // switch copy made at the start of this block. Only Quick_Setting_More and
            // Keyboard_Switch_Pinyin9 are added back, with white text that turns 676767 when
            // pressed.
            if ("\u7070\u8272\u5730\u5e26" == themeInfo) {
                val iterator = customStyle.entries.iterator()
                while (iterator.hasNext()) {
                    val key = iterator.next().key
                    if (!key.contains("Quick_Setting_") && !key.contains("Tools_TopBar_")
                            && !key.contains("Keyboard_Switch_")) {
                        continue
                    }
                    iterator.remove()
                }
                val greyCombination = CombinationStyle()
                val greyAttribute = StyleAttribute()
                val greySoftKeyAttribute = ComponentAttribute()
                greyAttribute.setmTextColor("#FFFFFF")
                greyAttribute.setmTextColorPress("#676767")
                greyCombination.setmStyleAttribute(greyAttribute)
                greyCombination.setmSoftKeyAttribute(greySoftKeyAttribute)
                customStyle["Quick_Setting_More"] = greyCombination
                customStyle["Keyboard_Switch_Pinyin9"] = greyCombination
            }
            themeVersion = 4.5
        }

        // From here on, each version block hands totalStyleMap to a new chain object and runs its
        // steps in the order numbered. Because the blocks run in ascending order, each step sees
        // the entries written by every earlier block.
        if (themeVersion < latestVersion && themeVersion < 5.0) {
            LogUtil2.logInfo("SkinVersionHelper", "upgradeTo5_0 called")
            val helper = com.vivo.ai.ime.skin.skincore.engine.manager.upgrade.UpgradeChain()
            val currentStyle = skinParse.totalStyleMap
            // 1
            helper.runStep(StepC(helper, currentStyle))
            // 2
            helper.runStep(StepD(helper, currentStyle))
            // 3
            helper.runStep(StepE(helper, currentStyle))
            // 4
            helper.runStep(StepF(helper, currentStyle))
            // 5
            helper.runStep(StepH(helper, currentStyle))
            // 6
            helper.runStep(StepJ(helper, currentStyle))
            themeVersion = 5.0
        }

        // The 5.5 block runs seven steps on ChainV55, each with the same style map.
        if (themeVersion < latestVersion && themeVersion < 5.5) {
            LogUtil2.logInfo("SkinVersionHelper", "upgradeTo5_5 called")
            val helper = ChainV55()
            val currentStyle = skinParse.totalStyleMap
            // 1
            helper.runStep(StepN(helper, currentStyle))
            // 2
            helper.runStep(StepO(helper, currentStyle))
            // 3
            helper.runStep(StepP(helper, currentStyle))
            // 4
            helper.runStep(StepR(helper, currentStyle))
            // 5
            helper.runStep(StepS(helper, currentStyle))
            // 6
            helper.runStep(StepT(helper, currentStyle))
            // 7
            helper.runStep(StepU(helper, currentStyle))
        }

        // The 6.5 block runs six steps on ChainV65. Step 5 also receives the theme name and the
        // whole parse, not only the style map.
        if (themeVersion < latestVersion && themeVersion < 6.5) {
            LogUtil2.logInfo("SkinVersionHelper", "upgradeTo6_5 called")
            val helper = ChainV65()
            val currentStyle = skinParse.totalStyleMap
            // 1
            helper.runStep(StepV(helper, currentStyle))
            // 2
            helper.runStep(StepW(helper, currentStyle))
            // 3
            helper.runStep(StepY(helper, currentStyle))
            // 4
            helper.runStep(StepZ(helper, currentStyle))
            // 5
            helper.runStep(UpgradeTo65SkinStep(helper, themeInfo, currentStyle, skinParse))
            // 6
            helper.runStep(UpgradeTo65LastStep(helper, currentStyle))
        }

        // The 7.0 block runs three steps on CandidateInterceptor. The third step also receives the
        // theme name.
        if (themeVersion < latestVersion && themeVersion < 7.0) {
            LogUtil2.logInfo("SkinVersionHelper", "upgradeTo7_0 called")
            val helper = CandidateInterceptor()
            val currentStyle = skinParse.totalStyleMap

            // 1
            helper.runStep(UpgradeTo70FirstStep(helper, currentStyle))
            // 2
            helper.runStep(UpgradeTo70SecondStep(helper, currentStyle))
            // 3
            helper.runStep(UpgradeTo70SkinStep(helper, currentStyle, themeInfo))
        }

        // The 7.5 block runs its three steps on ChainV75, each receiving the chain and the style
        // map.
        if (themeVersion < latestVersion && themeVersion < 7.5) {
            LogUtil2.logInfo("SkinVersionHelper", "upgradeTo7_5 called")
            val themeName = skinParse.themeInfo?.getmThemeInfo() ?: ""
            val helper = ChainV75()
            val currentStyle = skinParse.totalStyleMap
            // 1
            helper.runStep(IndexAscComparator(helper, currentStyle))
            // 2
            helper.runStep(IndexKeyComparator(helper, currentStyle))
            // 3
            helper.runStep(CandidateMatchUtils(helper, currentStyle))
        }
        // The last block, up to 8.0, runs StepG0 and then StepH0 on EmojiPairEntry with the same
        // style map.
        if (themeVersion < latestVersion && themeVersion < 8.0) {
            LogUtil2.logInfo("SkinVersionHelper", "upgradeTo8_0 called")
            val themeName = skinParse.themeInfo?.getmThemeInfo() ?: ""
            val helper = EmojiPairEntry()
            val currentStyle = skinParse.totalStyleMap
            helper.runStep(StepG0(helper, currentStyle))
            helper.runStep(StepH0(helper, currentStyle))
        }
    }
}
