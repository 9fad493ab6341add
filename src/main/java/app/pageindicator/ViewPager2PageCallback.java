package app.pageindicator;

import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.pageindicator.VPageIndicatorImp;

public final class ViewPager2PageCallback extends ViewPager2.OnPageChangeCallback {
    public final VPageIndicatorImp indicator;

    public ViewPager2PageCallback(VPageIndicatorImp imp) {
        this.indicator = imp;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        // Same rule as the ViewPager listener: T is false only in the idle state 0.
        boolean z = i != 0;
        VPageIndicatorImp imp = this.indicator;
        imp.T = z;
        imp.invalidate();
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
        // Arguments go in as offset, then position; the pixel offset i2 is ignored.
        this.indicator.A0.a(f, i);
    }

    @Override
    public final void onPageSelected(int i) {
        VPageIndicatorImp.a(this.indicator, i);
    }
}
