/*
 * Inflates item_custom_box_tool_bar for each cell and fills it from the item at the same position
 * in items. The list is fixed when the adapter is built, so getItemCount always equals items.size;
 * to change what the grid shows, build a new adapter, as ToolBoxView.loadToolItems does.
 */
package com.vivo.ai.ime.toolbar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolIconBinder
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolItem
import com.vivo.ai.ime.ui.panel.view.toolbar.ToolItemClickListener

/** The toolbox grid: one cell per tool item, clicks handed to itemListener. */
class ToolBoxAdapter(val context: Context, val items: List<CustomToolItem>) :
    RecyclerView.Adapter<ToolBoxAdapter.ToolBoxViewHolder>() {
    var itemListener: ToolItemClickListener<CustomToolItem>? = null

    class ToolBoxViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views are nullable because findViewById gives null when the layout lacks the id,
         * and onBindViewHolder then skips that view.
         */
        val title: TextView? = view.findViewById(R.id.item_custom_tool_title)
        val icon: ImageView? = view.findViewById(R.id.item_custom_tool_icon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolBoxViewHolder =
        ToolBoxViewHolder(LayoutInflater.from(context).inflate(R.layout.item_custom_box_tool_bar, parent, false))

    override fun onBindViewHolder(holder: ToolBoxViewHolder, position: Int) {
        val item = items[position]
        holder.title?.text = item.title
        holder.icon?.let { CustomToolIconBinder.bindIcon(it, item) }
        // A new listener is made on each bind, so a recycled holder's click always carries the
        // item it is showing now.
        holder.itemView.setOnClickListener(ToolBoxClickListener(item, this, holder, 0))
    }

    override fun getItemCount(): Int = items.size
}
