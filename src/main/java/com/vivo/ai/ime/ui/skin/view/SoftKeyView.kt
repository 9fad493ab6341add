package com.vivo.ai.ime.ui.skin.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import com.vivo.ai.ime.ui.panel.view.CommonBtnView
import keyboard.render.KeyRender
import keyboard.render.SoftKeyBase
import keyboard.render.SoftKeyHost

/**
 * A key of the panels beside the keyboard (handwriting, symbols): a bar button that draws its
 * render, the keyboard's drawing of a soft key, over its whole area.
 */
open class SoftKeyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CommonBtnView(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var keyRender: KeyRender? = null
    /** The skin style of the key. */
    var keyStyleId: String? = null
        private set

    /** The render as the drawer of a soft key, when it is one. */
    val keyHost: SoftKeyHost?
        get() = keyRender as? SoftKeyHost

    var isMySelected: Boolean
        get() = isSelected
        set(value) {
            isSelected = value
            invalidate()
        }

    var isMyEnabled: Boolean
        get() = isEnabled
        set(value) {
            isEnabled = value
            invalidate()
        }

    init {
        setWillNotDraw(false)
    }

    /** Whether the key is drawn with rounded corners. */
    var showRadius = false
        private set

    fun setShowRadius(show: Boolean) {
        showRadius = show
        invalidate()
    }

    open fun setStyleId(styleId: String) {
        keyStyleId = styleId
    }

    fun getRender(): KeyRender? = keyRender

    /** Lets go of the key's render when the panel is torn down. */
    fun release() {
        setRender(null)
    }

    fun setRender(render: KeyRender?) {
        (keyRender as? SoftKeyBase)?.container = null
        keyRender = render
        (render as? SoftKeyBase)?.container = this
        invalidate()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val key = keyRender as? SoftKeyBase ?: return
        key.softKey.keyRect.set(0, 0, width, height)
        key.softKey.mKeyState = if (isPressed) 1 else 0
        key.softKey.mEnable = isEnabled
        key.drawKey(canvas, paint)
    }
}
