package skinstyle

import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute

/** The current skin's style of a component, or null when the skin has none. */
fun SkinManager.Companion.loadStyleAttribute(componentName: String): StyleAttribute? =
    getInstance().loadStyle(componentName)

fun SkinManager.loadStyleAttribute(componentName: String): StyleAttribute? = loadStyle(componentName)
