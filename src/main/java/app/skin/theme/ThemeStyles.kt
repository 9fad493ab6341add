/*
 * Holds mutable, process-wide theme styling state in a singleton object: default colours, optional
 * sound and animation attributes, several style strings, and a fixed table of per-theme config
 * strings keyed by theme name. createCombinationStyle reads DEFAULT_PRESS_COLOR, soundAttribute
 * and animationAttribute when it is called, so those fields must be set before styles are built.
 * Reassigning them later does not change styles already built. isTransparentColor stands alone and
 * uses none of this state.
 */
package app.skin.theme

import com.vivo.ai.ime.module.api.skin.attribute.keyboard.AnimationAttribute
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.SoundAttribute
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute

object ThemeStyles {
    /**
     * Colours here are six hex digits with no leading '#', the same form as the themeConfigs
     * values, so isTransparentColor returns false for them.
     */
    @JvmField
    var DEFAULT_COLOR: String = "FFFFFF"

    /**
     * Applied as the pressed text colour only when createCombinationStyle is called with
     * withPressColor set to true.
     */
    @JvmField
    var DEFAULT_PRESS_COLOR: String = "FFFFFF"

    /**
     * While null, createCombinationStyle leaves the sound attribute of the styles it builds unset.
     */
    @JvmField
    var soundAttribute: SoundAttribute? = null

    /**
     * While null, createCombinationStyle leaves the animation attribute of the styles it builds
     * unset.
     */
    @JvmField
    var animationAttribute: AnimationAttribute? = null

    /**
     * Starts as an empty string rather than null, unlike the other style strings below.
     */
    @JvmField
    var keyboardBackground: String = ""

    @JvmField
    var keyboardFont: String? = null

    @JvmField
    var emojiStyle: String? = null

    @JvmField
    var candidateStyle: String? = null

    @JvmField
    var extraStyle: String? = null

    /** The fifth field of a theme's config. */
    @JvmField
    var configLastStyle: String? = null

    @JvmField
    val themeNamesA: List<String> = listOf(
        "光效星球遨游",
        "光影棕os",
        "英雄联盟双城之战"
    )

    @JvmField
    val themeNamesB: List<String> = listOf(
        "白日梦尽头"
    )

    /**
     * Every value has four '|' separators, which gives five fields that may be empty. The first
     * field is always a six-digit hex colour. The later fields hold hex colours of six or eight
     * digits or an image resource name. For example, "E17F92|res_btn_p.26.9.png|||" holds a
     * colour, then an image name, then three empty fields.
     */
    @JvmField
    val themeConfigs: Map<String, String> = mapOf(
        "深蓝潜望" to "A6D5ED||||",
        "暗夜幽光" to "5CFFF5||||",
        "软萌小甜心" to "E17F92|res_btn_p.26.9.png|||",
        "DIMOOSLAB研究员" to "5749A2||FFFFFF||",
        "动态国潮宇航员" to "6178AA||FFFFFF||FFFFFF",
        "Vfriends-搞怪日常" to "5568CC|||FFFFFF|",
        "光效星球遨游" to "000000||||",
        "动态太空人奔月" to "FFFFFF||301C09||301C09",
        "动态太空旅行" to "000000|||0CA8FF|",
        "动态浮世梦星海" to "FFFFFF||423060||423060",
        "复古情调" to "672929||A79388||A79388",
        "海棠未眠" to "E96B9D||FFFFFF||FFFFFF",
        "白日梦尽头" to "8A78BB||FFFFFF|FFFFFF|",
        "粉萌心愿" to "424470||A2A4A8||A2A4A8",
        "粉黛" to "FA5D39||||",
        "虎桔桔贪吃" to "66302C||FDF9E6||",
        "超萌情侣" to "BF596F||FFFFFF||FFFFFF",
        "黑色契约" to "FCA8AD||936D6F||936D6F",
        "花开无言" to "FCA8AD||936D6F||936D6F",
        "今日份的甜" to "8D7FAB||FFFFFF||",
        "可爱宇航崽崽" to "FFFFFF||040000||040000",
        "可爱颂" to "837162||FFFFFF||FFFFFF",
        "回忆像海" to "FFFFFF||5647B8||5647B8",
        "快乐肥宅水" to "FFFFFF||302928||302928",
        "橘色缠绵" to "FFFFFF||8E5C41||8E5C41",
        "流浪地球" to "FFFFFF||00AAFF||00AAFF",
        "简-元气粉" to "E5B29E|||FFFFFF|",
        "花市灯如昼" to "9E4401||FFFFFF|FFFFFF|",
        "花开无言" to "2375AE||FFFFFF||FFFFFF",
        "花期未满" to "B05364||FFFFFF||FFFFFF",
        "萌萌太空虎" to "FFFFFF||674255||674255",
        "落风清欢" to "469693||55878A8C||55878A8C",
        "跨越星河" to "453588||FFFFFF|FFFFFF|",
        "酷炫霓虹" to "C9FFD3||552F8040||",
        "流云薇眠" to "300E0F||||",
        "离城" to "2F221D||FFFFFF||FFFFFF",
        "空窗旧念" to "FFFFFF||6D5C9E||6D5C9E",
        "你是我的小温暖" to "815651||FFFFFF||FFFFFF",
        "奶哟情侣小日常" to "875858||FFFFFF||FFFFFF",
        "少女心事" to "683655||FFFFFF||FFFFFF",
        "惬意一夏" to "5A4234||FFFFFF||FFFFFF",
        "暖心圣诞" to "FFFFFF||802F35||802F35",
        "梦中的幸运星" to "FFFFFF||||",
        "梦幻紫" to "7E4C9B||55ABAFB0||55ABAFB0",
        "棋盘格开心1点" to "675035||FFF7E3||FFF7E3",
        "淘气小女巫" to "576F83||FFFFFF||FFFFFF",
        "甜美梦境" to "FFFFFF||33F3F3F3||33F3F3F3",
        "糖果味小乖乖" to "512A42||FFFFFF||FFFFFF",
        "软甜kiss" to "BE4871||FFFFFF||FFFFFF",
        "软糖布丁" to "9E70C4||FFFFFF||FFFFFF",
        "酸甜小可爱" to "A01F01||FFFFFF||FFFFFF",
        "霓虹万圣夜" to "F8F6FB||5546367A||5546367A",
        "鲨鲨女孩" to "8E80B0||FFFFFF||FFFFFF",
        "偷偷喜欢你" to "8D81AE||FFFFFF||FFFFFF",
        "元气超萌贴贴" to "817060||F5E7DC||F5E7DC",
        "我的小小星球" to "000000||FFFFFF||FFFFFF",
        "摇曳风铃" to "FFFFFF||70C8F2||70C8F2",
        "无尽夏" to "FFFFFF||||",
        "星星许愿簿" to "6D371D||FFFFFF||FFFFFF",
        "星空宇航员" to "FFFFFF||000000||000000",
        "晚梦物语" to "FFFFFF||91844C||91844C",
        "智能科技风" to "38C0FC||5536728E||5536728E",
        "甜甜的" to "292530||FFFFFF||FFFFFF",
        "英雄联盟双城之战" to "FFFFFF||558B90C7||558B90C7",
        "蔚蓝少女" to "000000||FFFFFF||FFFFFF",
        "野餐日记" to "5A3E32||FFFFFF||FFFFFF",
        "这就是街舞-刘宪华" to "FFFFFF||007298||007298",
        "这就是街舞-张艺兴" to "FFFFFF||C32A0C|C32A0C|230413",
        "这就是街舞-王一博" to "FFFFFF||0E9E49|0EA14A|230413",
        "这就是街舞-韩庚" to "FFFFFF||9F610E|DE9D00|230413",
        "喵了个咪" to "000000||FFFFFF||FFFFFF",
        "头号可爱" to "F44F75||FFFFFF||FFFFFF",
        "快乐万岁" to "292530||FFFFFF||FFFFFF",
        "系统Pro极致臻黑" to "58C7F8||||",
        "萌仓鼠" to "946A60||FFFFFF||FFFFFF",
        "萌萌拟态甜你一下" to "6C4C69||FFFFFF||FFFFFF",
        "蓝调梦境" to "84A7DA||FFFFFF||FFFFFF",
        "小恶魔妮妮酱" to "424242||FFFFFF||FFFFFF",
        "微夜" to "7495B9||888E9EAF||888E9EAF",
        "歌尽桃花" to "775050||FFFFFF||FFFFFF",
        "深海萝莉" to "6288C8||FFFFFF||FFFFFF",
        "超软甜妹" to "723E29||FFFFFF||FFFFFF",
        "青纱挽妆" to "395E9C||FFFFFF||FFFFFF",
        "余生有你" to "A47E6D||FFFFFF||FFFFFF",
        "呆萌小可爱" to "916C67||FFFFFF||FFFFFF",
        "奶味小猫" to "4876C0||FFFFFF||FFFFFF",
        "您的小可爱已到货" to "5C384E||FFFFFF||FFFFFF",
        "花间辞" to "5A4234||FFFFFF||FFFFFF",
        "Vfriends-伴你同行" to "00488C||FFFFFF||FFFFFF",
        "谜兔少女" to "5C5D79||FFFFFF|D383A7|FFFFFF",
        "赛博科技" to "FFFFFF||||",
        "Vfriends-快乐永驻" to "4B6BAB|res_hint_2.9.png|||",
        "动态啵啵奶茶" to "C35369||FFFFFF||FFFFFF",
        "揉旧纸张" to "7A7975||||",
        "海蓝时见鲸" to "C0EFFF||||",
        "银河巡游记" to "DEE6F5||||",
        "银河投递员" to "EAF2FF||||",
        "飓风号" to "00FFFD|res_hint_2.9.png|||",
        "盲打心上人专属" to "000000||||",
        "风起而行" to "FFFFFF||000000||000000",
        "奶熊日常" to "FFFFFF||BD812A||BD812A",
        "难免失意" to "FFFFFF||724041||724041",
        "晚风也温柔Girl" to "FFFFFF||895343||895343",
        "晚风也温柔Boy" to "FFFFFF||895343||895343",
        "JK少女仍然心动" to "F9F1FF||D8A9D9||D8A9D9",
        "兔兔的休闲假日" to "000000||FFFFFF||FFFFFF",
        "拟态键盘" to "BB95F1||||"
    )

    /**
     * Builds a fresh CombinationStyle on each call from the given text colour plus whatever shared
     * attributes are set at that moment. No instance is reused between calls.
     */
    @JvmStatic
    fun createCombinationStyle(textColor: String, withPressColor: Boolean): CombinationStyle {
        val style = CombinationStyle()
        val attribute = StyleAttribute()
        // The same colour string also becomes the colour filter further down, so the text and the
        // filter always match.
        attribute.setmTextColor(textColor)
        // With the flag set to false, no pressed colour is assigned, and the pressed state keeps
        // whatever StyleAttribute holds by default.
        if (withPressColor) {
            attribute.setmTextColorPress(DEFAULT_PRESS_COLOR)
        }
        attribute.setColorFilter(textColor)
        // The shared attribute objects are attached by reference, so every style built while a
        // field holds the same object shares that object.
        soundAttribute?.let { style.setmSoundAttribute(it) }
        animationAttribute?.let { style.setmAnimationAttribute(it) }
        style.setmStyleAttribute(attribute)
        return style
    }

    // Empty values and #AARRGGBB colors with a zero alpha count as transparent.
    @JvmStatic
    fun isTransparentColor(color: String?): Boolean {
        // The value must be null, empty, or a nine-character string beginning "#00". For example,
        // "#00FFFFFF" gives true, while "#80FFFFFF" and "00FFFFFF" (length 8) give false.
        return color.isNullOrEmpty() || color == "#00000000" || (color.length == 9 && color.startsWith("#00"))
    }
}
