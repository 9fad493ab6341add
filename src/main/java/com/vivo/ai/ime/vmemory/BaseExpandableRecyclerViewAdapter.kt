package com.vivo.ai.ime.vmemory

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Two-level list: each group header is followed by its child rows while the group is expanded.
 * Subclasses create and bind the rows; this class keeps the expanded groups, maps adapter positions
 * to groups and children, and wires the header and check clicks to [callback].
 */
abstract class BaseExpandableRecyclerViewAdapter<G : ExpandableGroup<*>, C> :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var callback: ExpandableCallback<G, C?>? = null

    /** Groups whose children are shown. */
    val expandedGroups: MutableSet<G> = mutableSetOf()

    /** The holder each group header was last bound to. */
    val groupViewHolders: MutableMap<G, RecyclerView.ViewHolder> = mutableMapOf()

    fun setMListener(listener: ExpandableCallback<G, C?>?) {
        callback = listener
    }

    abstract fun getGroupCount(): Int
    abstract fun getGroupItem(position: Int): G
    abstract fun onCreateGroupViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
    abstract fun onCreateChildViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
    abstract fun onBindGroupViewHolder(holder: RecyclerView.ViewHolder, group: G, expanded: Boolean)
    abstract fun onBindChildViewHolder(holder: RecyclerView.ViewHolder, group: G, child: C?)
    abstract fun getGroupArrow(holder: RecyclerView.ViewHolder): View
    abstract fun getGroupTextLayout(holder: RecyclerView.ViewHolder): LinearLayout
    abstract fun getGroupCheckLayout(holder: RecyclerView.ViewHolder): LinearLayout
    abstract fun getChildCheckLayout(holder: RecyclerView.ViewHolder): LinearLayout
    abstract fun getChildTextLayout(holder: RecyclerView.ViewHolder): LinearLayout

    private fun rowCount(group: G): Int = 1 + if (expandedGroups.contains(group)) group.getChildCount() else 0

    /** Adapter position of the header of the group at [groupIndex]. */
    fun getGroupAdapterPosition(groupIndex: Int): Int {
        if (groupIndex < 0 || groupIndex >= getGroupCount()) return -1
        var position = 0
        for (i in 0 until groupIndex) position += rowCount(getGroupItem(i))
        return position
    }

    /** The group index and child index (-1 for the header) at an adapter position. */
    private fun locate(position: Int): Pair<Int, Int> {
        var start = 0
        for (i in 0 until getGroupCount()) {
            val rows = rowCount(getGroupItem(i))
            if (position < start + rows) return Pair(i, position - start - 1)
            start += rows
        }
        throw IndexOutOfBoundsException("position $position")
    }

    override fun getItemCount(): Int = (0 until getGroupCount()).sumOf { rowCount(getGroupItem(it)) }

    override fun getItemViewType(position: Int): Int = if (locate(position).second < 0) TYPE_GROUP else TYPE_CHILD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_GROUP) onCreateGroupViewHolder(parent) else onCreateChildViewHolder(parent)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (groupIndex, childIndex) = locate(position)
        val group = getGroupItem(groupIndex)
        if (childIndex < 0) {
            groupViewHolders[group] = holder
            onBindGroupViewHolder(holder, group, expandedGroups.contains(group))
            val toggle = View.OnClickListener { toggleGroup(group, holder) }
            getGroupTextLayout(holder).setOnClickListener(toggle)
            getGroupArrow(holder).setOnClickListener(toggle)
            getGroupTextLayout(holder).setOnLongClickListener {
                callback?.onGroupLongClicked(group)
                true
            }
            getGroupCheckLayout(holder).setOnClickListener(
                CheckClickListener(this as BaseExpandableRecyclerViewAdapter<ExpandableGroup<*>, *>, group, position)
            )
        } else {
            val child = group.getChild(childIndex) as C?
            onBindChildViewHolder(holder, group, child)
            if (child != null) {
                val checkListener = ChildCheckClickListener(
                    this as BaseExpandableRecyclerViewAdapter<ExpandableGroup<Any>, Any>,
                    group as ExpandableGroup<Any>, child as Any, holder
                )
                getChildCheckLayout(holder).setOnClickListener(checkListener)
                getChildTextLayout(holder).setOnClickListener(checkListener)
            }
        }
    }

    /** Shows a group header's expanded state again after a toggle made outside the adapter. */
    fun onGroupExpandStateChanged(holder: RecyclerView.ViewHolder, group: G, expanded: Boolean) {
        onBindGroupViewHolder(holder, group, expanded)
    }

    /** Expands or collapses a group from its header; a group without children is not expanded. */
    private fun toggleGroup(group: G, holder: RecyclerView.ViewHolder) {
        callback?.onGroupClick(group)
        if (!group.hasChildren()) {
            callback?.onInterceptGroupExpandEvent(group)
            return
        }
        val position = holder.bindingAdapterPosition
        if (position < 0) return
        if (expandedGroups.remove(group)) {
            notifyItemRangeRemoved(position + 1, group.getChildCount())
            callback?.onGroupCollapsed(group)
        } else {
            expandedGroups.add(group)
            notifyItemRangeInserted(position + 1, group.getChildCount())
            callback?.onGroupExpanded(group)
        }
        notifyItemChanged(position)
    }

    companion object {
        const val TYPE_GROUP = 1
        const val TYPE_CHILD = 2
    }
}
