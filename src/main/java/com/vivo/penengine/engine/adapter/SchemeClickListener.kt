/*
 * Click listener bound to one adapter position: kind 0 forwards to
 * CommonColorAdapter.dispatchColorClick, and other kinds select the scheme item at that position
 * in a SchemeRecyclerAdapter.
 */
package com.vivo.penengine.engine.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.setting.adapter.SchemeRecyclerAdapter

class SchemeClickListener(
    val adapter: RecyclerView.Adapter<*>,
    val position: Int,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                CommonColorAdapter.dispatchColorClick(adapter as CommonColorAdapter, position, view)
                return
            }
            else -> {
                val holder = adapter as SchemeRecyclerAdapter
                // position is fixed when the listener is created, so it must still index
                // schemeItems at click time.
                holder.selectScheme(holder.schemeItems.get(position))
                return
            }
        }
    }
}
