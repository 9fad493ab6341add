/*
 * Routes a long click by kind. Kind 0 passes the bound candidate to the adapter's long-click
 * listener and consumes the click. Any other kind reports the group as expanded to the expandable
 * adapter's callback and returns false. target and extra are cast according to kind, so a
 * mismatched pair throws ClassCastException.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util2.LogUtil2
import com.vivo.ai.ime.vmemory.BaseExpandableRecyclerViewAdapter
import com.vivo.ai.ime.vmemory.ExpandableGroup

class CandidateLongClickListener(
    val kind: Int,
    val target: Any,
    val extra: Any
) : View.OnLongClickListener {
  override fun onLongClick(v: View): Boolean {
    return when (kind) {
      0 -> {
        val holder = target as CandidateAdapter.ViewHolder
        val adapter = extra as CandidateAdapter
        val pos = holder.bindingAdapterPosition
        val size = adapter.items.size
        // bindingAdapterPosition is NO_POSITION while the holder is unbound, and the size check
        // skips a stale position past the end of the list.
        if (pos != RecyclerView.NO_POSITION && pos < size) {
          adapter.longClickListener?.onItemLongClick(pos, adapter.items.get(pos))
        } else {
          LogUtil2.logInfo("CandidateAdapter", "onItemLongClick ignored: pos=" + pos + " size=" + size)
        }
        true
      }
      else -> {
        val adapter = target as BaseExpandableRecyclerViewAdapter<ExpandableGroup<*>, Any>
        val group = extra as ExpandableGroup<*>
        adapter.callback?.onGroupExpanded(group)
        false
      }
    }
  }
}
