package app.skin.theme

import com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.ComponentAttribute
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import com.vivo.ai.ime.skin.skincore.dataparse.ThemeParse

/**
 * Styles that the skin upgrade adds to older themes: the slide labels (the small second labels of
 * the keys) and the custom tools of the top bar.
 */
object AdapterItemClickListener {

    /**
     * The slide label takes the second-label colour of the letter keys: their own, else the one
     * of the template that their "type" names.
     */
    @JvmStatic
    fun createSlideLabelStyle(themeName: String, styles: Map<String, CombinationStyle>,
                              template: ThemeParse.TemplateStyle): CombinationStyle {
        val letterKey = styles["KEY_py26_zimu"]
        var color = letterKey?.getmSoftKeyAttribute()?.label_secondaryColorString
        if (color == null) {
            val type = letterKey?.getmStyleAttribute()?.valuesMap?.get("type")
            color = type?.let { template.styleMap[it]?.valuesMap?.get("label-secondary-color") }
        }
        val component = ComponentAttribute()
        component.setLabelSecondaryColor(color)
        val attribute = StyleAttribute()
        attribute.setmTextColor(color)
        return CombinationStyle().apply {
            setmStyleAttribute(attribute)
            setmSoftKeyAttribute(component)
        }
    }

    /** The top bar's custom tools in the given colour. */
    @JvmStatic
    fun createTopBarStyle(color: String): CombinationStyle = ThemeStyles.createCombinationStyle(color, true)
}
