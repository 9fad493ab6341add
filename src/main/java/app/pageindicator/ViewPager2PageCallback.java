/*
 * Forwards ViewPager2 page events to the indicator. A scroll-state change sets T and redraws,
 * scroll progress goes to A0.a, and a page selection goes to the static VPageIndicatorImp.a with
 * the new position.
 */
package app.pageindicator;

import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.pageindicator.VPageIndicatorImp;

public final class ViewPager2PageCallback extends ViewPager2.OnPageChangeCallback {
    public final VPageIndicatorImp indicator;

    public ViewPager2PageCallback(VPageIndicatorImp imp) {
        this.indicator = imp;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        VPageIndicatorImp imp = this.indicator;
        // ViewPager2 uses 0 for SCROLL_STATE_IDLE, so T is true while the pager is dragging or
        // settling and false once it rests.
        imp.T = state != 0;
        imp.invalidate();
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Arguments go in as offset, then position; the pixel offset is ignored.
        this.indicator.A0.a(positionOffset, position);
    }

    @Override
    public final void onPageSelected(int position) {
        VPageIndicatorImp.a(this.indicator, position);
    }
}
