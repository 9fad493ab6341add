package com.vivo.ai.ime.commonphrase.bar

import android.content.Context
import android.graphics.Color
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.callbacks.CallbackDispatcher
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.vivo.ai.ime.setting.R
import com.vivo.springkit.nestedScroll.NestedScrollLayout3

/**
 * The bottom bar of the common phrase panel: one tab a phrase page, joined to the pager, and the
 * delete button that edit mode shows in its place.
 */
class TabLayoutAndDelete(context: Context) : FrameLayout(context) {
    var viewPager: ViewPager2? = null
    var recyclerLayout: NestedScrollLayout3? = null
    var tabTitles: List<String>? = null
        private set

    // The tab bar's own theme, as symbol_keyboard_layout gives its tabs: the input method's is none of the kit's.
    private val tabLayout = TabLayout(ContextThemeWrapper(context, com.google.android.material.R.style.Theme_MaterialComponents_Light))
    private var mediator: TabLayoutMediator? = null

    val mBottomLayout = LinearLayout(context).apply {
        addView(tabLayout, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    val mDeleteView = TextView(context).apply {
        setText(R.string.clipboard_delete)
        gravity = Gravity.CENTER
        visibility = View.GONE
    }

    init {
        addView(mBottomLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(mDeleteView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        updateColor()
    }

    /** Shows one tab a title, joined to the pager when there is one. */
    fun setTabList(titles: List<String>) {
        tabTitles = titles
        mediator?.detach()
        mediator = null
        val pager = viewPager
        if (pager == null) {
            tabLayout.removeAllTabs()
            titles.forEach { tabLayout.addTab(tabLayout.newTab().setText(it)) }
        } else {
            mediator = TabLayoutMediator(tabLayout, pager, CallbackDispatcher(0, this)).also { it.attach() }
        }
    }

    fun setSelectTab(position: Int) {
        tabLayout.getTabAt(position)?.select()
        viewPager?.setCurrentItem(position, false)
    }

    /** The delete button reads dimmed while it is disabled. */
    fun updateColor() {
        mDeleteView.setTextColor(if (mDeleteView.isEnabled) Color.RED else Color.argb(185, 255, 0, 0))
    }
}
