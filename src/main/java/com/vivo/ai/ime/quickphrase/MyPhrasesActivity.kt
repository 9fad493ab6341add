/*
 * Shows the user's saved phrases in a list with a toolbar and a hidden bottom delete menu, and
 * switches between a normal view and an edit mode. enterEditMode changes the toolbar, slides the
 * bottom menu up and puts the adapter in edit mode. exitEditMode does the reverse and, when
 * dataChanged is set, restamps phrase times in the adapter's row order and writes them back. The
 * load callbacks replace phrases on the main-looper handler. Both onStop and a back press in edit
 * mode go through cancelEditMode, which clears selections before leaving edit mode.
 */
package com.vivo.ai.ime.quickphrase

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torviria.core.utils.VBlurUtils
import com.torviria.core.utils.VResUtils
import com.torviria.widget.blank.VBlankView
import com.torviria.widget.recyclerview.VRecyclerView
import com.torviria.widget.toolbar.VToolbar
import com.torviria.widget.vlinearmenu.VLinearMenuView
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.greendao.PhraseDao
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.skin.view.activity.BaseAppFragmentActivity
import com.vivo.ai.ime.emoji.face.aicreate.ToolbarLeftClickListener
import com.vivo.ai.ime.module.api.ffpm.FfpmRecorder
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import app.util2.AppLogger
import app.util2.DensityUtils
import app.util2.DeviceUtils
import common.PhraseLoader
import database.PhraseDaoHelper
import menu.LinearMenuItem
import pc.TitleClickListener
import s3.ToolbarBlurHelper
import util.LogUtil
import ae.ClickListener
import ao.NestedScrollListener
import bg.ToolbarMenuListener
import cg.PhraseMenuHelper
import viewutil.RecyclerViewSkinHelper
import executor.TaskExecutor
import wc.ActivityTask
import wc.AnimationEndListener
import wc.ExitEditTask
import wc.ItemClickListener
import wc.MenuItemListener
import wc.SavePhrasesTask
import wc.ToolbarActionListener

class MyPhrasesActivity() : BaseAppFragmentActivity() {
    companion object {
        /**
         * This is the first adapter position, used as the scroll-to-top target and passed to the
         * menu adjustment.
         */
        const val DEFAULT_POSITION = 0
    }

    /**
     * The current phrase list, set by the load callbacks. exitEditMode matches adapter rows
     * against it by time and unwraps it with !!, so it must be set before a save.
     */
    var phrases: List<Phrase>? = null
    val selectedPhrases = ArrayList<PhrasesBean>()
    /**
     * Load results and the delayed exit task are posted on this main-looper handler, and onDestroy
     * removes all of its pending callbacks.
     */
    val handler = Handler(Looper.getMainLooper())
    var recyclerView: VRecyclerView? = null
    var bottomMenu: VLinearMenuView? = null
    var blankView: VBlankView? = null
    var clearIcon: ImageView? = null
    var clearText: TextView? = null
    var adapter: MyPhrasesEditAdapter? = null
    var layoutManager: LinearLayoutManager? = null
    /**
     * When true, exitEditMode restamps phrase times and runs the save task.
     */
    var dataChanged: Boolean = false
    var editMode: Boolean = false
    var checkedLabel: String = ""
    var uncheckedLabel: String = ""
    /**
     * Both animators are kept so that each mode switch can cancel a running slide before starting
     * the opposite one on the same translationY.
     */
    var showAnimator: ObjectAnimator? = null
    var hideAnimator: ObjectAnimator? = null
    /**
     * This is set once enterEditMode has switched the toolbar to its edit look, and setupToolbar
     * resets it. onRestart uses it to decide whether to re-enter edit mode.
     */
    var editModeShown: Boolean = false
    val blurHelper = ToolbarBlurHelper()
    var scrollLayout: NestedScrollLayout? = null

    @SuppressLint("RestrictedApi")
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        event.keyCode
        // Only the release of this key is handled. It scrolls the list back to the first position
        // and consumes the event, and every other event goes to the default dispatch.
        if (event.action == KeyEvent.ACTION_UP && event.keyCode == KEYCODE_SCROLL_TOP_BACK) {
            AppLogger.log("MyPhrasesActivity", "dispatchKeyEvent SCROLL_TOP_BAC")
            recyclerView?.smoothScrollToPosition(DEFAULT_POSITION)
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Clears every row's selection and redraws the list before leaving edit mode, then queues
     * ExitEditTask on the handler 500 ms later. onDestroy drops that task if it is still pending.
     */
    fun cancelEditMode() {
        adapter?.let { phrasesAdapter ->
            for (bean in phrasesAdapter.dataSet as Iterable<PhrasesBean>) {
                bean.selected = false
            }
            phrasesAdapter.notifyDataSetChanged()
        }
        exitEditMode()
        handler.postDelayed(ExitEditTask(this, 0), 500)
    }

    class PhrasesLoadCallback(private val activity: MyPhrasesActivity) : PhraseLoader.LoadCallback {
        override fun onPhrasesLoaded(phraseList: MutableList<Phrase>) {
            // Posting to the main-looper handler swaps phrases and notifies the adapter on the
            // main thread, whatever thread the loader calls back from.
            activity.handler.post {
                activity.phrases = phraseList
                activity.adapter?.notifyDataSetChanged()
            }
        }
    }

    class PhrasesRefreshCallback(private val activity: MyPhrasesActivity) : PhraseLoader.LoadCallback {
        override fun onPhrasesLoaded(phraseList: MutableList<Phrase>) {
            // Same as PhrasesLoadCallback: swaps phrases and redraws on the main thread.
            activity.handler.post {
                activity.phrases = phraseList
                activity.adapter?.notifyDataSetChanged()
            }
        }
    }

    fun enterEditMode() {
        // editMode is set even when there are no phrases. The toolbar change, menu slide and
        // adapter edit mode happen only for a non-empty list, while the menu adjustment at the end
        // runs in both cases.
        editMode = true
        val phraseList = phrases
        if (!phraseList.isNullOrEmpty()) {
            val toolbar = mToolBar
            if (toolbar != null) {
                editModeShown = true
                toolbar.setEditMode(true)
                toolbar.setRightButtonText(getString(R.string.clipboard_cancel))
                toolbar.setLeftButtonClickListener(ToolbarLeftClickListener(6, this, toolbar!!))
                toolbar.setRightButtonClickListener(ToolbarActionListener(this, 0))
            }
            // Both animators are cancelled so that a hide slide still running cannot keep moving
            // the menu while the show slide starts.
            if (showAnimator != null) {
                requireNotNull(showAnimator).cancel()
            }
            if (hideAnimator != null) {
                requireNotNull(hideAnimator).cancel()
            }
            val menu = bottomMenu
            if (menu != null) {
                menu.setVisibility(View.VISIBLE)
            }
            // The menu starts at the dp2px(94f) offset below its resting place and slides to a 4f
            // offset over 300 ms. It is made visible just above so the slide can be seen.
            val height = DensityUtils.dp2px(this, 94f).toFloat()
            showAnimator = ObjectAnimator.ofFloat(bottomMenu, View.TRANSLATION_Y, height, 4f)
            showAnimator?.duration = 300
            showAnimator?.start()
            val adapter = this.adapter
            if (adapter != null) {
                adapter.setEditMode(true)
            }
        }
        if (PhraseMenuHelper.shouldAdjustMenu(this)) {
            PhraseMenuHelper.adjustMenu(this, bottomMenu, DEFAULT_POSITION)
        }
    }

    fun exitEditMode() {
        editMode = false
        // Only when dataChanged is set: each phrase is matched to its row by its old time, given a
        // new time and collected in row order.
        if (dataChanged) {
            val savedList: ArrayList<Phrase>? = adapter?.let { phrasesAdapter ->
                val phraseList = phrases!!
                val saved = ArrayList<Phrase>()
                // Worked example: with 3 rows, the first matched row gets now+6 ms, the next now+4
                // and the last now+2. Times therefore fall in the adapter's row order, each one
                // using its own currentTimeMillis read.
                var index = phrasesAdapter.dataSet.size
                for (bean in phrasesAdapter.dataSet as List<PhrasesBean>) {
                    for (phrase in phraseList) {
                        val time = phrase.time
                        if (time != null && time == bean.time) {
                            phrase.time = System.currentTimeMillis() + (index * 2).toLong()
                            saved.add(phrase)
                            index--
                        }
                    }
                }
                saved
            }

            // The database write needs a non-empty restamped list exactly as long as phrases. It
            // writes phrases itself, whose objects were restamped in place above, and it is
            // skipped when the loader's context reference is gone.
            if (savedList != null && savedList.size > 0 && savedList.size == phrases!!.size) {
                val targetList = phrases!!
                val context = PhraseLoader.contextRef?.get()
                if (context != null) {
                    PhraseDaoHelper.updatePhrases(
                        PhraseDaoHelper.getInstance(PhraseLoader.contextRef?.get()).daoSession.phraseDao as PhraseDao,
                        targetList
                    )
                }
            }
            // SavePhrasesTask is queued whenever dataChanged is set, whether or not the database
            // write above ran.
            TaskExecutor.execute(SavePhrasesTask(this, 0))
        }
        // Restoring the normal toolbar also resets editModeShown to false.
        mToolBar?.let { toolbar ->
            setupToolbar(toolbar)
        }
        if (showAnimator != null) {
            requireNotNull(showAnimator).cancel()
        }
        if (hideAnimator != null) {
            requireNotNull(hideAnimator).cancel()
        }
        val height = DensityUtils.dp2px(this, 94f).toFloat()
        // This is the reverse slide, from 4f down to the dp2px(94f) offset, and only this hide
        // slide gets the AnimationEndListener.
        hideAnimator = ObjectAnimator.ofFloat(bottomMenu, View.TRANSLATION_Y, 4f, height)
        hideAnimator?.duration = 300
        hideAnimator?.start()
        hideAnimator?.addListener(AnimationEndListener(this))
        val adapter = this.adapter
        if (adapter != null) {
            adapter.setEditMode(false)
        }
    }

    /**
     * Puts the toolbar in its normal look: it clears and re-adds the two menu items, sets both
     * title slots and wires the navigation, title and menu clicks. It is called from onCreate and
     * on each exitEditMode.
     */
    fun setupToolbar(toolbar: VToolbar) {
        editModeShown = false
        toolbar.setEditMode(false)
        toolbar.clearMenu()
        toolbar.setTitleDividerVisibility(false)
        toolbar.setNavigationIcon(3859)
        toolbar.setNavigationOnClickListener(ClickListener(26, this))
        toolbar.setCenterTitleText(toolbar.getResources().getString(R.string.my_phrases))
        toolbar.setTitle(toolbar.getResources().getString(R.string.my_phrases))
        toolbar.setOnTitleClickListener(TitleClickListener(2, this))
        toolbar.setCenterTitleClickListener(ToolbarActionListener(this, 1))
        toolbar.addMenuItem(3874, 3874)
        toolbar.addMenuItem(3857, 3857)
        toolbar.setMenuItemClickListener(ToolbarMenuListener(15, this))
    }

    override fun onBackPressed() {
        LogUtil.logValue("onBackPressed mIsEditMode ", "EditPhrasesRecycleViewActivity", editMode)
        // In edit mode, back only leaves edit mode. Otherwise Android Q finishes through the
        // transition, and other versions use the default.
        if (editMode) {
            cancelEditMode()
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            finishAfterTransition()
        } else {
            super.onBackPressed()
        }
    }

    fun clearPendingSelection() {
        selectedPhrases.clear()
        TaskExecutor.execute(ActivityTask(this, 1))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FfpmRecorder.getInstance().recordPageName("EditPhrasesRecycleViewActivity")
        setContentView(R.layout.activity_custom_edit_phrase)
        uncheckedLabel = getString(R.string.custom_symbol_uncheck)
        checkedLabel = getString(R.string.custom_symbol_check)
        val toolbar = findViewById<VToolbar>(R.id.vToolbar)
        if (toolbar != null) {
            setupToolbar(toolbar)
        }
        // mToolBar takes the found view even when it is null, and the later ?. calls then simply
        // skip the toolbar.
        mToolBar = toolbar
        scrollLayout = findViewById(R.id.nestLayout)
        val rootLayout = findViewById<ViewGroup>(R.id.root_layout)
        recyclerView = findViewById(R.id.customRecyclerView)
        bottomMenu = findViewById(R.id.bottom_menu_view)
        blankView = findViewById(R.id.blank)
        clearIcon = findViewById(R.id.ivClearBtn)
        clearText = findViewById(R.id.tvClearBtn)
        layoutManager = LinearLayoutManager(this)
        val linearLayoutManager = layoutManager
        linearLayoutManager?.setOrientation(RecyclerView.VERTICAL)
        recyclerView?.setLayoutManager(this.layoutManager)
        // recyclerView is unwrapped here, so the layout must provide customRecyclerView.
        this.adapter = MyPhrasesEditAdapter(recyclerView!!)
        // The header and footer rows, which the adapter counts around the phrases.
        this.adapter?.headerView = LayoutInflater.from(this).inflate(R.layout.my_phrases_item_header, recyclerView, false)
        this.adapter?.footerView = LayoutInflater.from(this).inflate(R.layout.my_phrases_item_footer, recyclerView, false)
        recyclerView?.setAdapter(this.adapter)
        val adapter = this.adapter
        if (adapter != null) {
            adapter.setOnItemClickLitener(ItemClickListener(this))
        }
        // The adapter's item touch helper is attached to the list so it receives touch gestures on
        // rows, and the move listener is set right after.
        val helper = this.adapter?.itemTouchHelper
        if (helper != null) {
            helper.attachToRecyclerView(recyclerView)
        }
        val phrasesAdapter = this.adapter
        if (phrasesAdapter != null) {
            phrasesAdapter.setOnMoveListener(MoveListener(this))
        }
        // With no item animator, data-set and move notifications redraw rows without animation.
        recyclerView?.setItemAnimator(null)
        recyclerView?.let { recyclerView ->
            RecyclerViewSkinHelper.applyTo(this, recyclerView)
        }
        // The delete item is added only when the menu has no items yet, so it is not added twice.
        // The click listener below is set either way.
        if (bottomMenu != null && bottomMenu!!.getListMenuNew().isEmpty()) {
            val drawable = VResUtils.getDrawable(
                (bottomMenu as VLinearMenuView).getContext() as Context,
                R.drawable.sel_custom_symbol_delete
            )
            val delBean = LinearMenuItem(
                drawable,
                0,
                (bottomMenu as VLinearMenuView).getContext().getString(
                    com.vivo.ai.ime.ui.R.string.dialog_delete
                )
            )
            bottomMenu?.setShowPopItemIcon(true)
            bottomMenu?.v(delBean)
            bottomMenu?.setMode(3)
            bottomMenu?.A()

            bottomMenu?.setClickable(true)
            bottomMenu?.setHoverEffectEnable(true)
        }
        bottomMenu?.v = MenuItemListener(this)
        val menuView = bottomMenu
        if (menuView != null) {
            // The menu starts hidden and is shown only by enterEditMode.
            menuView.setVisibility(View.GONE)
        }
        bottomMenu?.let { menu ->
            ViewCompat.setAccessibilityDelegate(menu, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.setCheckable(false)
                    info.setContentDescription(this@MyPhrasesActivity.getString(R.string.cyvito_text_delete))
                    info.setClassName("android.widget.Button")
                }
            })
        }
        if (DeviceUtils.shouldUseCustomScrollbar(this) && DensityUtils.supportsScrollbarThumb()) {
            recyclerView?.setVerticalScrollbarThumbDrawable(getDrawable(R.drawable.recycleview_scroller_bar))
        }
        mToolBar?.bringToFront()
        mToolBar?.post(ActivityTask(this, 0))
        // The system blur switch decides both the toolbar blur and the global blur flags. With
        // blur on, the toolbar blur starts at alpha 0, and the scroll listener below updates it.
        if (VBlurUtils.isSystemBlurSwitchOpened(this)) {
            mToolBar?.setViewBlurEnabled(true)
            mToolBar?.setVToolbarBlureAlpha(0.0f)
            VBlurUtils.setGlobalBlurEnabled(true)
            VBlurUtils.setGlobalViewBlurEnabled(true)
            VBlurUtils.setGlobalWindowBlurEnabled(true)
        } else {
            mToolBar?.setViewBlurEnabled(false)
            VBlurUtils.setGlobalBlurEnabled(false)
            VBlurUtils.setGlobalViewBlurEnabled(false)
            VBlurUtils.setGlobalWindowBlurEnabled(false)
        }
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Each scroll asks blurHelper to refresh the toolbar blur for the list's current
                // position.
                blurHelper.updateBlur(this@MyPhrasesActivity.recyclerView, mToolBar, this@MyPhrasesActivity)
            }
        })
        val nestedScrollLayout = scrollLayout
        nestedScrollLayout?.setNestedListener(NestedScrollListener(10, this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending load posts and the delayed exit task so that none of them run after
        // destruction.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onRestart() {
        super.onRestart()
        AppLogger.log("MyPhrasesActivity", "onRestart")
        // onStop has already run cancelEditMode, whose setupToolbar call resets editModeShown
        // whenever mToolBar is set. This branch therefore re-enters edit mode only when that reset
        // did not run.
        if (editModeShown) {
            enterEditMode()
        }
        val adapter = this.adapter
        if (adapter != null) {
            adapter.notifyItemChanged(adapter.getItemCount() - 1)
        }
    }

    override fun onResume() {
        super.onResume()
        val menu = bottomMenu
        // bottomMenu is unwrapped with !!, so resuming needs the menu view found in onCreate.
        fitNavigation(menu!!, DensityUtils.dp2px(this, 16f), false)
        TaskExecutor.execute(ActivityTask(this, 3))
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen always cancels edit mode and clears selections. A changed order is
        // still saved, because exitEditMode runs as part of the cancel.
        cancelEditMode()
    }
}
