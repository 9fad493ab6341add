package app.pageindicator;

import androidx.viewpager.widget.ViewPager;

import com.torviria.widget.pageindicator.VPageIndicatorImp;

public final class ViewPagerPageListener implements ViewPager.OnPageChangeListener {
    public final VPageIndicatorImp indicator;

    public ViewPagerPageListener(VPageIndicatorImp imp) {
        this.indicator = imp;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        // Dragging and settling set T true; only the idle state 0 clears it.
        boolean z = i != 0;
        VPageIndicatorImp imp = this.indicator;
        imp.T = z;
        imp.invalidate();
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
        // Offset goes first and position second; the pixel offset i2 is unused.
        this.indicator.A0.a(f, i);
    }

    @Override
    public final void onPageSelected(int i) {
        VPageIndicatorImp.a(this.indicator, i);
    }
}
