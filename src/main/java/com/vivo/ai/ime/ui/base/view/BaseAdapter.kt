/*
 * Holds a mutable row list for a RecyclerView and passes each bind to the row's holder when it is
 * a BaseViewHolder. The click listener is only stored here.
 */
package com.vivo.ai.ime.ui.base.view

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * Recycler adapter over [dataSet]. Each row's holder is a [BaseViewHolder] that binds itself.
 */
abstract class BaseAdapter<T>(val context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var dataSet: MutableList<T> = ArrayList()
    var itemclicklistener: OnItemClickListener? = null

    fun setOnItemClickLitener(listener: OnItemClickListener?) {
        itemclicklistener = listener
    }

    override fun getItemCount(): Int = dataSet.size

    /**
     * Holders of any other type are skipped and bind nothing.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? BaseViewHolder<T>)?.bindViewHolder(holder, position)
    }
}
