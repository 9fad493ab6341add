/*
 * Hands a ViewPager2 its ready-made page views: each position is its own view type, so every page
 * gets one holder wrapping that page's view from the list, and binding has nothing left to do.
 */
package com.vivo.ai.ime.keyfeedback.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/** The key feedback pages (key sound, vibration) for the ViewPager2: one built view per page. */
class KeyFeedbackViewPagerAdapter(val context: Context, val views: List<FrameLayout>) :
    RecyclerView.Adapter<KeyFeedbackViewPagerAdapter.PageHolder>() {

    class PageHolder(val page: FrameLayout) : RecyclerView.ViewHolder(page)

    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        // The view type is the page's position; the page leaves any earlier parent first, since a
        // view can have only one.
        val page = views[viewType]
        (page.parent as? ViewGroup)?.removeView(page)
        page.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return PageHolder(page)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
    }

    override fun getItemCount(): Int = views.size
}
