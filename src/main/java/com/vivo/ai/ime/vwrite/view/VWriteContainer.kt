package com.vivo.ai.ime.vwrite.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow

/**
 * The V-Write panel: the list of written texts ([adapter]), the menu of a text and its popup. A
 * write is started through the [writeListener]; a layout refresh asked for before the panel is
 * ready waits in [pendingRefresh].
 */
class VWriteContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** Starts a write of [type] from [content]. */
    fun interface WriteListener {
        fun onStartWrite(type: Int, content: String)
    }

    @JvmField
    val adapter = VWriteAdapter(context)

    @JvmField
    val menuView: View = View(context)

    @JvmField
    var popupWindow: PopupWindow? = null

    @JvmField
    var writeListener: WriteListener? = null

    @JvmField
    var pendingRefresh = false

    /** Whether the panel is laid out. */
    val isReady: Boolean
        get() = isLaidOut

    fun refreshLayout() {
        pendingRefresh = false
        requestLayout()
    }

    fun startWrite(type: Int, content: String) {
        writeListener?.onStartWrite(type, content)
    }

    companion object {
        /** A click on the panel closes the menu of a text and its popup. */
        @JvmStatic
        fun handleClick(container: VWriteContainer) {
            container.menuView.visibility = View.GONE
            container.popupWindow?.dismiss()
            container.popupWindow = null
        }
    }
}
