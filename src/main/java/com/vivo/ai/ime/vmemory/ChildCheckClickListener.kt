/*
 * When a child's checkbox is clicked, logs and passes the bound group and child to the adapter
 * callback's onChildCheckChanged, and does nothing when no callback is set.
 */
package com.vivo.ai.ime.vmemory

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util2.LogUtil2

/**
 * The type parameters GroupBean and ChildBean shadow the classes of the same names in this
 * package.
 */
class ChildCheckClickListener<GroupBean : ExpandableGroup<ChildBean>, ChildBean : Any>(
    private val adapter: BaseExpandableRecyclerViewAdapter<GroupBean, ChildBean>,
    private val groupBean: GroupBean, private val child: ChildBean, private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        LogUtil2.logInfo("BaseExpandableRecyclerViewAdapter", "getChildCheckbox click")
        adapter.callback?.let {
            holder.bindingAdapterPosition
            it.onChildCheckChanged(groupBean, child)
        }
    }
}
