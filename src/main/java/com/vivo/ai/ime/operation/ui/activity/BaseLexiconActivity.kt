/*
 * Hosts a lexicon screen. It inflates a shared layout with a scrolling list, a toolbar and a
 * delete menu, lets a subclass supply the fragment and the toolbar title, and gives that fragment
 * the toolbar and delete menu before committing it into the container. onCreate and onDestroy are
 * final, so subclasses shape the screen through createFragment and label, plus any other lifecycle
 * methods they override. onDestroy clears the view and context references the fragment was given,
 * so the fragment does not keep them after the activity is gone.
 */
package com.vivo.ai.ime.operation.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ViewGroup
import com.torviria.widget.toolbar.VToolbar
import com.torviria.widget.vlinearmenu.VLinearMenuView
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.operation.R
import com.vivo.ai.ime.operation.ui.fragment.BaseLexiconFragment
import com.vivo.ai.ime.ui.skin.view.activity.BaseAppFragmentActivity
import floating.FloatingLayoutUtils
import app.util2.DeviceUtils
import app.util2.NavigationBarUtils
import dimen.DimenUtils

open class BaseLexiconActivity : BaseAppFragmentActivity() {

    /**
     * Returns null here, in which case onCreate commits no fragment and the container stays empty.
     */
    open fun createFragment(): BaseLexiconFragment? {
        return null
    }
    /**
     * Read once in onCreate as the toolbar title; subclasses replace it with a getter, and
     * onCreate reads the overriding value.
     */
    open val label: String? = ""

    @SuppressLint("MissingInflatedId")
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lexicon_main)
        mScrollLayout = findViewById(R.id.vScrollLayout)
        mNestedScrollView = findViewById(R.id.vNestedScrollView)
        mNestedScrollView?.setScrollBarEnabled(true)
        // Overfling is switched on in a posted task, so it runs in a later main-thread message
        // after onCreate has returned.
        mNestedScrollView?.post {
            mNestedScrollView?.setOverflingEnabled(true)
        }
        window.decorView.post {
        }
        deleteButton = findViewById<VLinearMenuView>(R.id.delete_btn)
        findViewById<ViewGroup>(R.id.root_layout)?.run { DimenUtils.adjustDimens(this) }
        mToolBar = findViewById<VToolbar>(R.id.common_toolbar)?.apply {
            setNavigationIcon(3859)
            setNavigationOnClickListener {
                finish()
            }
            setTitleCenter(false)
            setTitleStyle(2)
            title = label
            // Announces the title only once the title view has been laid out.
            setCenterTitleClickListener { titleView ->
                if (titleView?.isLaidOut == true) {
                    titleView.announceForAccessibility(mToolBar?.title)
                }
            }
            setOnTitleClickListener {
            }
            JoviDeviceStateManager.DeviceStateHolder.instance.run {
                // When the cached accessibility state is stale, it is refreshed from the
                // navigation-bar flags: flag 0 or flag 2 turns talkback on, and flag 1 sets
                // general accessibility. The delegate below is installed only if talkback is on at
                // this moment.
                if (talkbackCache.isStale()) {
                    val context = contextRef?.get()
                    if (context != null) {
                        val values = NavigationBarUtils.getFlags(context)
                        updateTalkbackSettings(values[0] || values[2])
                        updateAccessibilitySettings(values[1])
                    }
                }
                if (talkbackValue.isEnabled()) {
                    val accessMenuTitleHelper =
                        AccessibilityHelper<VToolbar>(this@apply).also {
                            setTitleViewAccessibilityHeading(true)
                        }
                    setNavigationAccessibilityDelegate(accessMenuTitleHelper)
                }
            }
        }
        lexiconFragment = createFragment()
        lexiconFragment?.run {
            // The toolbar and delete menu are set before the transaction is committed, so they are
            // already in place when the fragment's own lifecycle starts.
            toolbar = mToolBar

            menuView = deleteButton
            supportFragmentManager.beginTransaction()
                .replace(R.id.common_fragment_container, this).commit()
        }

        deleteButton?.run {
            fitNavigation(this, DeviceUtils.dpToPx(this@BaseLexiconActivity, 16f), false)
        }
        setToolBarBg(R.id.common_toolbar)
        if (DeviceUtils.isSdkBelow35()) {
            mNestedScrollView?.setVerticalScrollBarEnabled(true)
        }

        // A device can count as folded by display only below SDK 35. From 35 on, this is false and
        // the floating layout depends only on the two floating checks.
        val isFoldByDisplay = DeviceUtils.isSdkBelow35() && DeviceUtils.isFolderByDisplay(this)
        if (FloatingLayoutUtils.isFloatingEnabled(this) && !isFoldByDisplay && FloatingLayoutUtils.isFloatingSupported(
                this
            )
        ) {
            FloatingLayoutUtils.applyFloatingLayout(
                this, mScrollLayout, 0
            )
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Drops the fragment's references to views and context that it holds past this activity;
        // any further view handed over in onCreate would need the same treatment.
        lexiconFragment?.run {
            toolbar = null
            recyclerView = null
            menuView = null
            blankView = null
            guideTips = null
            mContext = null
        }
        lexiconFragment = null
        deleteButton = null
    }

    private var lexiconFragment: BaseLexiconFragment? = null

    var deleteButton: VLinearMenuView? = null
    companion object {
        const val INITIAL_VALUE = 0
    }
}
