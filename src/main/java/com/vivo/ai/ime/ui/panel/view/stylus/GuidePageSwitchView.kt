package com.vivo.ai.ime.ui.panel.view.stylus

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * The stylus guide's pages in a pager that scrolls on by itself: message 11002 on
 * autoScrollHandler moves to the next page.
 */
class GuidePageSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    @JvmField
    val viewPager = ViewPager2(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    @JvmField
    val autoScrollHandler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == 11002) {
            viewPager.currentItem = viewPager.currentItem + 1
            true
        } else {
            false
        }
    }

    val mHandler: Handler?
        get() = autoScrollHandler

    val contentView: View
        get() = this

    /** The view of the page shown now. */
    val currentPageView: View
        get() = (viewPager.getChildAt(0) as RecyclerView).layoutManager!!.findViewByPosition(viewPager.currentItem)!!

    init {
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                pageIndex = position
            }
        })
    }

    companion object {
        /** The page selected last. */
        @JvmStatic
        var pageIndex = 0
    }
}
