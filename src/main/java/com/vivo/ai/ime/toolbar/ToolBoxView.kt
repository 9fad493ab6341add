package com.vivo.ai.ime.toolbar

import android.animation.Animator
import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolBarManager
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolItem
import com.vivo.ai.ime.ui.panel.view.toolbar.ToolItemClickListener
import com.vivo.ai.ime.ui.skin.view.HoverRecyclerView
import com.vivo.ai.ime.ui.view.JPermissionBannerView
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import com.vivo.widget.hover.HoverEffect

/**
 * The quick-setting toolbox panel that ToolBoxPresent builds: the permission banner, the scroll
 * layout and the grid of toolbox items (layout_tool_box is inflated into it).
 */
class ToolBoxView(context: Context) : FrameLayout(context) {
    var margins: RectF = RectF()
    var gapPoint: PointF = PointF()
    var permissionBanner: JPermissionBannerView? = null
    var scrollLayout: NestedScrollLayout? = null
    var recyclerView: HoverRecyclerView? = null
    val mToolBoxRecyclerView: HoverRecyclerView? get() = recyclerView
    var hoverEffect: HoverEffect? = null
    var adapter: ToolBoxAdapter? = null

    /** The views that the hide animation moves, and the toolbar's area above the content. */
    val contentView: View? get() = scrollLayout ?: recyclerView
    val containerView: View? get() = this
    var toolRect: RectF? = null
    var hideAnimator: Animator? = null
    var currentAnimator: Animator? = null

    /** Fills the grid with the toolbox items that are switched on; a tapped one runs its click. */
    fun loadToolItems() {
        val list = recyclerView ?: return
        val items = CustomToolBarManager.getInstance().getToolboxItems(false).filter { it.isEnabled }
        val toolAdapter = ToolBoxAdapter(context, items)
        // A tapped item runs its own click, as the tool bar's items do.
        toolAdapter.itemListener = object : ToolItemClickListener<CustomToolItem> {
            override fun onItemClick(position: Int, item: CustomToolItem) = item.onClick()
        }
        adapter = toolAdapter
        if (list.layoutManager == null) list.layoutManager = GridLayoutManager(context, COLUMNS)
        list.adapter = toolAdapter
    }

    fun refreshView() {
        adapter?.notifyDataSetChanged()
    }

    companion object {
        private const val COLUMNS = 4
    }
}
