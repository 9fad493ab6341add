package tabs;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.tabs.internal.VTabLayoutInternal;

/**
 * Keeps a tab strip and a ViewPager2 in step: one tab per page, a page change moves the tab and a
 * tab click moves the page. The caller attaches its parts (adapter, page callback, tab listener,
 * adapter observer) and calls populateTabs; detach undoes them.
 */
public class VTabLayoutMediator {
    /** Names and decorates the tab of each page. */
    public interface TabConfigurationStrategy {
        void onConfigureTab(VTabLayoutInternal.Tab tab, int position);
    }

    public final VTabLayoutInternal tabLayout;
    public final ViewPager2 viewPager;
    public final TabConfigurationStrategy strategy;
    public boolean attached;
    public RecyclerView.Adapter<?> adapter;
    public PageChangeCallback pageChangeCallback;
    public TabSelectedListener tabSelectedListener;
    public AdapterObserver adapterObserver;

    public VTabLayoutMediator(VTabLayoutInternal tabLayout, ViewPager2 viewPager, TabConfigurationStrategy strategy) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.strategy = strategy;
    }

    /** Rebuilds the tabs from the adapter's pages and selects the pager's current one. */
    public void populateTabs() {
        tabLayout.removeAllTabs();
        if (adapter == null) return;
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            VTabLayoutInternal.Tab tab = tabLayout.newTab();
            strategy.onConfigureTab(tab, i);
            tabLayout.addTab(tab);
        }
        if (count > 0) {
            int current = Math.min(viewPager.getCurrentItem(), count - 1);
            if (current != tabLayout.getSelectedTabPosition()) tabLayout.d(current, true);
        }
    }

    public void detach() {
        if (adapter != null && adapterObserver != null) adapter.unregisterAdapterDataObserver(adapterObserver);
        if (tabSelectedListener != null) tabLayout.clearOnTabSelectedListeners();
        if (pageChangeCallback != null) viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        adapterObserver = null;
        tabSelectedListener = null;
        pageChangeCallback = null;
        adapter = null;
        attached = false;
    }

    /** Moves the tab indicator with the page scroll and selects the tab of the settled page. */
    public static class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
        private final VTabLayoutInternal tabLayout;

        public PageChangeCallback(VTabLayoutInternal tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tabLayout.setScrollPosition(position, positionOffset, false);
        }

        @Override
        public void onPageSelected(int position) {
            if (tabLayout.getSelectedTabPosition() != position && position < tabLayout.getTabCount()) {
                tabLayout.d(position, true);
            }
        }
    }

    /** Shows the page of the selected tab. */
    public static class TabSelectedListener implements VTabLayoutInternal.OnTabSelectedListener {
        private final ViewPager2 viewPager;
        private final boolean smoothScroll;

        public TabSelectedListener(ViewPager2 viewPager, boolean smoothScroll) {
            this.viewPager = viewPager;
            this.smoothScroll = smoothScroll;
        }

        @Override
        public void onTabSelected(VTabLayoutInternal.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition(), smoothScroll);
        }

        @Override
        public void onTabUnselected(VTabLayoutInternal.Tab tab) {
        }

        @Override
        public void onTabReselected(VTabLayoutInternal.Tab tab) {
        }
    }

    /** Rebuilds the tabs whenever the pages change. */
    public class AdapterObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            populateTabs();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            populateTabs();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            populateTabs();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            populateTabs();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            populateTabs();
        }
    }
}
