/*
 * ViewPager adapter for symbol pages that reports a page count of zero, matches a page view to its
 * key object by equality, and returns POSITION_NONE so that each notifyDataSetChanged makes the
 * pager drop and request all of its pages again.
 */
package com.vivo.ai.ime.symbol.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.vivo.ai.ime.ui.skin.view.SkinRecyclerView

class SymbolPagerAdapter : PagerAdapter(){
    override fun getCount(): Int {
        return 0
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj;
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        view as SkinRecyclerView
        container.removeView(view)
        throw NullPointerException()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        throw NullPointerException()
    }

    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }
}
