package com.vivo.ai.ime.ui.panel.view.stylus

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.PopupWindow

/**
 * The floating tool picker of the stylus, shown over the input area while the pen writes in the
 * editor (StylusFloatHelper). The pen drags it; while a pen stroke passes over it, it turns
 * translucent.
 */
class InkEasyToolPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    var showAnimator: AnimatorSet? = null
    var hideAnimator: AnimatorSet? = null
    /** The popup that a tool opens; its dismissal is noted in lastDismissTime. */
    var popupWindow: PopupWindow? = null
    var lastDismissTime = 0L
    /** Whether the editor's action is a search, and whether its undo and redo keys show. */
    @set:JvmName("searchViewValue")
    var isSearchView = false
    var isUndoRedoShown = true
    /** Where the picker lies on the screen and its size, as last laid out. */
    var locationX = 0f
    var locationY = 0f
    var realWidth = 0f
    var realHeight = 0f
    private var lastRawX = 0f
    private var lastRawY = 0f

    fun setSearchView(isSearch: Boolean) {
        isSearchView = isSearch
    }

    fun setUndoRedoViewShow(show: Boolean) {
        isUndoRedoShown = show
    }

    private var codeView: android.widget.TextView? = null

    /** Shows the SMS verification code that the pen may then enter; an empty code hides it. */
    fun showCode(code: String?) {
        val view = codeView ?: android.widget.TextView(context).also {
            codeView = it
            addView(it)
        }
        view.text = code
        view.visibility = if (code.isNullOrEmpty()) GONE else VISIBLE
    }

    fun refreshToolViews() {
        requestLayout()
    }

    /** true: translucent while a pen stroke passes over the picker; false: opaque again. */
    fun setToolPickerAlpha(translucent: Boolean) {
        alpha = if (translucent) TRANSLUCENT_ALPHA else 1f
    }

    /** Notes where the picker lies once it has been laid out. */
    fun onToolViewShown() {
        post { updateLocation() }
    }

    private fun updateLocation() {
        val location = IntArray(2)
        getLocationOnScreen(location)
        locationX = location[0].toFloat()
        locationY = location[1].toFloat()
        realWidth = width * scaleX
        realHeight = height * scaleY
    }

    /** Drags the picker with the pen or finger. */
    fun handleTouch(event: MotionEvent?) {
        event ?: return
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastRawX = event.rawX
                lastRawY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                translationX += event.rawX - lastRawX
                translationY += event.rawY - lastRawY
                lastRawX = event.rawX
                lastRawY = event.rawY
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> updateLocation()
        }
    }

    fun handleTouchEvent(event: MotionEvent?) = handleTouch(event)

    /** Closes the picker with its open popup. */
    fun dismiss() {
        popupWindow?.dismiss()
        StylusFloatHelper.hideView()
    }

    private companion object {
        const val TRANSLUCENT_ALPHA = 0.3f
    }
}
