/*
 * Drives QuickPhrasesContainer from the quick-phrase ViewPager2. Each scroll state change asks the
 * container to load phrases for all tabs, and scrolling sets its pagerScrolling flag. Selecting a
 * new page updates tabPosition, the tabs' selected flags, the title bar and that page's phrases,
 * then redraws the adapter with animation.
 */
package com.vivo.ai.ime.quickphrase

import androidx.profileinstaller.ContextTask
import androidx.viewpager2.widget.ViewPager2

import app.util2.AppLogger
import executor.TaskExecutor
import phrasepanel.TabPhrasesCallback

class PageChangeCallback(private val container: QuickPhrasesContainer) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        AppLogger.log("QuickPhrasesContainer", "mQuickPhraseViewPager2 onPageScrollStateChanged")
        // loadAllPhrases queues work only while phrasesByTab has fewer entries than tabs, so once
        // every tab is loaded, repeated state changes cost nothing.
        container.loadAllPhrases()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        container.pagerScrolling = true
        AppLogger.log("QuickPhrasesContainer", "onPageScrolled")
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        val tabPosition: Int = container.tabPosition
        val pagerScrolling: Boolean = container.pagerScrolling
        AppLogger.log(
            "QuickPhrasesContainer",
            ("onPageSelected mTabPosition = " + tabPosition
                    + "; selected position = " + position
                    + "; isPagerScrolling = " + pagerScrolling)
        )
        // Reselecting the current tab does nothing. For example, a swipe from 0 to 2 sets
        // tabPosition to 2, marks only tabs[2] as selected, hides the manage and add buttons, and
        // queues a load of tabs[2]'s phrases.
        if (container.tabPosition != position) {
            container.tabPosition = position
            for (phrase in container.tabs) {
                if (container.tabs.indexOf(phrase) == position) {
                    phrase.isSelected = true
                } else {
                    phrase.isSelected = false
                }
            }
            // Index 0 is the my-phrases tab that loadTabs always inserts first, so only that tab
            // gets the editable title bar and a full phrase reload.
            if (position == 0) {
                container.updateTitleBar(true)
                container.reloadPhrases()
            } else {
                container.updateTitleBar(false)
                val tabId = container.tabs[position].id
                val task = ContextTask(
                    container.tabPosition,
                    TabPhrasesCallback(true, container),
                    tabId,
                    4
                )
                TaskExecutor.execute(task)
            }
            if (position == tabPosition) {
                return
            }
            val pagerAdapter = container.pagerAdapter
            if (null != pagerAdapter) {
                pagerAdapter.shouldAnimate = true
                pagerAdapter.notifyDataSetChanged()
            }
        }
    }

}
