package keyboard.render

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import ime.background.SkinComponentProvider
import keyboard.SoftKey

/** Something that draws a soft key, and the view that shows it. */
interface SoftKeyHost {
    val softKey: SoftKey
    val container: View?

    fun recycle()

    fun getSkinTheme(): KeyTheme

    companion object {
        /** The glow under a key's hint text. */
        @JvmStatic
        fun applyShadow(color: Int, paint: Paint) {
            paint.setShadowLayer(2.0f, 0.0f, 1.0f, color)
        }
    }
}

/** The colours of a key's text in the light and the dark theme. */
class KeyTextStyle {
    var lightTextColor = 0xFF000000.toInt()
    var darkTextColor = 0xFFFFFFFF.toInt()
    var hintColor = 0xFF808080.toInt()
    var alpha = 255
}

/** The state of the bar or keyboard that a key is drawn on: dark or light, selected, its scale. */
class KeyTheme {
    var isDark = false
    var isSelected = true
    var isHighlighted = false
        private set
    var scale = 1.0f
        private set
    var textStyle = KeyTextStyle()

    fun setScale(scale: Float) {
        this.scale = scale
    }

    fun setHighlighted(highlighted: Boolean) {
        isHighlighted = highlighted
    }
}

/**
 * Draws one soft key (its model SoftKey) on a canvas: the background of its state, its icon (or
 * two icons), then its label centred in keyRect. The key kinds override the parts they change.
 */
open class SoftKeyBase(val keycode: Int, final override val softKey: SoftKey) : KeyRender(), SoftKeyHost {
    val barTheme = KeyTheme()
    var style = KeyTextStyle()
    override var container: View? = null

    /** Padding of the icon inside keyRect: left, top, right, bottom. */
    val iconPadding = IntArray(4)
    /** StyleAttribute.FRONT_IMAGE_FIX_X_Y_TYPE stretches the icon over the padded key. */
    var fixType = 0
    var alpha = 255
    var imeType = 0
    var iconOffsetX = 0
    var iconOffsetY = 0

    var typeface: Typeface? = null
    var defaultTextColor = 0xFF000000.toInt()
    /** Colour overrides of the skin; StyleAttribute.DEFAULT_COLOR leaves the style's colour. */
    var lightTextColor = StyleAttribute.DEFAULT_COLOR
    var darkTextColor = StyleAttribute.DEFAULT_COLOR
    var lightHintColor = StyleAttribute.DEFAULT_COLOR
    var darkHintColor = StyleAttribute.DEFAULT_COLOR
    var hasShadow = false
    var shadowColor = 0
    var hasGradient = false
    var gradientColor = 0
    var fontSizeOverride = -1
    var darkScale = 1.0f

    var altIconDrawable: Drawable? = null
    var altSecondIconDrawable: Drawable? = null
    var iconDark: Drawable? = null
    var iconLight: Drawable? = null
    var participleDark: Drawable? = null
    var participleLight: Drawable? = null
    var secondLineDark: Drawable? = null
    var secondLineLight: Drawable? = null

    /** The icon of the key's state: disabled, pressed or normal. */
    val iconDrawable: Drawable?
        get() = when {
            !softKey.mEnable -> softKey.mDisabledDrawable ?: softKey.mNormalDrawable
            softKey.mKeyState != 0 -> softKey.mPressedDrawable ?: softKey.mNormalDrawable
            else -> softKey.mNormalDrawable
        } ?: SkinManager.getInstance().loadStyle(styleName)?.frontImage // the skin style's icon ("src")
    val secondIconDrawable: Drawable?
        get() = softKey.mSecondaryLabelDrawable

    val primaryLabel: String?
        get() = softKey.mPrimaryLabel ?: softKey.mLabel
    val secondaryLabel: String?
        get() = softKey.mSecondaryLabel

    override fun getSkinTheme(): KeyTheme = barTheme

    /** Takes the key's style from the skin: its text colours and its icon padding. */
    open fun bindData(keyStyleRes: String, skinAdapter: SkinComponentProvider) {
        styleName = keyStyleRes
        val attribute = skinAdapter.getStyleAttribute() ?: return
        if (attribute.hasTextColor()) {
            style.lightTextColor = attribute.getmTextColor()
            style.darkTextColor = attribute.getmTextColor()
        }
        style.hintColor = attribute.getmHintTextColor()
    }

    fun applyStyle(textStyle: KeyTextStyle) {
        style = textStyle
    }

    open fun isPlainText(): Boolean = false

    open fun isLabelUnchanged(): Boolean = true

    open fun getLabel(): String = primaryLabel ?: ""

    open fun getSubLabel(): String = secondaryLabel ?: ""

    open fun getExtraHeight(): Int = 0

    /** How far the label is raised from the key's centre. */
    open fun getTextOffset(): Int = 0

    fun getOffsetX(): Int = iconOffsetX

    fun getOffsetY(): Int = iconOffsetY

    fun getDefaultTextSize(): Int {
        val size = fontSizeOverride.takeIf { it != -1 } ?: softKey.keyStyle?.textSize ?: 0
        return if (size > 0) size else softKey.getHeight() * 2 / 5
    }

    fun isHidden(drawable: Drawable?): Boolean = drawable == null || !drawable.isVisible

    fun centerX(left: Int, width: Int): Float = left.toFloat()

    fun centerY(top: Int, height: Int): Float = top.toFloat()

    /** The icon scale of the key; the kinds that scale by the screen set it first. */
    open fun prepareScale() {}

    open fun prepareDrawable(icon: Drawable) {
        prepareScale()
        setupDrawable(icon)
    }

    /** Places the icon in the padded key: stretched, or centred at its size times the scale. */
    fun setupDrawable(icon: Drawable) {
        val rect = softKey.keyRect
        val scale = barTheme.scale
        val left = (iconPadding[0] * scale).toInt()
        val top = (iconPadding[1] * scale).toInt()
        val right = (iconPadding[2] * scale).toInt()
        val bottom = (iconPadding[3] * scale).toInt()
        icon.callback = null
        if (fixType == StyleAttribute.FRONT_IMAGE_FIX_X_Y_TYPE || icon.intrinsicWidth <= 0 || icon.intrinsicHeight <= 0) {
            icon.setBounds(rect.left + left, rect.top + top, rect.right - right, rect.bottom - bottom)
            return
        }
        val w = (icon.intrinsicWidth * scale).toInt()
        val h = (icon.intrinsicHeight * scale).toInt()
        val x = rect.left + left + (rect.width() - left - right - w) / 2 + getOffsetX()
        val y = rect.top + top + (rect.height() - top - bottom - h) / 2 + getOffsetY()
        icon.setBounds(x, y, x + w, y + h)
    }

    fun prepareIcon(icon: Drawable?) {
        icon?.let { prepareDrawable(it) }
    }

    fun prepareSecondIcon(icon: Drawable?) {
        icon?.let { prepareDrawable(it) }
    }

    fun prepareParticipleIcon(icon: Drawable?) {
        icon?.let { prepareDrawable(it) }
    }

    /** Draws two icons where a kind has them; false leaves the single icon to drawIcon. */
    open fun drawDualIcons(canvas: Canvas?): Boolean = false

    open fun drawIcon(canvas: Canvas?, paint: Paint) {
        val icon = iconDrawable
        if (canvas == null || icon == null || isHidden(icon)) return
        prepareIcon(icon)
        icon.alpha = alpha
        icon.draw(canvas)
    }

    open fun drawParticipleIcon(canvas: Canvas) {}

    open fun drawKey(canvas: Canvas, paint: Paint) {
        val rect = softKey.keyRect
        // A key without drawables of its own takes its skin style's (styleName), as the keyboard's keys do.
        val skinStyle = SkinManager.getInstance().loadStyle(styleName)
        // A highlighted key (enter) stands on its style's selected colour while it is not pressed.
        if (barTheme.isHighlighted && softKey.mKeyState == 0 && skinStyle != null &&
            skinStyle.getBackgroundColorSelected() != StyleAttribute.DEFAULT_COLOR
        ) {
            paint.color = skinStyle.getBackgroundColorSelected()
            canvas.drawRect(rect, paint)
        } else (softKey.mBackgroundDrawable ?: skinStyle?.let {
            if (softKey.mKeyState != 0 && it.backgroundImagePress != null) it.backgroundImagePress else it.backgroundImage
        })?.let {
            it.setBounds(rect.left, rect.top, rect.right, rect.bottom)
            it.draw(canvas)
        }
        if (!drawDualIcons(canvas)) {
            drawIcon(canvas, paint)
        }
        drawParticipleIcon(canvas)
        val label = getLabel()
        if (label.isEmpty() || iconDrawable != null) return
        paint.isFakeBoldText = softKey.bold
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = getDefaultTextSize().toFloat()
        // The word fits its key, with a fifth of the key's width to spare.
        paint.textSize = minOf(paint.textSize, paint.textSize * rect.width() * 0.8f / paint.measureText(label))
        paint.color = if (barTheme.isDark) {
            if (darkTextColor == StyleAttribute.DEFAULT_COLOR) style.darkTextColor else darkTextColor
        } else {
            if (lightTextColor == StyleAttribute.DEFAULT_COLOR) style.lightTextColor else lightTextColor
        }
        if (skinStyle != null && skinStyle.hasTextColor() &&
            (if (barTheme.isDark) darkTextColor else lightTextColor) == StyleAttribute.DEFAULT_COLOR
        ) {
            paint.color = if (softKey.mKeyState != 0 && skinStyle.hasTextPressColor()) skinStyle.getmTextColorPress() else skinStyle.getmTextColor()
        }
        // Keys that are off or on a bar that is not selected are dimmed to alpha 64 of 255.
        paint.alpha = if (softKey.mEnable && barTheme.isSelected) style.alpha else 64
        val metrics = paint.fontMetrics
        val baseline = rect.exactCenterY() - (metrics.ascent + metrics.descent) / 2 - getTextOffset()
        canvas.drawText(label, rect.exactCenterX(), baseline, paint)
    }

    override fun recycle() {
        iconDrawable?.callback = null
        secondIconDrawable?.callback = null
        container = null
    }
}
