/*
 * A GridLayoutManager for the full candidate panel that catches exceptions from layout and
 * vertical scrolling, logs their stack traces under TAG, and turns off predictive animations.
 * After each completed layout it posts a request to run simple animations in the next layout pass.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ime.support.LogHelper
import appcontext.AppContextHolder
import vivo.util.VLog

/**
 * 全候选面板LayoutManager类
 */
class CandidateFullLayoutManager(context: Context?, spanCount: Int) :
    GridLayoutManager(context, spanCount) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // An IndexOutOfBoundsException from the grid layout is only logged, so it does not
        // propagate out of the RecyclerView layout pass.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: java.lang.IndexOutOfBoundsException) {
            LogHelper.log("onLayoutChildren:stacktrace:", VLog.getStackTraceString(e), TAG)
        }
    }

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        // Stays 0 when super throws, so a failed scroll reports that no distance was consumed.
        var scrollBy = 0
        try {
            scrollBy = super.scrollVerticallyBy(dy, recycler, state)
        } catch (e: Exception) {
            LogHelper.log("scrollVerticallyBy:stacktrace:", VLog.getStackTraceString(e), TAG)
        }
        return scrollBy
    }

    /**
     * Returning false stops RecyclerView from running the extra pre-layout pass that predictive
     * item animations need.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        // 布局完成后异步处理
        AppContextHolder.instance!!.post { requestSimpleAnimationsInNextLayout() }
    }

    companion object {
        private const val TAG = "CandidateFullLayoutManager"
    }
}
