package animation

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.AnimationAttribute
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute

/**
 * Applies the skin's style of one component (by its style id) to views: the background colour and,
 * on text views, the text colour with its pressed colour. The source names where the style is
 * asked from; the current skin answers for every source.
 */
class AnimationAttributeBuilder(val styleId: String?, val source: Any?) {
    private val views = ArrayList<View>()
    private var propertyId: String? = null

    /** Further style ids, tried in order when the first one gives no style. */
    val styleIds = ArrayList<String>()

    /** Adds a further style id, tried when the ones before it give no style. */
    fun withStyleId(id: String): AnimationAttributeBuilder = apply { styleIds.add(id) }

    fun withStyle(id: String): AnimationAttributeBuilder = withStyleId(id)

    /** Takes the text colours from a second component's style (by its style id). */
    fun withProperty(id: String?): AnimationAttributeBuilder = apply { propertyId = id }

    fun addTarget(view: View?) {
        bind(view)
    }

    fun attachTo(view: View?) {
        bind(view)
    }

    fun bindView(view: View?): AnimationAttributeBuilder {
        if (view != null && !views.contains(view)) {
            views.add(view)
        }
        return this
    }

    /** The style of the component in the current skin, or null when the skin has none. */
    fun build(): StyleAttribute? {
        if (styleIds.isEmpty()) return SkinManager.getInstance().loadStyle(styleId)
        return (listOfNotNull(styleId) + styleIds).firstNotNullOfOrNull { SkinManager.getInstance().loadStyle(it) }
    }

    fun resolveStyle(): StyleAttribute? = build()

    /** The component's animations in the current skin (down, up, bubble), or null when it has none. */
    fun buildAnimation(): AnimationAttribute? = SkinManager.getInstance().loadAnimation(styleId)

    /** Applies the style to every bound view: its background (applyStyle) and text colours (applyEffect). */
    fun commit() {
        applyStyle()
        applyEffect()
    }

    /** Applies the style's background colour to every bound view. */
    fun applyStyle() {
        val style = build() ?: return
        views.forEach { applyBackground(it, style) }
    }

    fun applyAttributes() = applyStyle()

    /** Applies the text colours, pressed and not, to every bound text view. */
    fun applyEffect() {
        val style = build() ?: return
        val textStyle = propertyId?.let { SkinManager.getInstance().loadStyle(it) } ?: style
        views.forEach { applyForeground(it, textStyle) }
    }

    fun play() = applyEffect()

    fun applyColor() = applyEffect()

    /** The style as the item is shown, and its pressed colours for a click. */
    fun reportShow() = applyStyle()

    fun reportClick() = applyEffect()

    fun bind(view: View?) {
        bindView(view).commit()
    }

    fun applyTo(view: View?) {
        bind(view)
    }

    fun fill(view: View?) {
        bind(view)
    }

    fun attach(view: View?) {
        bind(view)
    }

    fun bindTo(view: View?) {
        bind(view)
    }

    fun into(view: View?) {
        bind(view)
    }

    /** Shows every bound view as pressed or not. */
    fun setPressed(pressed: Boolean) {
        views.forEach { it.isPressed = pressed }
    }

    /** Shows or hides every bound view. */
    fun setShown(shown: Boolean) {
        views.forEach { it.visibility = if (shown) View.VISIBLE else View.GONE }
    }

    fun getStyleAttribute(): StyleAttribute? = build()

    /** The style, as the style holders read it. */
    val attribute: StyleAttribute?
        get() = build()

    /** The binding of another style for the same source. */
    fun style(styleId: String?): AnimationAttributeBuilder = AnimationAttributeBuilder(styleId, source)

    fun applyBackground(view: View?) {
        val style = build() ?: return
        applyBackground(view, style)
    }

    fun applyForeground(view: View?) {
        val style = build() ?: return
        applyForeground(view, style)
    }

    private fun applyBackground(view: View?, style: StyleAttribute) {
        val color = style.getBackgroundStringColor()
        if (view != null && !color.isNullOrEmpty()) {
            runCatching { Color.parseColor(color) }.onSuccess { view.setBackgroundColor(it) }
        }
    }

    private fun applyForeground(view: View?, style: StyleAttribute) {
        if (view is TextView) {
            val states = arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf())
            view.setTextColor(ColorStateList(states, intArrayOf(style.getmTextColorPress(), style.getmTextColor())))
        }
    }
}
