/*
 * Whenever the ViewPager's adapter changes, calls t(false) on the indicator. Neither the old nor
 * the new adapter passed in is read.
 */
package app.pageindicator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torviria.widget.pageindicator.VPageIndicatorImp;

public final class ViewPagerAdapterListener implements ViewPager.OnAdapterChangeListener {
    public final VPageIndicatorImp indicator;

    public ViewPagerAdapterListener(VPageIndicatorImp imp) {
        this.indicator = imp;
    }

    @Override
    public final void onAdapterChanged(ViewPager viewPager, PagerAdapter pagerAdapter, PagerAdapter pagerAdapter2) {
        this.indicator.t(false);
    }
}
