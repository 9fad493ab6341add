/*
 * Pager adapter for clipboard pages that treats each page object as its own view. It removes a
 * page as a SkinRecyclerView when the page is destroyed, and returns POSITION_NONE so every page
 * is rebuilt after notifyDataSetChanged.
 */
package com.vivo.ai.ime.clipboard

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.vivo.ai.ime.ui.skin.view.SkinRecyclerView

class ClipboardPagerAdapter : PagerAdapter() {

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
       return view == `object`
    }

    override fun getCount(): Int {
        throw NullPointerException()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        throw NullPointerException()
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as SkinRecyclerView)
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
