/*
 * Keeps the page indicator, the refresh of the newly selected page and the auto-scroll message in
 * step with a ViewPager2. The switch view owns both the handler and the pager. This callback only
 * adds messages to and removes them from that handler, and only notifies the pager's adapter.
 */
package com.vivo.ai.ime.ui.panel.view.stylus;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.pageindicator.VPageIndicator;

import app.util2.AppLogger;

/// 页面切换回调
/// 1.{@link VPageIndicator}: 更新页面的指示器
/// 2.刷新当前选中的页面
/// 3.拖动时暂停自动滚动，停止后恢复
public final class GuidePageChangeCallback extends ViewPager2.OnPageChangeCallback {
    private final DragSelectConfig pageData;
    private final GuidePageSwitchView switchView;
    private final VPageIndicator indicator;

    public GuidePageChangeCallback(GuidePageSwitchView switchView,
                            VPageIndicator indicator,
                            DragSelectConfig pageData) {
        this.switchView = switchView;
        this.indicator = indicator;
        this.pageData = pageData;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        Handler handler = switchView.autoScrollHandler;
        // 11002: 自动滚动消息
        switch (state) {
            case ViewPager2.SCROLL_STATE_DRAGGING:  // 拖动
                // Drops any queued auto-scroll message so nothing advances the page while the
                // finger is down; SCROLL_STATE_SETTLING matches no case and changes nothing.
                handler.removeMessages(11002);
                break;
            case ViewPager2.SCROLL_STATE_IDLE:      // 已到达指定位置
                // Schedules the next automatic advance 3000 ms after the pager comes to rest.
                handler.sendEmptyMessageDelayed(11002, 3000L);
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Wraps the adapter position into the page count, e.g. with 3 pages position 7 selects dot
        // 1; pages must not be empty here.
        indicator.setSelection(position % pageData.pages.size());
        // 更新切换点的选中状态
        RecyclerView.Adapter<?> adapter = switchView.viewPager.getAdapter();
        // ViewPager2 keeps its internal RecyclerView as child 0, and notifying that view during
        // layout would throw, hence the checks below.
        View mViewPage = switchView.viewPager.getChildAt(0);
        if (adapter != null) {
            if (mViewPage instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) mViewPage;
                if (!recyclerView.isComputingLayout()
                        && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.notifyItemChanged(position);
                } else {
                    // 布局计算或滚动中不能直接刷新，延后执行
                    recyclerView.post(() -> adapter.notifyItemChanged(position));
                }
            } else {
                AppLogger.logWarning("GuidePageSwitchView", "adapter notifyItemChanged");
                adapter.notifyItemChanged(position);
            }
        }
    }
}
