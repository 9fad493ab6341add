package com.vivo.ai.ime.ui.base.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of a [BaseAdapter] row; the adapter hands every bind to [bindViewHolder].
 */
open class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun bindViewHolder(holder: BaseViewHolder<T>, position: Int) {
    }
}
