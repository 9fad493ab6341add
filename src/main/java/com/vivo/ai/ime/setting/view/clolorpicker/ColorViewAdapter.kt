/*
 * Adapter for a grid of colour swatches that keeps a single selection among the DragSelectConfig
 * entries in items. Each row is inflated from palette_item, and its ViewHolder fixes margins and
 * optional sizes once, when the holder is created. Binding turns each item's selected flag into
 * the swatch's foreground. A click clears the previous item's flag, sets the clicked one and
 * notifies both positions so they bind again. selectedPosition links one click to the next, with
 * -1 meaning nothing is selected yet.
 */
package com.vivo.ai.ime.setting.view.clolorpicker

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.setting.R
import palette.BoolStateTask
import palette.DragSelectConfig
import palette.ExternalPresent

class ColorViewAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only a click in the ViewHolder sets this, so an item flagged selected before any click is
     * not cleared by the first click.
     */
    var selectedPosition = -1

    val items = ArrayList<DragSelectConfig>()

    val itemMarginTop = 3
    val itemMarginBottom = 3
    /**
     * -1 keeps the size from the layout file; the ViewHolder applies any other value as a pixel
     * size.
     */
    val itemWidth = -1
    val itemHeight = -1
    val itemBackgroundRes = R.drawable.bg_color_picker

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.palette_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val item = items[position]
        if (item.selected) {
            val drawable = if (!ExternalPresent.isMode(0)) {
                holder.itemView.resources.getDrawable(R.drawable.bg_color_circle)
            } else {
                holder.itemView.resources.getDrawable(R.drawable.bg_color_circle)
            }
            drawable!!.setColorFilter(PorterDuffColorFilter(0, PorterDuff.Mode.SRC_IN))
            viewHolder.colorView.foreground = drawable
        } else {
            // Holders are recycled, so an unselected item must get a transparent foreground to
            // replace a selection ring left by a selected row that used the holder before.
            val drawable =
                holder.itemView.resources.getDrawable(com.vivo.vinput.common_base.R.color.transparent)
            drawable!!.setColorFilter(PorterDuffColorFilter(0, PorterDuff.Mode.SRC_IN))
            viewHolder.colorView.foreground = drawable
        }
        // The background is set again on every bind, so no state carries over from a recycled
        // holder.
        viewHolder.colorView.setBackgroundResource(itemBackgroundRes)
        viewHolder.colorView.background
            .setColorFilter(0, PorterDuff.Mode.SRC_IN)
        viewHolder.colorView.tag = 0
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItemClickListener(itemClickListener: ItemClickListener?) {
    }

    fun setOnFastChooseColorListener(listener: BoolStateTask?) {
    }

    inner class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView), View.OnClickListener {
        val colorView: ImageView = rootView.findViewById(R.id.color)
        init {
            colorView.setOnClickListener(this)
            // This cast requires the colour view's parent in palette_item to be a LinearLayout;
            // otherwise creating the holder throws.
            val lp = colorView.layoutParams as LinearLayout.LayoutParams
            lp.setMargins(0, itemMarginTop, 0, itemMarginBottom)
            if (itemWidth != -1) {
                lp.width = itemWidth
            }
            if (itemHeight != -1) {
                lp.height = itemHeight
            }

            val frameLayout: LinearLayout = rootView.findViewById(R.id.linearLayout)
            // The row root is a child of the RecyclerView under a GridLayoutManager, which is why
            // its params have this type; its margins are set to zero.
            val ll = frameLayout.layoutParams as GridLayoutManager.LayoutParams
            ll.setMargins(0, 0, 0, 0)
        }

        override fun onClick(v: View) {
            // For example, with 2 selected, a click on 5 clears item 2 and rebinds it, then marks
            // 5 and rebinds it; clicking the selected item again skips the clearing and only
            // rebinds that item.
            if (selectedPosition != -1 && selectedPosition != layoutPosition) {
                items[selectedPosition].selected = false
                notifyItemChanged(selectedPosition)
            }
            selectedPosition = layoutPosition
            val position: Int = v.tag as Int
            items[layoutPosition].selected = true
            notifyItemChanged(selectedPosition)
        }
    }

    interface ItemClickListener
}
