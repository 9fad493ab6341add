/*
 * Builds per-key colour overrides for keyboard skin styles from the system accent colours and
 * writes them into a ThemeParse's style map. applySystemColorTheme is the entry point: it reads
 * the primary and secondary colours from ThemeIconManager, turns them into six-digit hex strings,
 * and stores the mode and primary int in MmkvStore. It then passes the maps from buildVoiceStyles
 * and buildQuickSettingStyles through applyStyleMap. applyStyleMap copies each StyleColors onto a
 * StyleAttribute with applyColors, reusing the style SkinManager already holds for that key or
 * creating a new one. The getters below choose, as ints, between the system colours and a default
 * that depends on the ROM version.
 */
package app.skin.theme

import android.graphics.Color
import app.util2.LogUtil2
import app.util2.SystemUtils
import app.storage.MmkvStore
import keyboard.render.ThemeColorSetter
import com.torviria.core.utils.VRomVersionUtils
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import com.vivo.ai.ime.ModuleApp
import com.vivo.ai.ime.skin.skincore.dataparse.ThemeParse
import com.vivo.framework.themeicon.ThemeIconManager
import ime.scene.ColorUtils
import keyboard.SkinKeyType
import util.path.MiscUtils

object SkinStyleBuilder {

    /**
     * Colour overrides for one style key, as hex strings without a leading "#": either six RGB
     * digits or eight digits with an alpha byte in front. Every field defaults to null, and a null
     * field leaves the matching attribute value untouched in applyColors, so a caller names only
     * the colours it wants to change.
     */
    class StyleColors(
        backgroundColor: String? = null,
        backgroundColorPress: String? = null,
        textColor: String? = null,
        textColorPress: String? = null,
        colorFilter: String? = null,
        keyBgShadowColor: String? = null,
        backgroundSelectedColor: String? = null,
        strokeColor: String? = null,
        textColorSelected: String? = null,
        indicatorColor: String? = null
    ) {
        val backgroundColor: String?
        val backgroundColorPress: String?
        val textColor: String?
        val textColorPress: String?
        val colorFilter: String?

        val keyBgShadowColor: String?
        val backgroundSelectedColor: String?
        val strokeColor: String?
        val textColorSelected: String?
        val indicatorColor: String?

        init {
            this.backgroundColor = backgroundColor
            this.backgroundColorPress = backgroundColorPress
            this.textColor = textColor
            this.textColorPress = textColorPress
            this.colorFilter = colorFilter
            this.keyBgShadowColor = keyBgShadowColor
            this.backgroundSelectedColor = backgroundSelectedColor
            this.strokeColor = strokeColor
            this.textColorSelected = textColorSelected
            this.indicatorColor = indicatorColor
        }
    }

    /**
     * Writes one entry into parse.totalStyleMap for each key of map, replacing any entry already
     * stored under that key. mapOf keeps insertion order, so keys are handled in the order the
     * builders list them.
     */
    fun applyStyleMap(parse: ThemeParse, map: Map<String, StyleColors>) {
        val totalStyleMap = parse.totalStyleMap
        for ((key, value) in map) {
            // An existing style keeps every attribute not named in the StyleColors, and only the
            // non-null colours are overwritten.
            val style = SkinManager.instance().getCombinationStyle(key)
            val sty = style?.let { style ->
                val attribute = style.getmStyleAttribute()
                // A style whose attribute is null is still put into the map, unchanged.
                if (attribute != null) {
                    applyColors(value, attribute)
                    style.setmStyleAttribute(attribute)
                }
                totalStyleMap.put(key, style)
                // Makes the let block yield Unit, so sty is null only when getCombinationStyle
                // returned null.
                Unit
            }
            // No style exists for this key, so a fresh CombinationStyle is built whose attribute
            // holds only the given colours.
            if (sty == null) {
                val colorStyle = CombinationStyle()
                val colorAttribute = StyleAttribute()
                applyColors(value, colorAttribute)
                colorStyle.setmStyleAttribute(colorAttribute)
                totalStyleMap.put(key, colorStyle)
            }
        }
    }

    /**
     * Keys either name a style directly or carry a prefix built by MiscUtils.concatTwo from a
     * SkinKeyType name and "*", so the same colours are listed for the bare key and for the
     * prefixed key. secondaryColor is used only for pressed backgrounds, and every other colour
     * comes from primaryColor. A literal such as "33" or "1F" in front of primaryColor adds an
     * alpha byte: for example, primaryColor "112233" gives "33112233".
     */
    fun buildVoiceStyles(primaryColor: String, secondaryColor: String): Map<String, StyleColors> {
        // The four prefixes differ only in the SkinKeyType they start from.
        val voiceMainPrefix = MiscUtils.concatTwo(SkinKeyType.keyboard_voice_main.toString(), "*")
        val voiceTempPrefix = MiscUtils.concatTwo(SkinKeyType.keyboard_voice_temp.toString(), "*")
        val keyboardPrefix = MiscUtils.concatTwo(SkinKeyType.keyboard.toString(), "*")
        val facePrefix = MiscUtils.concatTwo(SkinKeyType.keyboard_face.toString(), "*")

        return mapOf(
            // 输入面板内按键长按预览效果
            Pair("LongPress_Hint_Text", StyleColors(backgroundColorPress = primaryColor)),

            // 语音图标
            Pair("VoiceAnimated_Color", StyleColors(backgroundColor = primaryColor)),
            Pair(MiscUtils.concatTwo(voiceMainPrefix, "VoiceAnimated_Color"), StyleColors(backgroundColor = primaryColor)),

            // 语音设置底部按钮
            Pair("Voice_Setting_Bottom_MiddleButton", StyleColors(backgroundColor = primaryColor, backgroundColorPress = secondaryColor, keyBgShadowColor = primaryColor)),
            Pair(MiscUtils.concatTwo(voiceMainPrefix, "Voice_Setting_Bottom_MiddleButton"), StyleColors(backgroundColor = primaryColor, backgroundColorPress = secondaryColor, keyBgShadowColor = primaryColor)),

            Pair("Voice_Setting_Bottom_VoiceImg", StyleColors(backgroundColor = primaryColor, backgroundColorPress = secondaryColor, keyBgShadowColor = primaryColor)),
            Pair(MiscUtils.concatTwo(voiceMainPrefix, "Voice_Setting_Bottom_VoiceImg"), StyleColors(backgroundColor = primaryColor, backgroundColorPress = secondaryColor, keyBgShadowColor = primaryColor)),

            // 语音“识别语言”
            Pair("Voice_Setting_Language_Choose", StyleColors(textColor = primaryColor, colorFilter = primaryColor)),
            Pair(MiscUtils.concatTwo(voiceMainPrefix, "Voice_Setting_Language_Choose"), StyleColors(textColor = primaryColor, colorFilter = primaryColor)),
            Pair("Voice_Setting_Language_Choose_Bg", StyleColors(backgroundColor = "33${primaryColor}")),
            Pair(MiscUtils.concatTwo(voiceMainPrefix, "Voice_Setting_Language_Choose_Bg"), StyleColors(backgroundColor = "33${primaryColor}")),

            // 剪贴板管理的删除按钮
            Pair("Clipboard_ManageDeleteIconViewHighLight", StyleColors(backgroundColor = primaryColor, backgroundColorPress = secondaryColor, keyBgShadowColor = primaryColor)),

            // 拆分选择：全选、提取文本
            Pair("SplitAndChoice_SelectAll_Icon", StyleColors(textColor = primaryColor)),
            Pair("SplitAndChoice_Extract_Icon", StyleColors(backgroundColor = primaryColor)),
            Pair("SplitAndChoice_Item_Text", StyleColors(backgroundColorPress = primaryColor)),

            // 翻译界面
            Pair("Translate_View_Type", StyleColors(textColor = primaryColor, textColorPress = primaryColor)),
            Pair("Translate_View_EditText", StyleColors(backgroundSelectedColor = primaryColor)),

            // 夜间模式设置
            Pair("Night_Mode_Setting_View", StyleColors(strokeColor = primaryColor)),

            // 语音弹窗麦克风
            Pair("Voice_Setting_Dialog_Microphone", StyleColors(backgroundColor = primaryColor)),
            Pair(MiscUtils.concatTwo(voiceTempPrefix, "Voice_Setting_Dialog_Microphone"), StyleColors(backgroundColor = primaryColor)),

            // 云词推荐面板
            Pair("CloudWord_Text", StyleColors(textColorPress = primaryColor)),

            Pair("Composing_Text_FindName", StyleColors(backgroundColor = "1F${primaryColor}", textColor = primaryColor)),

            // 移动按键
            Pair("Drag_Button_Anim", StyleColors(colorFilter = primaryColor)),
            Pair(MiscUtils.concatTwo(keyboardPrefix, "Drag_Button_Anim"), StyleColors(colorFilter = primaryColor)),

            // 语音长按提示文字
            Pair("Voice_LongPress_Hint_Text", StyleColors(backgroundColorPress = primaryColor)),
            Pair(MiscUtils.concatTwo(keyboardPrefix, "Voice_LongPress_Hint_Text"), StyleColors(backgroundColorPress = primaryColor)),

            // 表情模式
            Pair("Face_Keyboard_AICreateItem", StyleColors(backgroundColorPress = primaryColor)),
            Pair(MiscUtils.concatTwo(facePrefix, "Face_Keyboard_AICreateItem"), StyleColors(backgroundColorPress = primaryColor)),
            Pair("Face_Keyboard_AICreateIconView", StyleColors(backgroundColor = primaryColor, backgroundColorPress = secondaryColor, keyBgShadowColor = primaryColor)),
            Pair(MiscUtils.concatTwo(facePrefix, "Face_Keyboard_AICreateIconView"), StyleColors(backgroundColor = primaryColor, backgroundColorPress = secondaryColor, keyBgShadowColor = primaryColor)),

            // 键盘切换文字
            Pair("Keyboard_Switch_Text_Color", StyleColors(textColorPress = primaryColor)),
            Pair(MiscUtils.concatTwo(keyboardPrefix, "Keyboard_Switch_Text_Color"), StyleColors(textColorPress = primaryColor)),

            // 表情模式
            Pair("Face_Keyboard_AICreateButton", StyleColors(backgroundColor = primaryColor)),

            // 按键反馈里的按键音选项
            Pair("KeyFeedBack_KeySound_Item", StyleColors(backgroundColorPress = "1A${primaryColor}", textColorPress = primaryColor)),

            // 工具栏功能提示开关
            Pair("Tools_TopBar_Function_Tip_Switch", StyleColors(textColor = primaryColor)),

            // 表情模式顶部切换
            Pair("Face_Keyboard_TopItemLayout", StyleColors(indicatorColor = primaryColor)),

            // 记忆面板编辑按钮
            Pair("V_Memory_To_Edit", StyleColors(textColor = primaryColor)),

            // 底部删除文字
            Pair("Bottom_Delete_Tv", StyleColors(textColor = primaryColor))
        )
    }

    /**
     * Uses the same key layout as buildVoiceStyles: each bare key, plus a quick-setting or select
     * prefixed copy for some keys. Tools_TopBar_Function_Tip_Switch also appears in
     * buildVoiceStyles. applySystemColorTheme applies this map later, so the colour given here is
     * the one written last.
     */
    fun buildQuickSettingStyles(primaryColor: String): Map<String, StyleColors> {
        val quickSettingPrefix = MiscUtils.concatTwo(SkinKeyType.keyboard_quick_setting.toString(), "*")
        val selectPrefix = MiscUtils.concatTwo(SkinKeyType.keyboard_select.toString(), "*")

        return mapOf(
            Pair("Quick_Setting_More", StyleColors(textColorSelected = primaryColor)),
            Pair(MiscUtils.concatTwo(quickSettingPrefix, "Quick_Setting_More"), StyleColors(textColorSelected = primaryColor)),
            Pair("Quick_Setting_Permision_Introduce_Btn", StyleColors(textColor = primaryColor)),
            Pair(MiscUtils.concatTwo(quickSettingPrefix, "Quick_Setting_Permision_Introduce_Btn"), StyleColors(textColor = primaryColor)),
            Pair("Common_Phrase_View_Help", StyleColors(textColor = primaryColor)),
            Pair(MiscUtils.concatTwo(quickSettingPrefix, "Common_Phrase_View_Help"), StyleColors(textColor = primaryColor)),
            Pair("Keyboard_Switch_Pinyin9", StyleColors(textColorPress = primaryColor)),
            Pair(MiscUtils.concatTwo(selectPrefix, "Keyboard_Switch_Pinyin9"), StyleColors(textColorPress = primaryColor)),
            Pair("CandidateBar_Text", StyleColors(textColorPress = primaryColor)),
            Pair("ComposingEdit_SelectedText", StyleColors(textColor = primaryColor, textColorPress = primaryColor)),
            Pair("Clipboard_ManageButtonText", StyleColors(textColor = primaryColor, textColorPress = primaryColor)),
            Pair(MiscUtils.concatTwo(quickSettingPrefix, "Clipboard_ManageButtonText"), StyleColors(textColor = primaryColor, textColorPress = primaryColor)),
            Pair("Custom_Tool_Bar_Complete", StyleColors(backgroundColor = primaryColor)),
            Pair("Custom_Tool_Bar_Reset", StyleColors(textColor = primaryColor)),
            Pair("Custom_Tool_Bar_ItemAdd", StyleColors(colorFilter = primaryColor)),
            Pair("Tools_TopBar_Function_Tip_Switch", StyleColors(textColor = primaryColor))
        )
    }

    /**
     * The order of steps matters: voice styles always go in first with systemColorStr, then the
     * quick-setting styles, then TOP_TAB_LAYOUT only when a primary colour is set.
     */
    fun applySystemColorTheme(themeParse: ThemeParse) {
        // Fallback string, chosen by the dark theme, used when the system colour mode is 0 or the
        // primary colour counts as unset.
        val defaultColor = if (SkinManager.instance().isDarkTheme()) "579CF8" else "006FFF"
        var systemPrimaryColor = ThemeIconManager.getInstance().getSystemPrimaryColor()
        var systemSecondaryColor = ThemeIconManager.getInstance().getSystemSecondaryColor()
        // RGB part as six hex digits, without alpha
        var systemColorStr = String.format("%06X", 0xFFFFFF and systemPrimaryColor)
        var systemSecondaryColorStr = String.format("%06X", 0xFFFFFF and systemSecondaryColor)
        val systemColorMode = ThemeIconManager.getInstance().getSystemColorMode()
        // Mode 0 discards the system colours. Both strings become the fallback and both ints
        // become -1, and those -1 values are what get stored and passed on below.
        if (systemColorMode == 0) {
            systemColorStr = defaultColor
            systemSecondaryColorStr = systemColorStr
            systemPrimaryColor = -1
            systemSecondaryColor = -1
        }
        LogUtil2.logInfo("GlobalSystemColorManager", "int: $systemPrimaryColor, str: $systemColorStr")
        // MmkvStore.putInt takes the value first and the key second here.
        MmkvStore.getInstance().putInt(systemColorMode, "system_color_mode")
        MmkvStore.getInstance().putInt(systemPrimaryColor, "system_primary_color")
        // Voice styles use systemColorStr even when the next branch falls back to defaultColor. So
        // with a non-zero mode and an unset primary colour, they get the system string while the
        // quick settings get the default.
        applyStyleMap(themeParse, buildVoiceStyles(systemColorStr, systemSecondaryColorStr))
        // When ColorUtils treats the primary int as unset, ThemeColorSetter gets -1 for both
        // colours and TOP_TAB_LAYOUT is not touched.
        if (ColorUtils.isUnsetColor(systemPrimaryColor)) {
            ThemeColorSetter.setThemeColors(-1, -1)
            applyStyleMap(themeParse, buildQuickSettingStyles(defaultColor))
        } else {
            ThemeColorSetter.setThemeColors(systemPrimaryColor, systemSecondaryColor)
            applyStyleMap(themeParse, buildQuickSettingStyles(systemColorStr))
            // Dark and blur dark themes get a white-based translucent tab background and text, and
            // other themes get black-based ones. In both cases the selected tab uses the system
            // colour, with the alpha byte "26" in front for its background.
            applyStyleMap(themeParse, if (SkinManager.instance().isDarkTheme() || SkinManager.instance().isBlurDarkTheme()) {
                mapOf(Pair("TOP_TAB_LAYOUT", StyleColors(
                    backgroundColor = "0AFFFFFF", textColor = "59FFFFFF", backgroundSelectedColor = "26$systemColorStr", textColorSelected = systemColorStr)))
            } else {
                mapOf(Pair("TOP_TAB_LAYOUT", StyleColors(
                    backgroundColor = "0A000000", textColor = "59000000", backgroundSelectedColor = "26$systemColorStr", textColorSelected = systemColorStr)))
            })
        }
    }

    /**
     * Returns an opaque ARGB int chosen by comparing the merged ROM version of the app's base
     * context against 15.0f.
     */
    fun getDefaultThemeColor(): Int {
        return if (VRomVersionUtils.getMergedRomVersion(ModuleApp.app?.baseContext) >= 15.0f) {
            Color.parseColor("#FF0F77FF")
        } else {
            Color.parseColor("#FF579CF8")
        }
    }

    /**
     * Returns 0 on systems without system colour support, which the getters below treat as "use
     * the default".
     */
    fun getSystemColorMode(): Int {
        return if (SystemUtils.isSystemColorSupported())
            ThemeIconManager.getInstance().getSystemColorMode()
        else 0
    }

    /**
     * Checks in this order. Without system colour support, it returns the default. If
     * SkinManager.needChangeColor() is true, it returns the system primary regardless of
     * skipSystemMode. If skipSystemMode is false and the mode is non-zero, it returns the system
     * primary. Otherwise it returns the default. Example: with support present, needChangeColor
     * false and skipSystemMode true, the result is getDefaultThemeColor().
     */
    fun getSystemPrimaryColor(skipSystemMode: Boolean): Int {
        return if (SystemUtils.isSystemColorSupported()) {
            when {
                SkinManager.instance().needChangeColor() ->
                    ThemeIconManager.getInstance().getSystemPrimaryColor()
                !skipSystemMode && getSystemColorMode() != 0 ->
                    ThemeIconManager.getInstance().getSystemPrimaryColor()
                else -> getDefaultThemeColor()
            }
        } else getDefaultThemeColor()
    }

    /**
     * Follows the same order as getSystemPrimaryColor. The fallback is the same default colour, so in
     * that case primary and secondary are equal.
     */
    fun getSecondaryColor(skipSystemMode: Boolean): Int {
        // Reads getSystemSecondaryColor from ThemeIconManager where getSystemPrimaryColor reads
        // the primary, under the same conditions.
        return if (SystemUtils.isSystemColorSupported()) {
            when {
                SkinManager.instance().needChangeColor() ->
                    ThemeIconManager.getInstance().getSystemSecondaryColor()
                !skipSystemMode && getSystemColorMode() != 0 ->
                    ThemeIconManager.getInstance().getSystemSecondaryColor()
                else -> getDefaultThemeColor()
            }
        } else getDefaultThemeColor()
    }

    /**
     * Copies each non-null colour onto its setter on attribute and skips null fields. Applying
     * several StyleColors in turn therefore layers them, with later non-null values winning.
     */
    fun applyColors(colors: StyleColors, attribute: StyleAttribute) {
        colors.backgroundColor?.let { attribute.setBackgroundColor(it) }
        colors.backgroundColorPress?.let { attribute.setBackgroundColorPress(it) }
        colors.textColor?.let { attribute.setmTextColor(it) }
        colors.textColorPress?.let { attribute.setmTextColorPress(it) }
        colors.colorFilter?.let { attribute.setColorFilter(it) }
        colors.keyBgShadowColor?.let { attribute.setKeyBgShadowColor(it) }
        colors.backgroundSelectedColor?.let { attribute.setBackgroundSelectedColor(it) }
        colors.strokeColor?.let { attribute.setStrokeColor(it) }
        colors.textColorSelected?.let { attribute.setmTextColorSelected(it) }
        colors.indicatorColor?.let { attribute.setIndicatorColor(it) }
    }
}
