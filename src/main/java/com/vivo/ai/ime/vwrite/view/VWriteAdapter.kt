package com.vivo.ai.ime.vwrite.view

import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The V-Write result list: one row per written text of [dataSet], and a loading row at the end
 * while [loading] is set. A retry asked for from a row goes to the [listener].
 */
class VWriteAdapter(@JvmField val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** A text that was written. */
    class Item(@JvmField val content: String)

    /** Told when a failed write is to be retried. */
    fun interface RetryListener {
        fun onRetry()
    }

    /** Told when a row is dragged from the point where the finger went down. */
    fun interface OnItemDragListener {
        fun onItemDrag(view: View, downPoint: Point, item: Any?, dragging: Boolean)
    }

    /** A row of a written text; [downPoint] keeps where the finger went down. */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField
        val downPoint = Point()
    }

    /** The row shown while a text is being written. */
    class LoadingHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    @JvmField
    val dataSet: MutableList<Item> = ArrayList()

    @JvmField
    var loading = false

    /** Width of a row, taken from the first laid-out loading row; 0 until then. */
    @JvmField
    var itemWidth = 0

    @JvmField
    var listener: RetryListener? = null

    @JvmField
    var dragListener: OnItemDragListener? = null

    /** The retry listener, under the names the click listeners read it by. */
    val callback: RetryListener?
        get() = listener

    val retryListener: RetryListener?
        get() = listener

    override fun getItemCount(): Int = dataSet.size + if (loading) 1 else 0

    override fun getItemViewType(position: Int): Int = if (position < dataSet.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = TextView(parent.context)
        return if (viewType == 0) ViewHolder(view) else LoadingHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            (holder.itemView as TextView).text = dataSet[position].content
        }
    }
}
