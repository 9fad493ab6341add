/*
 * Gives an expandable list indexed read access to a group's children.
 */
package com.vivo.ai.ime.vmemory

interface ExpandableGroup<ChildBean> {
    fun hasChildren(): Boolean
    fun getChildCount(): Int
    fun getChild(index: Int): ChildBean
}
