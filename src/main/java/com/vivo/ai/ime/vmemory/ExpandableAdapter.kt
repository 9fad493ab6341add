/*
 * Binds a two-level list in which each GroupBean is a header row and its ChildBean entries appear
 * as rows beneath it while the group is expanded. Expansion state, cached group view holders and
 * adapter positions come from BaseExpandableRecyclerViewAdapter. This class supplies the holders,
 * the row views the base class needs, and the binding of text, check state, dividers, corners and
 * accessibility labels. A group and its visible children are drawn as one rounded card.
 * notifyChildrenChanged lets ExpandListener rebind only a group's child rows after a status
 * change.
 */
package com.vivo.ai.ime.vmemory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import com.torviria.core.utils.G2CornerUtil
import com.torviria.widget.dividerline.VDivider
import com.torviria.widget.selection.VCheckBox
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import dimen.DimenUtils

class ExpandableAdapter : BaseExpandableRecyclerViewAdapter<GroupBean, ChildBean>() {

    /**
     * Corner radius in pixels for the rounded card. It is set only when a group view holder is
     * created, and child binding reuses it.
     */
    private var radius: Int = 0

    /**
     * Written by ExpandListener.onGroupClick: it holds the group that was last expanded by a
     * click, or null after an expanded group is clicked.
     */
    var focusedGroup: GroupBean? = null

    /**
     * The activity assigns the loaded groups once. Positions in this list are group indexes, not
     * adapter positions.
     */
    var groups: List<GroupBean> = mutableListOf()

    override fun getGroupCount(): Int {
        return groups.size
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup): GroupVH {
        val context = parent.context
        // Falls back to 48 pixels only when the context has no resources.
        radius = context.resources?.getDimensionPixelSize(R.dimen.setting_default_radius) ?: 48
        val root = LayoutInflater.from(context).inflate(R.layout.module_entry_item, parent, false)
        return GroupVH(root)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup): ChildVH {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.module_entry_child_item, parent, false)
        return ChildVH(root)
    }

    /**
     * These getters hand the base adapter views from each holder. Each cast assumes the holder
     * came from the matching onCreate method, where group methods get a GroupVH and child methods
     * get a ChildVH.
     */
    override fun getGroupArrow(holder: RecyclerView.ViewHolder): SkinImageView {
        val skinViewHolder = holder as GroupVH
        return skinViewHolder.arrow
    }

    override fun getGroupTextLayout(holder: RecyclerView.ViewHolder): LinearLayout {
        val skinViewHolder = holder as GroupVH
        return skinViewHolder.layoutText
    }

    override fun getChildCheckLayout(holder: RecyclerView.ViewHolder): LinearLayout {
        val skinViewHolder = holder as ChildVH
        return skinViewHolder.layoutCheck
    }

    override fun getGroupCheckLayout(holder: RecyclerView.ViewHolder): LinearLayout {
        val skinViewHolder = holder as GroupVH
        return skinViewHolder.layoutCheck
    }

    override fun getChildTextLayout(holder: RecyclerView.ViewHolder): LinearLayout {
        val skinViewHolder = holder as ChildVH
        return skinViewHolder.layoutText
    }

    override fun getGroupItem(position: Int): GroupBean {
        return groups[position]
    }

    override fun onBindChildViewHolder(
        holder: RecyclerView.ViewHolder,
        group: GroupBean,
        child: ChildBean?
    ) {
        holder as ChildVH
        child as ChildBean
        holder.content.text = child.content
        holder.title.text = child.title
        // 状态: 10 选中, 20 部分选中, 30 未选中
        val checked = child.status == 10 || child.status == 20
        val checkBox = holder.checkBox
        checkBox.isChecked = checked
        // The last child is found by its index in group.children, so the comparison depends on the
        // list holding this exact child object.
        val lastChildIndex = group.children.size - 1
        val index = group.children.indexOf(child)
        val divider = holder.divider

        // The last child closes the card: its divider is hidden and it rounds the last two
        // corners, the same pair a collapsed header rounds. Other children round no corners.
        if (index == lastChildIndex) {
            divider.visibility = View.GONE // 设置分割线不可见
            val context: Context = holder.itemView.context
            if (DimenUtils.isG2CornerEnabled(context)) {
                G2CornerUtil.setViewG2Corner(holder.itemView, radius.toFloat(), false, false, true, true)
            }
        } else {
            divider.visibility = View.VISIBLE // 设置分割线可见
            val context: Context = holder.itemView.context
            if (DimenUtils.isG2CornerEnabled(context)) {
                G2CornerUtil.setViewG2Corner(holder.itemView, radius.toFloat(), false, false, false, false)
            }
        }
        // The delegate reads child.status when accessibility info is built, not at bind time, so
        // the spoken checked or unchecked state tracks later toggles of the same object.
        ViewCompat.setAccessibilityDelegate(checkBox, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.className = "android.widget.CheckBox"
                val context = host.context
                val description = if (child.status == 10 || child.status == 20) {
                    context.getString(UiR.string.desc_has_checked)
                } else {
                    context.getString(UiR.string.desc_uncheck)
                }
                info.contentDescription = description
            }
        })
    }

    override fun onBindGroupViewHolder(holder: RecyclerView.ViewHolder, group: GroupBean, expanded: Boolean) {
        holder as GroupVH
        holder.name.text = group.name
        holder.count.text = holder.itemView.context.getString(
            R.string.memory_checked_count, group.countSelected(), group.children.size
        )
        // A group with no children gets a disabled checkbox, and its status is not pushed to the
        // checkbox.
        if (group.children.size == 0) {
            holder.checkBox.isEnabled = false
        } else {
            holder.checkBox.isEnabled = true
            holder.checkBox.o(group.status)
        }

        val iconRes = if (expanded) UiR.drawable.ic_memory_up else UiR.drawable.ic_memory_down
        holder.arrow.setImageResource(iconRes)
        val context: Context = holder.itemView.context
        // The header always rounds its first two corners and rounds the last two only when
        // collapsed, because an expanded header continues into its child rows.
        if (DimenUtils.isG2CornerEnabled(context)) {
            G2CornerUtil.setViewG2Corner(holder.itemView, radius.toFloat(), true, true, !expanded, !expanded)
        }
        // The divider separates the header from its children, so it shows only while expanded.
        holder.divider.visibility = if (expanded) View.VISIBLE else View.GONE
        ViewCompat.setAccessibilityDelegate(holder.arrow, object: AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.className = "android.widget.Button"
                val description = if (expanded) {
                    host.context.getString(UiR.string.desc_up)
                } else {
                    host.context.getString(UiR.string.desc_down)
                }
                info.contentDescription = description
            }
        })

    }

    inner class GroupVH(root: View) : RecyclerView.ViewHolder(root) {
        val layoutText: LinearLayout = root.findViewById(R.id.layout_text)
        val name: SkinTextView = root.findViewById(R.id.tv_name)
        val count: SkinTextView = root.findViewById(R.id.tv_count)
        val layoutCheck: LinearLayout = root.findViewById(R.id.layout_check)
        val checkBox: VCheckBox = root.findViewById(R.id.cb_group)
        val arrow: SkinImageView = root.findViewById(R.id.iv_arrow)
        val divider: VDivider = root.findViewById(R.id.parent_item_view_divide)
    }

    inner class ChildVH(root: View) : RecyclerView.ViewHolder(root) {
        val layoutText: LinearLayout = root.findViewById(R.id.layout_text)
        val content: SkinTextView = root.findViewById(R.id.tv_content)
        val title: SkinTextView = root.findViewById(R.id.tv_title)
        val layoutCheck: LinearLayout = root.findViewById(R.id.layout_check)
        val checkBox: VCheckBox = root.findViewById(R.id.cb_child)
        val divider: VDivider = root.findViewById(R.id.item_view_divide)
    }

    fun notifyChildrenChanged(group: GroupBean) {
        val groupPosition = groups.indexOf(group)
        // Collapsed groups have no child rows on screen, so there is nothing to rebind.
        if (groupPosition < 0 || !expandedGroups.contains(group)) {
            return
        }
        val count = group.children.size
        if (count == 0) {
            return
        }
        // Child rows are assumed to follow the header directly. A header at adapter position 4
        // with 3 children rebinds positions 5, 6 and 7.
        val headerPosition = getGroupAdapterPosition(groupPosition)
        for (i in 0 until count) {
            notifyItemChanged(headerPosition + 1 + i)
        }
    }
}
