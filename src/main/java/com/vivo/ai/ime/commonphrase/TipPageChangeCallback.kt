package com.vivo.ai.ime.commonphrase

import androidx.viewpager2.widget.ViewPager2
import com.torviria.widget.pageindicator.VPageIndicator

/** Keeps the help dialog's page dots on the page that the pager shows. */
class TipPageChangeCallback(private val indicator: VPageIndicator) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        indicator.setSelection(position)
    }
}
