/*
 * Lists the events an expandable list reports to its host; collapse and expand have empty
 * defaults, so implementers must supply only the other five handlers.
 */
package com.vivo.ai.ime.vmemory

interface ExpandableCallback<GroupBean : ExpandableGroup<*>, ChildBean> {
    fun onGroupCollapsed(group: GroupBean) {}
    fun onGroupExpanded(group: GroupBean) {}
    fun onGroupLongClicked(group: GroupBean)
    fun onInterceptGroupExpandEvent(group: GroupBean)
    fun onGroupCheckChanged(group: GroupBean, position: Int)
    fun onChildCheckChanged(group: GroupBean, child: ChildBean)
    fun onGroupClick(group: GroupBean)
}
