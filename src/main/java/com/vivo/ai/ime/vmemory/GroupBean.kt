/*
 * A named group with a status and a fixed child list, exposed through ExpandableGroup.
 */
package com.vivo.ai.ime.vmemory

class GroupBean(var status: Int, val id: String, val name: String, val children: List<ChildBean>) :
    ExpandableGroup<ChildBean> {
    override fun hasChildren(): Boolean {
        return children.isNotEmpty()
    }

    /**
     * Counts children whose status is 10; for example, statuses 10, 0 and 10 give 2.
     */
    fun countSelected(): Int {
        return children.filter { it.status == 10 }.size
    }

    override fun getChild(index: Int) : ChildBean {
        return children[index]
    }

    override fun getChildCount(): Int {
        return children.size
    }
}
