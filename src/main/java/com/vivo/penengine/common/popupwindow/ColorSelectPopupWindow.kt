package com.vivo.penengine.common.popupwindow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * The pen's full colour picker: a title row that goes back to the common colours, the recent
 * colours and a grid of colours. A picked colour is handed to the [OperateCallback].
 */
class ColorSelectPopupWindow(
    context: Context,
    private val showExTitle: Boolean,
    private var isNightMode: Boolean
) : PopupWindow(context) {

    interface OperateCallback {
        fun onRecentColorSelect(color: Int)
        fun onNormalColorSelect(color: Int)
        fun onGridColorSelect(color: Int, position: Int)
        fun onPickColor(color: Int)
        fun onPickColorActivated()
        fun onSpectraForUpColorSelect(color: Int, x: Float, y: Float)
        fun onSpectraColorSelect(color: Int)
        fun onClickBack(exTitleCurrentColor: Int)
    }

    private var operateCallback: OperateCallback? = null
    private val exTitle = TextView(context)
    private val recentLayout = LinearLayout(context)
    private val gridView = GridView(context)
    private val recentColors = ArrayList<Int>()

    /** The colour last picked here (-1 while none is). */
    var currentColor = -1
        private set

    /** Where the popup was last shown, so the common colours can open in its place. */
    var showX = 0
        private set
    var showY = 0
        private set

    init {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        exTitle.text = "<"
        exTitle.setOnClickListener { handleClick(this, it) }
        root.addView(exTitle)
        root.addView(recentLayout)
        gridView.numColumns = GRID_COLUMNS
        gridView.adapter = object : ArrayAdapter<Int>(context, 0, GRID_COLORS.toList()) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val cell = convertView ?: View(context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CELL_SIZE)
                }
                cell.background = ColorDrawable(getItem(position)!!)
                return cell
            }
        }
        gridView.setOnItemClickListener { parent, view, position, id -> onItemClick(this, parent, view, position, id) }
        root.addView(gridView)
        contentView = root
        isOutsideTouchable = true
        showExTitleLayout(showExTitle)
    }

    fun setOperateCallback(callback: OperateCallback?) {
        operateCallback = callback
    }

    fun setIsNightMode(nightMode: Boolean) {
        isNightMode = nightMode
    }

    /** Shows [colors] as the recent row; [selectColor] (or -1) is the one picked. */
    fun initRecentColors(colors: List<Int>?, selectColor: Int) {
        recentColors.clear()
        colors?.let { recentColors.addAll(it) }
        currentColor = selectColor
        recentLayout.removeAllViews()
        for (color in recentColors) {
            val cell = View(contentView.context)
            cell.background = ColorDrawable(color)
            cell.layoutParams = LinearLayout.LayoutParams(CELL_SIZE, CELL_SIZE)
            cell.setOnClickListener {
                currentColor = color
                operateCallback?.onRecentColorSelect(color)
            }
            recentLayout.addView(cell)
        }
    }

    fun showGridView() {
        gridView.visibility = View.VISIBLE
    }

    /** Shows or hides the recent colours row. */
    fun showColorLayout(show: Boolean) {
        recentLayout.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showExTitleLayout(show: Boolean) {
        exTitle.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** Forgets the colour picked. */
    fun reset() {
        currentColor = -1
        gridView.clearChoices()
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
        private const val GRID_COLUMNS = 6
        private const val CELL_SIZE = 48
        private val GRID_COLORS = intArrayOf(
            Color.BLACK, Color.DKGRAY, Color.GRAY, Color.LTGRAY, Color.WHITE, Color.RED,
            Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.rgb(255, 128, 0)
        )

        /** The title row goes back to the common colours with the colour picked here. */
        @JvmStatic
        fun handleClick(popup: ColorSelectPopupWindow, v: View?) {
            popup.operateCallback?.onClickBack(popup.currentColor)
        }

        /** A grid cell hands its colour on. */
        @JvmStatic
        fun onItemClick(popup: ColorSelectPopupWindow, parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val color = GRID_COLORS.getOrNull(position) ?: return
            popup.currentColor = color
            popup.operateCallback?.onGridColorSelect(color, position)
        }

        /** A posted update: redraws the grid with the colours it holds. */
        @JvmStatic
        fun runPendingUpdate(popup: ColorSelectPopupWindow) {
            popup.gridView.invalidateViews()
        }

        /** A touch outside the popup closes it. */
        @JvmStatic
        fun handleTouch(popup: ColorSelectPopupWindow, v: View?, event: MotionEvent?): Boolean {
            if (event?.action == MotionEvent.ACTION_OUTSIDE) {
                popup.dismiss()
                return true
            }
            return false
        }
    }
}
