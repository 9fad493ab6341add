/*
 * Each colour becomes a bare square View whose background is an oval GradientDrawable filled with
 * the bean's colour, ringed in dark grey when that bean's own selected flag is set. The drawn ring
 * follows the beans' flags, not selectedPosition. A fresh click listener carrying the position,
 * bean and holder is attached on every bind.
 */
package com.vivo.ai.ime.setting.preference

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.commonphrase.SelectionClickListener

/**
 * A row of colour rings: each item of [colorList] is a filled circle, the selected one ringed.
 * A tap selects the item (SelectionClickListener) and reports its position to
 * [onItemSelectedListener].
 */
class CircleRingRVAdapter(val colorList: List<ColorBean>) : RecyclerView.Adapter<CircleRingRVAdapter.ViewHolder>() {

    fun interface OnItemSelectedListener {
        fun onItemSelected(position: Int)
    }

    /**
     * The index of the first bean flagged selected, or -1 when none is.
     */
    var selectedPosition = colorList.indexOfFirst { it.selected }
    var onItemSelectedListener: OnItemSelectedListener? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * 32 dp in pixels: at density 2.75 this gives 88 px, truncated by toInt.
         */
        val size = (RING_SIZE_DP * parent.resources.displayMetrics.density).toInt()
        val view = View(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(size, size)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = colorList[position]
        // A new drawable per bind, so a recycled view that once showed the selected ring does not
        // keep its stroke when rebound to an unselected colour.
        val ring = GradientDrawable()
        ring.shape = GradientDrawable.OVAL
        ring.setColor(bean.color)
        if (bean.selected) {
            // The stroke width is in raw pixels and is not scaled by density.
            ring.setStroke(RING_STROKE, Color.DKGRAY)
        }
        holder.itemView.background = ring
        holder.itemView.isSelected = bean.selected
        holder.itemView.setOnClickListener(SelectionClickListener(this, position, bean, holder))
    }

    override fun getItemCount(): Int = colorList.size

    companion object {
        private const val RING_SIZE_DP = 32
        private const val RING_STROKE = 4
    }
}
