/*
 * Forwards classic ViewPager page events to the indicator. A scroll-state change sets T and
 * redraws, scroll progress goes to A0.a, and a selected position goes to the static
 * VPageIndicatorImp.a.
 */
package app.pageindicator;

import androidx.viewpager.widget.ViewPager;

import com.torviria.widget.pageindicator.VPageIndicatorImp;

public final class ViewPagerPageListener implements ViewPager.OnPageChangeListener {
    public final VPageIndicatorImp indicator;

    public ViewPagerPageListener(VPageIndicatorImp imp) {
        this.indicator = imp;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        VPageIndicatorImp imp = this.indicator;
        // ViewPager's SCROLL_STATE_IDLE is 0, so T turns true on dragging or settling and back to
        // false when scrolling stops.
        imp.T = state != 0;
        imp.invalidate();
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Offset goes first and position second; the pixel offset is unused.
        this.indicator.A0.a(positionOffset, position);
    }

    @Override
    public final void onPageSelected(int position) {
        VPageIndicatorImp.a(this.indicator, position);
    }
}
