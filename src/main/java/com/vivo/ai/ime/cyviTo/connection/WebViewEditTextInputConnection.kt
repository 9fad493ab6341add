package com.vivo.ai.ime.cyviTo.connection

import android.graphics.Rect
import touchlistener.ConnectionListener
import view.touch.PointerHandler

/**
 * The cursor connection for edit fields inside a WebView. Their text and caret are reported by the
 * system's content-catcher and accessibility-enhance services to its [ContentCatcherProcess];
 * while nothing has been reported (those services aren't on every device), a hit test gives
 * offset 0, no slot is visible and the bounds are unknown.
 */
class WebViewEditTextInputConnection : PointerHandler {
    var listener: ConnectionListener? = null
    private var enabled = true
    private var visible = false
    private val size = Rect()

    override fun getState(): Int = if (visible) 1 else 0

    override fun setEnabled(enable: Boolean) {
        enabled = enable
    }

    override fun hitTest(x: Float, y: Float): Int = 0

    override fun isSlotVisible(slot: Int): Boolean = false

    override fun show() {
        visible = true
    }

    override fun hide() {
        visible = false
    }

    override fun destroy() {
        listener = null
    }

    override fun reset() {
        size.setEmpty()
    }

    override fun invalidate() {
    }

    override fun getBounds(): Rect? = null

    override fun setSize(width: Int, height: Int) {
        size.set(0, 0, width, height)
    }

    override fun setOffset(offsetX: Int, offsetY: Int) {
        size.offsetTo(offsetX, offsetY)
    }

    override fun onPointerMove(x: Float, y: Float) {
    }

    /** Receives what the content-catcher and accessibility-enhance services report for the field. */
    class ContentCatcherProcess
}
