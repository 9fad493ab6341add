package com.vivo.ai.ime.handwrite.generalhandwrite.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import app.handwrite.halfkey.HwKeyEventResponder
import app.handwrite2.SoftKeyboardListener
import ime.present.FinishType
import keyboard.render.KeyRender
import keyboard.render.SoftKeyBase

/**
 * The handwriting panel's enter key. Its render draws it; commitTextStatus tells whether the key
 * commits the written text (set through ImeUtils.setCommitStatusAndRefresh).
 */
open class HwSoftKeyEnterText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    @JvmField
    var mRender: KeyRender? = null
    /** The skin style of the key. */
    var keyStyleId: String? = null
        private set
    var commitTextStatus = false
        private set

    fun setStyleId(styleId: String) {
        keyStyleId = styleId
    }

    fun setRender(render: KeyRender?) {
        mRender = render
        invalidate()
    }

    fun setCommitTextStatus(commit: Boolean) {
        commitTextStatus = commit
    }

    /** The keyboard listener that the panel hands its keys. */
    var softKeyboardListener: SoftKeyboardListener? = null
        private set

    fun setSoftKeyboardListener(listener: SoftKeyboardListener?) {
        softKeyboardListener = listener
    }

    /** Runs the key's delayed steps; the presents clear it when they go. */
    @JvmField
    val mHandler = Handler(Looper.getMainLooper())

    /** Whether the key is drawn with rounded corners. */
    var showRadius = false
        private set

    fun setShowRadius(show: Boolean) {
        showRadius = show
        invalidate()
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** Draws its render over its whole area, as the panels' other keys (SoftKeyView) do. */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val key = mRender as? SoftKeyBase ?: return
        key.softKey.keyRect.set(0, 0, width, height)
        key.softKey.mKeyState = if (isPressed) 1 else 0
        key.drawKey(canvas, paint)
    }

    /** Enter fires when let go: the handwriting keys' responder takes it, then the panel's listener. */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            isPressed = true
            invalidate()
        } else if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            isPressed = false
            invalidate()
        }
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            HwKeyEventResponder.getInstance().onKeyClick(KeyEvent.KEYCODE_ENTER, FinishType.BY_CLICK)
            softKeyboardListener?.sendKeyCode(KeyEvent.KEYCODE_ENTER)
        }
        return true
    }
}
