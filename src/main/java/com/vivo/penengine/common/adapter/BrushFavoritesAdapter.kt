/*
 * Lists brush names as plain text rows and tracks one selected row by position. Each bound row
 * gets a click listener built from this adapter and its holder, and handleItemClick stores the
 * clicked position, rebinds every row so only that one shows selected, then passes the view and
 * position to the listener.
 */
package com.vivo.penengine.common.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.emoji.face.keyboard.FaceItemClickListener

/**
 * The pen's favourite brushes, one row per brush name it is given. A click on a row selects it
 * and reports the view and position to the listener.
 */
class BrushFavoritesAdapter(
    private val brushes: List<String>,
    private val listener: ((View?, Int) -> Unit)?
) : RecyclerView.Adapter<BrushFavoritesAdapter.BrushFavoritesViewHolder>() {

    /**
     * -1 means no row is selected, so no row shows as selected until the first click. Only
     * handleItemClick changes it.
     */
    var selectPosition = -1
        private set

    class BrushFavoritesViewHolder(val nameView: TextView) : RecyclerView.ViewHolder(nameView)

    override fun getItemCount(): Int = brushes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrushFavoritesViewHolder =
        BrushFavoritesViewHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: BrushFavoritesViewHolder, position: Int) {
        holder.nameView.text = brushes[position]
        holder.nameView.isSelected = position == selectPosition
        holder.nameView.setOnClickListener(FaceItemClickListener(this, holder, holder, 2))
    }

    companion object {
        @JvmStatic
        fun handleItemClick(adapter: BrushFavoritesAdapter, holder: BrushFavoritesViewHolder,
                            position: RecyclerView.ViewHolder?, v: View?) {
            // Uses the holder passed as position if there is one, else the row's own holder. A row
            // that is being removed or is not yet bound gives NO_POSITION, and the click is
            // dropped.
            val index = (position ?: holder).bindingAdapterPosition
            if (index == RecyclerView.NO_POSITION) return
            adapter.selectPosition = index
            // Rebinds every row so the previously selected row loses its selected state and the
            // new one gains it.
            adapter.notifyDataSetChanged()
            adapter.listener?.invoke(v, index)
        }
    }
}
