/*
 * Keeps QuickPhrasesContainer's selected tab, title bar and loaded phrases in step with the
 * ViewPager page. Any page scroll sets the container's userScrolled flag, and onPageSelected does
 * nothing until that flag is set. The BooleanRef is the same one given to
 * PhraseTabSelectedListener in QuickPhrasesContainer.getTabs. When it is true, setSelectTab is
 * skipped. Either way it is cleared after each handled selection.
 */
package com.vivo.ai.ime.setting.view

import androidx.viewpager.widget.ViewPager
import executor.TaskExecutor as AsyncTaskHelper
import common.input.base.lib.feature.phrases.LoadTabPhrasesTask
import common.input.base.lib.feature.phrases.TabPhrasesCallback
import kotlin.jvm.internal.Ref

open class PageChangeListener(private val container: QuickPhrasesContainer, private val ref: Ref.BooleanRef) :ViewPager.OnPageChangeListener{
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        container.userScrolled = true
    }

    override fun onPageSelected(position: Int) {
        container.also { c ->
            if (c.selectedPosition == position || !c.userScrolled) {
                return
            }
            c.selectedPosition = position
            c.tabList.forEach {
                it.isSelected = c.tabList.indexOf(it) == position
            }
            if (!ref.element) {
                c.tabLayout.setSelectTab(position)
            }
            ref.element = false
            // Page 0 is the built-in group that getTabs inserts, so it reloads every phrase. Other
            // pages load only their own group, by id, on the background executor.
            when (position) {
                0 -> {
                    c.updateTitleBar(true)
                    c.refreshPhrases()
                }
                else -> {
                    c.updateTitleBar(false)
                    val id = c.tabList[position].id
                    val f = TabPhrasesCallback(c)
                    AsyncTaskHelper.Holder.instance.execute(LoadTabPhrasesTask(f, id))
                }
            }
            c.onTabChanged(position)
        }
    }
}
