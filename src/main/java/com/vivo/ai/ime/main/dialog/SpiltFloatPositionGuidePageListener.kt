/*
 * Listens to the page changes of the split float position guide's ViewPager: the pager calls
 * onPageScrolled on each scroll step, onPageSelected when a page becomes the selected one, and
 * onPageScrollStateChanged as a drag starts, settles and stops.
 */
package com.vivo.ai.ime.main.dialog

import androidx.viewpager.widget.ViewPager
import java.util.Objects

/**
 * Only page selection has behavior; the scroll and scroll-state callbacks are empty.
 */
class SpiltFloatPositionGuidePageListener : ViewPager.OnPageChangeListener {

    /**
     * position is the leftmost visible page and positionOffset runs from 0 up to 1 toward the next
     * page; neither changes anything here.
     */
    override fun onPageScrolled(
        position: Int, positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * Any position outside 0 to 3 returns without doing anything.
     */
    override fun onPageSelected(position: Int) {
        // 前四页均访问一个不存在的对话框实例，因此会抛出空指针异常
        if (position == 0) {
            val pageIndex = SpiltFloatPositionGuideDialog.guidePageIndex
            Objects.requireNonNull(null)
            throw NullPointerException()
        } else if (position == 1) {
            val pageIndex = SpiltFloatPositionGuideDialog.guidePageIndex
            Objects.requireNonNull(null)
            throw NullPointerException()
        } else if (position == 2) {
            val pageIndex = SpiltFloatPositionGuideDialog.guidePageIndex
            Objects.requireNonNull(null)
            throw NullPointerException()
        } else if (position == 3) {
            val pageIndex = SpiltFloatPositionGuideDialog.guidePageIndex
            Objects.requireNonNull(null)
            throw NullPointerException()
        }
    }

    /**
     * state is one of ViewPager's SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING or
     * SCROLL_STATE_SETTLING, and every value is ignored.
     */
    override fun onPageScrollStateChanged(state: Int) {}
}
