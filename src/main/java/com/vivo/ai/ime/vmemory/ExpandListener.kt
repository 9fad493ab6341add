/*
 * Turns taps in the import list into changes to the status codes held by GroupBean and ChildBean
 * objects, then asks the activity's ExpandableAdapter to redraw the affected rows. Each handler
 * reads the adapter from VMemoryImportActivity and does nothing while it is null. A group check
 * pushes one status down to all of that group's children, and a child check recomputes the group
 * status from its children. A group click moves the adapter's focused group and rebinds the group
 * rows below it.
 */
package com.vivo.ai.ime.vmemory

import app.util2.LogUtil2

class ExpandListener(private val activity: VMemoryImportActivity) : ExpandableCallback<GroupBean, ChildBean?> {

    override fun onGroupCheckChanged(group: GroupBean, position: Int) {
        val adapter = activity.adapter ?: return
        // 状态: 10 选中, 30 未选中
        var newStatus = 10
        // Only two outcomes are possible: a group at 10 becomes 30, and a group at 30 or at the
        // partial 20 becomes 10, so one tap on a partial group selects it fully.
        if (group.status == 10) {
            newStatus = 30
        }
        group.status = newStatus
        // 父与子 所有全到选中 比如下
        val childList: List<ChildBean> = group.children
        var child: ChildBean
        val iterator = childList.iterator()

        // Every child copies the group's new status, so afterwards the group and all of its
        // children agree.
        while (iterator.hasNext()) {
            child = iterator.next()
            child.status = group.status
        }

        // 更新父 列表
        adapter.notifyItemChanged(position)
        // 更新子列表
        adapter.notifyChildrenChanged(group)
        LogUtil2.logInfo("ExpandableAdapter", "selectAllChild click group position:$position")

    }

    override fun onGroupLongClicked(group: GroupBean) {
        LogUtil2.logInfo("VMemoryImportActivity", "onGroupLongClicked")
    }

    override fun onInterceptGroupExpandEvent(group: GroupBean) {
        LogUtil2.logInfo("VMemoryImportActivity", "onInterceptGroupExpandEvent")
    }

    override fun onGroupClick(group: GroupBean) {
        val adapter = activity.adapter ?: return
        // expanded is read before focus changes, so clicking a collapsed group makes it the
        // focused group and clicking an expanded one clears focus; the previously focused group's
        // row is rebound through its cached view holder.
        val expanded = adapter.expandedGroups.contains(group)
        val groupFocused = adapter.focusedGroup
        val viewHolderCache = adapter.groupViewHolders
        if (groupFocused != null) {
            val viewHolder = viewHolderCache[groupFocused] as ExpandableAdapter.GroupVH
            adapter.focusedGroup = if (!expanded) group else null
            adapter.notifyItemChanged(viewHolder.bindingAdapterPosition)
        } else {
            adapter.focusedGroup = if (!expanded) group else null
        }
        val currentGroup = adapter.focusedGroup
        if (currentGroup != null) {
            val viewHolder = viewHolderCache[currentGroup] as ExpandableAdapter.GroupVH
            adapter.notifyItemChanged(viewHolder.bindingAdapterPosition)
        }
        // 刷新剩余的类别
        val groupPosition = adapter.groups.indexOf(group)
        // Every group after the clicked one is rebound too, and getGroupAdapterPosition results
        // below zero are skipped.
        if (groupPosition >= 0) {
            for (i in (groupPosition + 1) until adapter.groups.size) {
                val item = adapter.getGroupAdapterPosition(i)
                if (item >= 0) {
                    adapter.notifyItemChanged(item)
                }
            }
        }
    }

    override fun onChildCheckChanged(group: GroupBean, child: ChildBean?) {
        val adapter = activity.adapter ?: return
        if (child == null) {
            return
        }
        // 状态: 10 选中, 20 部分选中, 30 未选中
        var newStatus = 30
        // Flips only between 30 and 10: an unchecked child becomes 10, and any other status
        // becomes 30.
        if (child.status == 30) {
            newStatus = 10
        }
        child.status = newStatus

        // 判断是否选中 选中的有几个
        val size = group.children.size
        // The group status follows the count that group.countSelected() returns. With 3 children,
        // 0 selected gives 30, 3 gives 10, and 1 or 2 gives 20.
        val checked = group.countSelected()
        // 更新父状态
        if (checked == 0) {
            group.status = 30
        } else if (checked == size) {
            group.status = 10
        } else {
            group.status = 20
        }
        // Nothing is redrawn if the group is no longer in adapter.groups.
        val groupPosition = adapter.groups.indexOf(group)
        if (groupPosition >= 0) {
            val groupItem = adapter.getGroupAdapterPosition(groupPosition)
            adapter.notifyItemChanged(groupItem)
            adapter.notifyChildrenChanged(group)
        }
    }
}
