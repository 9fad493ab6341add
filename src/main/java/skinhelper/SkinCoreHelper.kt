/*
 * Resolves a component's combination style from a theme's style map. The area-qualified key is
 * tried first, then the plain component name. Every finder goes through findStyleKey, so each one
 * returns null whenever no key matches.
 */
package skinhelper

import com.vivo.ai.ime.module.api.skin.attribute.keyboard.AnimationAttribute
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.AreaAttribute
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.ComponentAttribute
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import com.vivo.ai.ime.skin.skincore.dataparse.ThemeParse
import keyboard.SkinKeyType

/**
 * Finds a component's style in a theme's style map: the style of the component in the current
 * keyboard area ("<area>*<component>") first, then the component's own style.
 */
object SkinCoreHelper {
    @JvmStatic
    fun findStyleKey(parse: ThemeParse?, region: SkinKeyType?, componentName: String?, styleMap: Map<String, CombinationStyle>): String? {
        // The parse is only null-checked, never read, but a null parse still yields null.
        if (parse == null || componentName == null) return null
        // The region's string form joins the component name with "*"; for example, region text "A"
        // and component "key" give "A*key".
        val areaKey = "$region*$componentName"
        return when {
            // The region check stops a null region, which would print as "null*…", from matching a
            // stored key.
            region != null && styleMap.containsKey(areaKey) -> areaKey
            styleMap.containsKey(componentName) -> componentName
            else -> null
        }
    }

    /**
     * Uses the key found above to fetch the full combination style.
     */
    @JvmStatic
    fun findAllStyle(parse: ThemeParse?, region: SkinKeyType?, componentName: String?, styleMap: Map<String, CombinationStyle>): CombinationStyle? =
        findStyleKey(parse, region, componentName, styleMap)?.let { styleMap[it] }

    /**
     * Each getter below picks one part of the combined style, or returns null when no style is
     * found.
     */
    @JvmStatic
    fun findStyle(parse: ThemeParse?, region: SkinKeyType?, componentName: String?, styleMap: Map<String, CombinationStyle>): StyleAttribute? =
        findAllStyle(parse, region, componentName, styleMap)?.getmStyleAttribute()

    @JvmStatic
    fun findComponent(parse: ThemeParse?, region: SkinKeyType?, componentName: String?, styleMap: Map<String, CombinationStyle>): ComponentAttribute? =
        findAllStyle(parse, region, componentName, styleMap)?.getmSoftKeyAttribute()

    @JvmStatic
    fun findAnimation(parse: ThemeParse?, region: SkinKeyType?, componentName: String?, styleMap: Map<String, CombinationStyle>): AnimationAttribute? =
        findAllStyle(parse, region, componentName, styleMap)?.getmAnimationAttribute()

    /** The area (size and place) values of the component's style. */
    @JvmStatic
    fun findArea(parse: ThemeParse?, region: SkinKeyType?, componentName: String?, styleMap: Map<String, CombinationStyle>): AreaAttribute? =
        findStyle(parse, region, componentName, styleMap)?.let { style -> AreaAttribute().also { it.valuesMap.putAll(style.valuesMap) } }
}
