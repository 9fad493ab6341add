/*
 * Shows a row of fixed colours plus a final "more" item in a popup, and reports the user's pick to
 * the registered callback. Item clicks from the adapter come through onColorItemClick, which marks
 * the item selected and then either hands on the colour or asks for the full picker.
 * showAtLocation records the position before showing, so showX and showY hold the latest
 * placement. release clears the callback before it dismisses the popup.
 */
package com.vivo.penengine.engine.popupwindow

import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.penengine.engine.adapter.CommonColorAdapter

/**
 * The lasso's common colours: a grid of colours whose last item opens the full colour picker.
 */
class CommonColorPopupWindow(context: Context, private var isNightMode: Boolean) : PopupWindow(context) {

    interface OperateCallback {
        fun onCommonColorSelected(color: Int)
        fun onClickMoreColor()
    }

    private var operateCallback: OperateCallback? = null
    private val adapter = CommonColorAdapter(context, COLORS)

    /** Where the popup was last shown, so the full picker can open in its place. */
    var showX = 0
        private set
    var showY = 0
        private set
    val topShadowPadding = 0

    init {
        val list = RecyclerView(context)
        // The grid has one span more than there are colours, so the five colours and the closing
        // "more" item sit in a single row of six.
        list.layoutManager = GridLayoutManager(context, COLORS.size + 1)
        list.adapter = adapter
        adapter.setOnItemClickListener { view, position -> onColorItemClick(this, view, position) }
        contentView = list
        // Lets touches outside the popup be delivered to it, which handleTouch needs in order to
        // see ACTION_OUTSIDE.
        isOutsideTouchable = true
    }

    fun setOperateCallback(callback: OperateCallback?) {
        operateCallback = callback
    }

    fun setIsNightMode(nightMode: Boolean) {
        isNightMode = nightMode
    }

    fun setFooterViewColor(color: Int) {
        adapter.setFooterViewColor(color)
    }

    fun setSelectColor(color: Int) {
        // A colour that is not in COLORS gives index -1 here.
        adapter.setSelectPosition(COLORS.indexOf(color))
    }

    fun reset() {
        adapter.reset()
    }

    fun release() {
        operateCallback = null
        dismiss()
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        showX = x
        showY = y
        super.showAtLocation(parent, gravity, x, y)
    }

    companion object {
        private val COLORS = intArrayOf(Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE)

        /** A colour item hands its colour on; the last item asks for the full picker. */
        @JvmStatic
        fun onColorItemClick(popup: CommonColorPopupWindow, view: View?, position: Int) {
            popup.adapter.setSelectPosition(position)
            // Positions 0 to 4 map to COLORS, and position 5 (the "more" item) opens the picker;
            // that item is still marked selected above.
            if (position < COLORS.size) {
                popup.operateCallback?.onCommonColorSelected(COLORS[position])
            } else {
                popup.operateCallback?.onClickMoreColor()
            }
        }

        /** A touch outside the popup closes it. */
        @JvmStatic
        fun handleTouch(popup: CommonColorPopupWindow, v: View?, event: MotionEvent?): Boolean {
            if (event?.action == MotionEvent.ACTION_OUTSIDE) {
                popup.dismiss()
                return true
            }
            return false
        }
    }
}
