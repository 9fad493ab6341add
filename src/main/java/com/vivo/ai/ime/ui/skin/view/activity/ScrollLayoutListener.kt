/*
 * Spring-layout callback that initToolBarBlur installs when system blur is on. Plain scroll
 * changes recompute the toolbar blur from the scroll view. Content translation becomes scroll
 * blur, computed from the layout's bottom padding and the shared calculator's threshold and ratio.
 * Fling and interrupt events are ignored.
 */
package com.vivo.ai.ime.ui.skin.view.activity

import android.view.View
import androidx.core.widget.NestedScrollView
import app.blur.BlurCalculator
import app.blur.NestedScrollViewBlur
import com.torviria.widget.toolbar.VToolbar
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import scroll.NestedScrollCallback

class ScrollLayoutListener(
    private val layout: NestedScrollLayout,
    private val blur: NestedScrollViewBlur,
    private val activity: BaseAppFragmentActivity,
    private val nestedScrollView: NestedScrollView,
    private val toolbar: VToolbar
) : NestedScrollCallback {

    override fun OnFlingOverScrollStart() {
    }

    override fun OnFlingOverScrollEnd() {
    }

    override fun OnUserInterruptScroll() {
    }

    override fun OnScrollChange(
        view: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        blur.applyBlur(nestedScrollView, toolbar, activity)
    }

    override fun OnTransContent(offset: Float) {
        BlurCalculator.applyScrollBlur(
            offset,
            layout.getChildBottomPadding(),
            blur.threshold,
            blur.blurRatio,
            this.activity
        )

        // The scroll view is read from the activity at call time, so once onDestroy clears it the
        // safe call skips this step.
        activity.mNestedScrollView?.a?.m(offset)
    }
}
