/*
 * Shows a ClipboardModel as a full-size, one-column grid with check-box selection. The init block
 * first builds the adapter, the layout manager and the SelectionHelper, then applies the skin.
 * Only after that does it attach the item and selection listeners, each of which is handed this
 * view. Detaching from the window drops the child views and clears the recycled view pool.
 */
package com.vivo.ai.ime.setting.clipboard

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.skin.view.SkinRecyclerView
import ime.shared.app.core.setting.clipboard.ClipboardItemListener
import ime.shared.core.common.feature.clipboard.ClipboardModel
import ime.shared.app.core.setting.clipboard.ClipboardSelectionListener
import ime.shared.app.core.setting.clipboard.SelectionHelper
import com.vivo.ai.ime.common.utils.SkinUtils

class ClipboardRecyclerView(context: Context, val model: ClipboardModel, val mTab: Int) :
        SkinRecyclerView(context) {
    private val adapter:ClipboardAdapter
    private val layoutManager: GridLayoutManager
    var selectionHelper: SelectionHelper? = null
    /** The list's adapter and layout manager, as the pager and the clipboard view read them. */
    val clipboardAdapter: ClipboardAdapter get() = adapter
    val linearLayoutManager: GridLayoutManager get() = layoutManager

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // With no item animator, adapter updates redraw rows in place without move or fade
        // animations.
        itemAnimator = null
        adapter = ClipboardAdapter(context, model)
        setAdapter(adapter)
        // A span count of 1 makes the grid lay rows out one under another, like a vertical list.
        layoutManager = GridLayoutManager(context, 1)
        setLayoutManager(layoutManager)
        selectionHelper = SelectionHelper(context, this)
        // Tells the helper which child view id inside a row is the check box.
        selectionHelper?.checkBoxId = R.id.check_box
        SkinUtils.applySkin(this, context, true)
        adapter.listener = ClipboardItemListener(this)
        selectionHelper?.selectionListener = ClipboardSelectionListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing both children and the pool means a later reattach rebuilds every row from the
        // adapter rather than reusing old holders.
        this.removeAllViews()
        recycledViewPool.clear()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
