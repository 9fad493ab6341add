/*
 * Handles clicks for two kinds of list, with the chosen constructor fixing which. The group
 * constructor stores an expandable adapter, its group and position with mode 0, while the font
 * constructor stores a FontPreviewAdapter, position and ViewHolder with mode 1. onClick uses mode
 * to cast the stored values back, then either reports a group check change to the adapter's
 * callback or hands the click to FontPreviewAdapter.dispatchItemClick.
 */
package com.vivo.ai.ime.vmemory

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util2.LogUtil2
import com.vivo.penengine.engine.adapter.FontPreviewAdapter

class CheckClickListener : View.OnClickListener {
    private val adapter: RecyclerView.Adapter<*>
    private val target: Any
    private val position: Int
    private val mode: Int

    constructor(adapter: BaseExpandableRecyclerViewAdapter<ExpandableGroup<*>, *>, groupBean: ExpandableGroup<*>, position: Int) {
        this.adapter = adapter
        this.target = groupBean
        this.position = position
        this.mode = 0
    }

    constructor(adapter: FontPreviewAdapter, position: Int, holder: FontPreviewAdapter.ViewHolder) {
        this.adapter = adapter
        this.position = position
        this.target = holder
        this.mode = 1
    }

    override fun onClick(v: View) {
        when(mode) {
            0 -> {
                // These casts hold because mode 0 is only set by the group constructor, and they
                // smart-cast adapter and target for the callback call below.
                adapter as BaseExpandableRecyclerViewAdapter<ExpandableGroup<*>, *>
                target as ExpandableGroup<*>
                LogUtil2.logInfo("BaseExpandableRecyclerViewAdapter", "getGroupCheckbox click")
                adapter.callback?.onGroupCheckChanged(target, position)
            }
            else -> {
                FontPreviewAdapter.dispatchItemClick(
                    adapter as FontPreviewAdapter,

                    position,

                    target as FontPreviewAdapter.ViewHolder,

                    v

                )
            }
        }
    }


}
