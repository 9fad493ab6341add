package com.vivo.ai.ime.setting.clipboard

import androidx.viewpager.widget.ViewPager

/** A swipe to another clipboard page selects that page's tab in the bottom bar. */
class PageChangeListener(private val clipboardView: ClipboardView) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        clipboardView.selectTab(position, false)
    }
}
