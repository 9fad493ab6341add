/*
 * Runs a common-phrase panel: a ViewPager2 of tab pages with the user's phrases on page 0, a
 * memory tab at index 1 when memory data exists, and then tabs from the word-data service. A
 * bottom tab strip drives the pager, and an edit mode replaces the strip with a delete bar. Init
 * builds the tab list and queries the user's phrases, which reach page 0 through a main-looper
 * handler. It also starts one background load per tab, and each result is posted back and stored
 * under its tab index. Nested listeners hold the container weakly and route commits, edits, saves,
 * drags, deletes and selection changes back into it. onDetachedFromWindow dismisses dialogs,
 * resets the shared title bar, empties each page adapter and drops every view reference.
 */
package com.vivo.ai.ime.commonphrase

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.VivoPagerSnapHelper
import androidx.viewpager2.widget.ViewPager2
import accessibility.hover.HoverConfigHolder
import action.DeletePhraseTask
import com.google.gson.Gson
import com.vivo.ai.ime.clipboard.CancelListener
import com.vivo.ai.ime.clipboard.ClickDispatchListener
import com.vivo.ai.ime.commonphrase.bar.MyPhraseBarCallback
import com.vivo.ai.ime.commonphrase.bar.PhraseTopManageView
import com.vivo.ai.ime.commonphrase.bar.TabLayoutAndDelete
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.db.bean.TabPhrase
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.editbar.EditBarApi
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.panel.view.CommonBtnView
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import com.vivo.ai.ime.ui.util.AccessibilityUtil
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.ai.ime.vmemory.VMemoryRepository
import com.vivo.springkit.nestedScroll.NestedScrollLayout3
import ime.config2.ImeSizeCalculator
import ime.config2.ImeToastUtils
import ime.config2.ImeViewManagerApi
import viewutil.setTextSizeByLayout
import ui.dialog.DialogWindowHelper
import ui.dialog.DialogHolder as PhraseDialogHolder
import editor.PhraseEditorLauncher
import formfill.FormFillServiceHolder
import app.util2.NavigationBarUtils
import app.util2.FileUtils
import common.PhraseLoader
import app.util2.LogUtil2
import helper.PhraseRepository
import app.util2.ViewUtils
import popup.ImeCancelable
import ime.present.ImeController as ImeService
import ime.present.PresentManager
import app.service.KeyboardCacheServiceHolder
import app.service.LexiconServiceHolder
import app.service.WordDataServiceHolder
import app.speech.InputOp
import app.speech.InputStats
import app.storage.MmkvStore
import style.SkinStyleHelper
import skinstyle.loadStyleAttribute
import executor.TaskExecutor
import java.lang.ref.WeakReference

/**
 * All setup runs in init, and the query result for page 0 is queued on the main looper. When the
 * container is built on the main thread, that result is handled only after init returns.
 */
class CommonPhraseContainer(context: Context) : SkinFrameLayout(context) {

    /**
     * Used as the title bar's container view while edit mode is off (see updateTitleBar); it is
     * only read here.
     */
    var mTopTitle: ViewGroup? = null
    var mManageBtn: CommonBtnView? = null
    var mImportBtn: CommonBtnView? = null
    /**
     * Shown or hidden together with mImportBtn by updateTitleBar, and dimmed to 0.3 alpha by
     * setAddGray when adding is not allowed.
     */
    var mAddBtn: CommonBtnView? = null
    private var mEditDeleteLayout: LinearLayout? = null
    /**
     * Delete text of the edit layout. A click goes to ClickDispatchListener(3, this), and its
     * screen bounds are cached in mTitleRect for hover focus.
     */
    var mDeleteText: SkinTextView? = null
    private var mDeleteLine: View? = null

    /**
     * Receives each result of queryMyPhraseList and pushes it into page 0. Pending messages are
     * removed before every new query, so only the latest list is shown.
     */
    private var mHandler: PhraseHandler
    /**
     * Carries background load results from CategoryPhrasesLoadedCallback onto the main thread; its
     * queue is cleared on detach.
     */
    private var mMainHandler: Handler

    /**
     * Tabs in page order: index 0 is always the lexicon tab, index 1 is the memory tab when
     * present, then the queried tabs. An index here is also the pager page and the key in the
     * adapter's phrase map.
     */
    private val mTabList: MutableList<TabPhrase> = ArrayList<TabPhrase>()

    /**
     * The user's own phrases. Its size is checked against MAX_PHRASES before opening the editor
     * and when dimming the add button. It is replaced after queries, saves and drags.
     */
    private var mPhraseList: MutableList<Phrase> = ArrayList<Phrase>()
    val phraseList: MutableList<Phrase>
        get() = mPhraseList

    /**
     * Background-loaded phrases keyed by tab index. Once it holds as many entries as mTabList,
     * loadAllPhrases returns at once.
     */
    private val mLoadedPhrases = HashMap<Int, List<Phrase>>()

    private var mSnapHelper: VivoPagerSnapHelper? = null

    private var mViewPager: ViewPager2? = null
    private var mRecyclerLayout: NestedScrollLayout3? = null

    var mAdapter: CommonPhraseViewPager2Adapter? = null
    private var mBottomView: FrameLayout? = null

    private var mTabLayout: TabLayoutAndDelete? = null

    private var mTopManageView: PhraseTopManageView? = null

    /**
     * The selected page, changed only in onPageSelected, so it stays 0 until the pager reports a
     * switch. Delete, select-all and edit-mode updates act on the page adapter at this index.
     */
    var currentPosition: Int = 0

    var redDotListener: RedDotListener? = null
        private set

    private var enableFlag: Boolean = false

    /**
     * On detach its listener and anchor are unset, then it is cancelled, released and set to null.
     */
    var mPopupWindow: ImeCancelable? = null

    /** Set once the more popup is shown, so repeated taps don't stack popups. */
    var isPopupShowing = false

    /**
     * Screen bounds of mDeleteText, measured lazily by dispatchHoverEvent while the rect is empty.
     */
    private var mTitleRect: Rect? = null

    interface RedDotListener {
        fun refreshRedDot()
    }

    init {
        // The handler keeps only a weak reference, so queued messages do not keep a detached
        // container reachable, and PhraseHandler drops messages once the container is gone.
        mHandler = PhraseHandler(Looper.getMainLooper(), 0).also { it.containerRef = WeakReference(this) }
        mMainHandler = Handler(Looper.getMainLooper())
        // Inflates into this layout itself, so the findViewById calls below resolve children of
        // the inflated panel.
        LayoutInflater.from(context).inflate(R.layout.layout_quick_phrases, this)
        mDeleteText = findViewById(R.id.tvDelete)
        mEditDeleteLayout = findViewById(R.id.lin_edit_delete)
        mDeleteLine = findViewById(R.id.line_delete)
        mDeleteText?.setOnClickListener(ClickDispatchListener(3, this))
        mRecyclerLayout = findViewById(R.id.phrases_recyclerView_layout)
        mViewPager = findViewById(R.id.face_view_pager)
        // Each listener wraps this container weakly. The adapter forwards item commits, menu
        // actions, selection changes and drag ends through them.
        mAdapter = CommonPhraseViewPager2Adapter(
            CommitListener(this),
            EditListener(this),
            ItemsChangedListener(this),
            MoveEndListener(this),
        )
        mViewPager?.adapter = mAdapter
        // The tab strip gets the pager and the scroll layout to drive; both references are cleared
        // again on detach.
        mTabLayout = TabLayoutAndDelete(context)
        mTabLayout?.also { layout ->
            layout.viewPager = mViewPager
            layout.recyclerLayout = mRecyclerLayout
        }
        mBottomView = findViewById(R.id.bottom_view)
        mBottomView?.addView(mTabLayout)
        mTopManageView = PhraseTopManageView(context)
        mTopManageView?.setMOnClickListener(ManageTitleClickListener(this))
        PhraseRepository.contextRef = WeakReference(context)
        // Runs before the tab list exists. Its result is only queued here, and it fills page 0
        // later through mHandler.
        queryMyPhraseList()

        // The memory tab needs all three: the service enabled, a non-empty stored person list and
        // a non-empty built phrase list. The same test is repeated below to pick the start page.
        val isEnableVMemory = KeyboardCacheServiceHolder.service.isEnabled(context)
        val personListStr = VMemoryRepository.loadPersonList()
        val memoryList = VMemoryRepository.buildPhraseList()

        // init tab list
        mTabList.clear()
        // The lexicon tab is always first and starts selected.
        mTabList.add(0, TabPhrase(LEXICON_ID, context.getString(UiR.string.my_common_phrase), 1).apply { setSelected(true) })
        if (!isEnableVMemory || personListStr.isEmpty() || memoryList.isEmpty()) {
            LogUtil2.logInfo(MODULE_TAG, "initTabDataList isEnableVMemory:$isEnableVMemory personList.size:${personListStr.size} memoryDataList.size:${memoryList.size}")
        } else {
            mTabList.add(1, TabPhrase(VMEMORY_ID, context.getString(UiR.string.common_phrases_memory), 1))
        }
        // Queried tabs are sorted by ascending modify time and appended after the fixed tabs. E.g.
        // with memory present and tabs modified at 300 and 100, the order is lexicon, memory, 100,
        // 300.
        val tabList = WordDataServiceHolder.service.queryTabPhrases() as MutableList<TabPhrase>
        LogUtil2.logInfo(MODULE_TAG, "queryTabList tablist size = ${tabList.size}")
        if (!tabList.isEmpty()) {
            tabList.sortWith(Comparator.comparingLong(TabPhrase::modifyTime))
            mTabList.addAll(tabList)
        }
        // mTabList always holds the lexicon tab at this point, so the strip is always made
        // visible.
        if (!mTabList.isEmpty()) mTabLayout?.mBottomLayout?.visibility = View.VISIBLE
        // The adapter's own tab list is refilled with mTabList's entries and then notified.
        mAdapter?.also { adapter ->
            adapter.tabList.clear()
            adapter.tabList.addAll(mTabList)
            adapter.notifyDataSetChanged()
        }
        mTabLayout?.setTabList(mTabList.map { item -> item.name })

        if (isEnableVMemory && personListStr.isNotEmpty() && memoryList.isNotEmpty()) {
            // If page 1 was the last page selected (kept in MyPhraseBarCallback.sCurrentPage), the
            // tab strip reopens on the memory tab.
            if (MyPhraseBarCallback.sCurrentPage == 1) mTabLayout?.setSelectTab(1)
        }

        // Fills page 1 with memory phrases, then starts the background load of every tab.
        loadMemoryDataList()
        loadAllPhrases()
        LogUtil2.logInfo(MODULE_TAG, "initData")

        // With the memory tab present and page 1 remembered, the pager is left to the strip's
        // selection; in every other case it jumps to page 0 without animation.
        if (isEnableVMemory && personListStr.isNotEmpty() && memoryList.isNotEmpty()) {
            if (MyPhraseBarCallback.sCurrentPage != 1) {
                mViewPager?.setCurrentItem(0, false)
            }
        } else {
            mViewPager?.setCurrentItem(0, false)
        }

        mRecyclerLayout?.setIsDisplacement(false)
        mRecyclerLayout?.setIsViewPager(true)

        // ViewPager2's first child is its inner RecyclerView. The snap helper attaches to it and
        // is also handed to the scroll layout.
        val recyclerView = mViewPager?.getChildAt(0)
        if (recyclerView != null && recyclerView is RecyclerView) {
            mSnapHelper = VivoPagerSnapHelper().also {
                it.attachToRecyclerView(recyclerView)
            }
            mRecyclerLayout?.setVivoPagerSnapHelper(mSnapHelper)
        }
        SkinStyleHelper.applyStyle(mRecyclerLayout, context, "Clipboard_MainLayout", "Quick_Setting_MiddleLayout")
        SkinStyleHelper.applyStyle(mDeleteText, context, "Bottom_Delete_Tv", null)
        SkinStyleHelper.applyStyle(mDeleteLine, context, "Translate_Bottom_Line", null)
        mDeleteText?.setTextSizeByLayout(15, 13, -1)
        // The delete layout takes the panel's height.
        ViewUtils.setLayoutHeight(mEditDeleteLayout, ImeSizeCalculator.getPanelHeight())

        // The callback holds the container weakly. Every scroll-state change calls loadAllPhrases
        // again, which returns at once when every tab has loaded.
        mViewPager?.registerOnPageChangeCallback(MyPageChangeCallback(this))

        // Delete button of the tab strip; setEditMode shows it only in edit mode.
        mTabLayout?.mDeleteView?.setOnClickListener(CancelListener(3, this))
        // Enables the delete controls only if page 0's selection list is non-empty.
        updateDeleteState()

        // Starts empty, so the first hover measures the delete text into it.
        mTitleRect = Rect()
    }

    private fun setAddGray(isEnable: Boolean) {
        // Only the alpha changes; clicks are not blocked here.
        mAddBtn?.alpha = if (isEnable) 1.0f else 0.3f
    }

    @SuppressLint("AccessibilityFocus")
    override fun dispatchHoverEvent(event: MotionEvent): Boolean {
        val stateManager = JoviDeviceStateManager.getInstance()
        // refresh the cached accessibility states before reading them
        if (stateManager.talkbackCache.isStale()) {
            stateManager.contextRef?.get()?.also { stateContext ->
                val states = NavigationBarUtils.getFlags(stateContext)
                stateManager.updateTalkbackSettings(states[0] || states[2])
                stateManager.updateAccessibilitySettings(states[1])
            }
        }
        // Returns false without calling super, so with talkback off neither this container nor its
        // children handle hover events.
        if (!stateManager.talkbackValue.isEnabled()) {
            return false
        }
        // Measured once. If the view is not laid out yet, its size is zero, the rect stays empty
        // and is measured again on the next hover. After that the rect keeps this screen position
        // even if the text later moves.
        if (mTitleRect?.isEmpty() == true) mDeleteText?.also { view ->
            val arrPos = intArrayOf(0, 0)
            val rectTemp = Rect()
            view.getLocationOnScreen(arrPos)
            rectTemp.set(arrPos[0], arrPos[1], arrPos[0] + view.width, arrPos[1] + view.height)
            mTitleRect = rectTemp
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_HOVER_MOVE, MotionEvent.ACTION_HOVER_ENTER -> {
                // Raw coordinates are used because the rect is in screen coordinates.
                if (mTitleRect?.contains(event.rawX.toInt(), event.rawY.toInt()) == true) {
                    mDeleteText?.apply {
                        requestFocus()
                        performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
                    }
                    return true
                }
            }
        }
        return super.dispatchHoverEvent(event)
    }

    /**
     * Deletes memory phrases on page 1 after confirmation. With -1 it deletes every phrase in page
     * 1's selection list; any other value picks that index of page 1's source list. Deleting
     * clears the imported flag of the matching cards, stores the person list as JSON and rebuilds
     * the keyboard cache. Afterwards page 1 is refilled, or the memory tab and page are removed.
     */
    fun showVMemoryDeleteDialog(position: Int) {
        val recyclerAdapter = mAdapter?.getAdapterByPosition(1)
        val memoryList = recyclerAdapter?.itemsList ?: ArrayList()
        val size = memoryList.size
        val confirmCallback = object : DeleteDialogHolder.ConfirmCallback {
            override fun onConfirm() {
                // An index outside the source list yields an empty list, so confirming then only
                // leaves edit mode.
                val needDeleteList = if (position == -1) memoryList else {
                    mAdapter?.getAdapterByPosition(1)?.sourceList?.getOrNull(position)?.let { listOf(it) }
                } ?: emptyList()
                if (needDeleteList.isNotEmpty()) {
                    val deletePhrases = needDeleteList.toMutableList()
                    // Persons are looked up by id. Phrases with no person id, or whose person is
                    // missing, are skipped.
                    val personMap = VMemoryRepository.personList.associateBy { it.id }
                    for (phrase in deletePhrases) {
                        val personId = phrase.personID ?: continue
                        val person = personMap[personId] ?: continue
                        for (cardDetail in person.cardDetails) {
                            for (cardItem in cardDetail.others) {
                                // Cards are matched by card id within each card detail's other
                                // items. A matched card is only marked as not imported; it stays
                                // in the person list.
                                if (cardItem.cardId == phrase.cardID) {
                                    LogUtil2.logInfo("VMemoryRepository", "savePersonListDeleted cardItem.id:${cardItem.cardId}}")
                                    cardItem.imported = false
                                }
                            }
                        }
                    }
                    val personsJson = Gson().toJson(VMemoryRepository.personList)
                    MmkvStore.instance.putString("k_v_memory_profile", personsJson)
                    KeyboardCacheServiceHolder.service.buildKeyboardCache(VMemoryRepository.personList)
                    // The count from countCards over the updated list is stored as the imported
                    // flag (true when above 0). A non-zero count refreshes page 1; zero removes
                    // the memory tab.
                    val removedCount = VMemoryRepository.countCards(VMemoryRepository.personList)
                    MmkvStore.instance.putBoolean("k_v_memory_imported", removedCount > 0)
                    LogUtil2.logInfo("VMemoryRepository", "savePersonListDeleted count:${removedCount} jsonString:$personsJson")
                    if (removedCount != 0) {
                        val phrases = VMemoryRepository.buildPhraseList()
                        mAdapter?.also { adapter ->
                            adapter.updateDataSparse(1, phrases)
                            adapter.notifyDataSetChanged()
                        }
                    } else {
                        val memoryTabIndex = mTabList.indexOfFirst { it.id == VMEMORY_ID }
                        if (memoryTabIndex != -1) {
                            LogUtil2.logInfo(MODULE_TAG, "deleteVMemoryAt memoryTabIndex:$memoryTabIndex")
                            // The pager moves to page 0 before the memory page is removed from the
                            // adapter.
                            mViewPager?.currentItem = 0
                            mAdapter?.also { adapter ->
                                adapter.tabList.removeAt(memoryTabIndex)
                                LogUtil2.logInfo(
                                    "CommonPhraseViewPager2Adapter",
                                    " removeTab position=$memoryTabIndex  phraseListSparseArray= ${adapter.phraseListSparseArray.size}",
                                )
                                // The entry is removed by key and the rest are re-keyed in the
                                // map's iteration order. E.g. keys 0, 1, 2 with 1 removed become
                                // 0, 1 for the old 0 and 2.
                                adapter.phraseListSparseArray.remove(memoryTabIndex)
                                // re-key the remaining pages so indices stay contiguous
                                val reindexed = HashMap<Int, List<Phrase>>()
                                adapter.phraseListSparseArray.values.forEachIndexed { index, list -> reindexed[index] = list }
                                adapter.phraseListSparseArray = reindexed
                                adapter.notifyDataSetChanged()
                            }
                            // mTabList and the tab strip are changed after the adapter, so all
                            // three again list the same tabs.
                            mTabList.removeIf { it.id == VMEMORY_ID }
                            mTabLayout?.setTabList(mTabList.map { item -> item.name })
                        }
                    }
                }
                // Edit mode ends after every confirmation, whatever was deleted.
                setEditMode(isEdit = false, isSlide = false)
            }
        }
        // The branches differ only in the first text: -1 passes a text with the selected count,
        // any other position the single-item delete tip. In both, the dialog_delete string gets a
        // DialogClickHandler that runs confirmCallback, and dialog_cancel gets a no-op listener.
        if (position == -1) {
            val builder = com.torviria.widget.dialog.k_2(context, -3)
            builder.O(context.getString(R.string.want_to_delete_n_items, size))
            builder.H(R.string.delete_v_memory_select)
            builder.L(UiR.string.dialog_delete, DialogClickHandler(1, confirmCallback))
            builder.J(UiR.string.dialog_cancel, DialogNoopClickListener(1))
            DeleteDialogHolder.builder = builder
        } else {
            val builder = com.torviria.widget.dialog.k_2(context, -3)
            builder.N(R.string.phrases_delete_tip)
            builder.H(R.string.delete_v_memory_select)
            builder.L(UiR.string.dialog_delete, DialogClickHandler(1, confirmCallback))
            builder.J(UiR.string.dialog_cancel, DialogNoopClickListener(1))
            DeleteDialogHolder.builder = builder
        }
        // The dialog is kept in DeleteDialogHolder, so onDetachedFromWindow can dismiss it;
        // touching outside does not close it.
        DeleteDialogHolder.dialog = DeleteDialogHolder.builder?.a()
        DialogWindowHelper.setupWindow(context, DeleteDialogHolder.dialog!!.window)
        DeleteDialogHolder.dialog?.setCanceledOnTouchOutside(false)
        LogUtil2.logInfo("VMemoryDeleteDialog", "showDialog")
        DeleteDialogHolder.dialog?.show()
    }

    /**
     * Refills page 1 only when tab 1 is the memory tab and both the stored person list and the
     * built phrase list are non-empty. Otherwise page 1's data is left as it was.
     */
    fun loadMemoryDataList() {
        LogUtil2.logInfo(MODULE_TAG, "initMemoryDataList mTabList:$mTabList")
        if (mTabList.size > 1) {
            if (mTabList[1].id == VMEMORY_ID) {
                val personListStr = VMemoryRepository.loadPersonList()
                LogUtil2.logInfo(
                    MODULE_TAG,
                    "initMemoryDataList personList:$personListStr",
                )
                if (personListStr.isNotEmpty()) {
                    val memoryDataList = VMemoryRepository.buildPhraseList()
                    LogUtil2.logInfo(
                        MODULE_TAG,
                        "initMemoryDataList memoryDataList:$memoryDataList",
                    )
                    if (memoryDataList.isNotEmpty()) {
                        mAdapter?.updateDataSparse(1, memoryDataList)
                    }
                } else {
                    LogUtil2.logError(MODULE_TAG, "initMemoryDataList personListStr empty")
                }
            }
        }
    }

    /**
     * On the memory page with encrypted form-fill data, it opens the decrypt page instead of edit
     * mode. Otherwise it enters edit mode and resets the selected count shown to 0.
     */
    fun onClickManageImageView() {
        if (currentPosition == 1) {
            if (FormFillServiceHolder.service.isEncrypt()) {
                LogUtil2.logInfo(MODULE_TAG, "onClickManageImageView isEncrypt")
                FormFillServiceHolder.service.jumpToDecryptPage(
                    context,
                    1,
                )
                return
            }
        }
        SkinManager.getInstance().playDefaultSoundAndVibrator()
        setEditMode(true, false)
        mTopManageView?.updateSelectedCount(0, false)
    }

    class MyPageChangeCallback(containerView: CommonPhraseContainer) : ViewPager2.OnPageChangeCallback() {
        private val ownerRef = WeakReference(containerView)

        /**
         * Retries loadAllPhrases on every scroll-state change; nothing happens once all tabs have
         * results.
         */
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            ownerRef.get()?.also { container ->
                LogUtil2.logInfo(MODULE_TAG, "onPageScrollStateChanged")
                container.loadAllPhrases()
            }
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            val container = ownerRef.get()
            // Selecting the page already current is ignored, so sound, tab state and edit mode
            // change once per real page switch.
            if (container == null || container.currentPosition == position) {
                return
            }
            SkinManager.getInstance().playDefaultSoundAndVibrator()
            container.currentPosition = position
            // Stored statically, so a new container can reopen the memory page (see init).
            MyPhraseBarCallback.sCurrentPage = position
            container.mTabList.forEachIndexed { index, tab -> tab.setSelected(index == position) }
            // Passing isSlide true leaves edit mode without notifying the adapter's pages.
            container.setEditMode(false, isSlide = true)
        }
    }

    /**
     * A null query result keeps the old mPhraseList but is still sent, and PhraseHandler then
     * drops it because null is not a List. Pending results are removed first, so an older list
     * cannot overwrite this one.
     */
    fun queryMyPhraseList() {
        val phrases = PhraseRepository.queryMyPhrases()
        LogUtil2.logInfo(
            MODULE_TAG,
            "queryMyPhraseList:  $phrases",
        )
        if (phrases != null) {
            mPhraseList = phrases
        }
        mHandler.removeCallbacksAndMessages(null)
        val msg = Message()
        msg.obj = phrases
        mHandler.sendMessage(msg)
    }

    /**
     * Starts one background task per tab with the tab's id and index. Each result lands in
     * mLoadedPhrases and the adapter under that index through CategoryPhrasesLoadedCallback. The
     * guard counts only finished loads, so a call made before every result has arrived starts a
     * task for each tab again.
     */
    fun loadAllPhrases() {
        if (mLoadedPhrases.size >= mTabList.size) {
            return
        }
        LogUtil2.logInfo(
            MODULE_TAG,
            "readyLoadAllPhrases",
        )
        mTabList.forEachIndexed { i, item ->
            val tabId = item.id
            TaskExecutor.execute(
                androidx.profileinstaller.ResultOrReportTask(tabId, i, 1, CategoryPhrasesLoadedCallback(this)),
                "queryCategoryPhrases",
            )
        }
    }

    /** The more popup's first entry: a new phrase, through the same checks as an edit. */
    fun onMoreFirstItemClick() = checkAndShowEditPhrase(0, null)

    /**
     * The delete button of edit mode: the current page's delete dialog, for the item at itemIndex
     * or, with -1, for every selected item.
     */
    fun selectGroup(itemIndex: Int) {
        // Page 0 uses the phrase dialog. Page 1 uses the memory dialog only if tab 1 is the memory
        // tab. Other pages do nothing.
        when (currentPosition) {
            0 -> showPhraseDeleteDialog(itemIndex)
            1 -> if (mTabList.getOrNull(1)?.id == VMEMORY_ID) showVMemoryDeleteDialog(itemIndex)
        }
    }

    /**
     * With the pay limit set, no editor opens; a toast shows instead, the edit text when the
     * phrase has content, else the general text. Without it the editor opens only below 500
     * phrases; at 500, even an edit of an existing phrase gets a 3500 ms toast.
     */
    fun checkAndShowEditPhrase(position: Int, phrase: Phrase?) {
        val payLimit = ImeViewManagerApi.getInstance().config.payLimit
        if (payLimit) {
            if (!phrase?.content.isNullOrEmpty()) {
                ImeToastUtils.showToastResource(R.string.useful_expressions_cannot_use_edit, context)
            } else {
                ImeToastUtils.showToastResource(R.string.useful_expressions_cannot_use, context)
            }
        } else {
            if (mPhraseList.size < MAX_PHRASES) {
                // Position 0 maps to mode 0 and any other position to 1; the last argument tells
                // whether an existing phrase is passed.
                PhraseEditorLauncher.instance.show(if (position == 0) 0 else 1, phrase, phrase != null)
                PluginAgent.aop(
                    "CommonPhraseContainer",
                    "10337",
                    null,
                    this@CommonPhraseContainer,
                    arrayOf<Any>(2),
                )
            } else {
                ImeToastUtils.showToastTextDuration(
                    context,
                    context.getString(R.string.max_count_toast_tip),
                    3500,
                )
            }
        }
    }

    /**
     * Teardown runs in this order: every open dialog is dismissed, then the shared PanelTitlebar
     * is released, its container cleared and its manage label and hover text reset. Next each page
     * adapter is detached from its touch helper, released and emptied. Last, the views, handlers
     * and lists are cleared.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        PhraseDialogHolder.dismissDialog()
        if (DeleteDialogHolder.dialog?.isShowing == true) {
            DeleteDialogHolder.dialog?.dismiss()
        }
        CommonPhraseDeleteDialog.dismissCurrentDialog()
        if (CommonPhraseTipDialog.dialog?.isShowing == true) {
            CommonPhraseTipDialog.dialog?.dismiss()
            LogUtil2.logInfo("CommonPhraseTipDialog", "dismissDialog")
        }
        PanelTitlebar.getInstance().release()
        LogUtil2.logInfo("VMemoryRepository", "exitTab")
        // Replaces the memory person list held in VMemoryRepository with an empty one.
        VMemoryRepository.personList = ArrayList()
        PanelTitlebar.getInstance().setContainerView(null)
        val label = context.getString(UiR.string.desc_list_manage)
        val manageLayout = PanelTitlebar.getInstance().manageLayout
        manageLayout?.contentDescription = label
        PanelTitlebar.getInstance().manageIcon?.contentDescription = label
        PanelTitlebar.getInstance().manageLayout?.apply {
            HoverConfigHolder.instance!!.getCache().withDescription(label, "").applyTo(this, null)
        }
        mTopManageView?.setMOnClickListener(null)
        // Each page adapter gets its drag helper detached and its source list, selection list and
        // handler queue cleared before the adapter's own lists are cleared.
        mAdapter?.also { adapter ->
            adapter.recyclerAdapters.forEach { recyclerAdapter ->
                recyclerAdapter.itemTouchHelper.attachToRecyclerView(null)
                recyclerAdapter.release()
                recyclerAdapter.sourceList.clear()
                recyclerAdapter.itemsList.clear()
                recyclerAdapter.handler.removeCallbacksAndMessages(null)
            }
            adapter.recyclerAdapters.clear()
            adapter.tabList.clear()
            adapter.phraseListSparseArray.clear()
            LogUtil2.logInfo(
                "CommonPhraseViewPager2Adapter",
                " release phraseListSparseArray= ${adapter.phraseListSparseArray.size}",
            )
        }
        mTabLayout?.also { layout ->
            layout.viewPager = null
            layout.recyclerLayout = null
        }
        mTabLayout?.mDeleteView?.setOnClickListener(null)
        mPopupWindow?.setOnItemClickListener(null)
        mPopupWindow?.cancel()
        mPopupWindow?.release()
        mPopupWindow?.setAnchorView(null)
        mPopupWindow = null
        removeAllViews()
        mSnapHelper = null
        mViewPager?.adapter = null
        mViewPager = null
        mAdapter = null
        mRecyclerLayout = null
        // Pending query results and posted load results are dropped, so none runs after teardown.
        mHandler.removeCallbacksAndMessages(null)
        mMainHandler.removeCallbacksAndMessages(null)
        mTabLayout = null
        mTopManageView = null
        mTabList.clear()
        mPhraseList.clear()
        mLoadedPhrases.clear()
    }

    /**
     * Delete is enabled when the current page's selection list is non-empty; a missing page
     * adapter counts as nothing selected. The strip's delete view and mDeleteText both follow
     * this. Disabled text keeps the skin color at alpha 185 of 255.
     */
    fun updateDeleteState() {
        var hasSelected = false
        val selectedItems = mAdapter?.getAdapterByPosition(currentPosition)?.itemsList
        if (selectedItems != null && !selectedItems.isEmpty()) {
            hasSelected = true
        }
        mTabLayout?.mDeleteView?.isEnabled = hasSelected
        mTabLayout?.updateColor()
        (mDeleteText ?: return).also {
            fun updateButton() {
                it.isEnabled = hasSelected
                SkinManager.getInstance().loadStyleAttribute(
                    "Bottom_Delete_Tv",
                )?.also { attribute ->
                    if (hasSelected) {
                        it.setTextColor(attribute.getmTextColor())
                    } else {
                        val textColor = attribute.getmTextColor()
                        it.setTextColor(
                            Color.argb(185, Color.red(textColor), Color.green(textColor), Color.blue(textColor)),
                        )
                    }
                }
            }
            AccessibilityUtil.suppressA11yTemporarily(it) { updateButton() }
        }
    }

    /**
     * Edit mode hides the bottom strip, shows the delete layout and turns off pager swiping, so
     * the page cannot change while items are selected. Leaving edit mode reverses all three.
     */
    fun setEditMode(isEdit: Boolean, isSlide: Boolean) {
        mTabLayout?.mDeleteView?.visibility = if (isEdit) View.VISIBLE else View.GONE
        updateTitleBar(isEdit)
        updateDeleteState()
        mAdapter?.also { adapter ->
            adapter.isEditMode = isEdit
            if (!isSlide) {
                // The range covers every tab position, so each page rebinds with the new edit
                // flag.
                adapter.notifyItemRangeChanged(0, adapter.tabList.size)
            }
        }

        if (isEdit) {
            mBottomView?.visibility = View.GONE
            mEditDeleteLayout?.visibility = View.VISIBLE
            mViewPager?.isUserInputEnabled = false
        } else {
            mBottomView?.visibility = View.VISIBLE
            mEditDeleteLayout?.visibility = View.GONE
            mViewPager?.isUserInputEnabled = true
        }
    }

    /** Shows the page again: sets edit mode to [isEdit] and reloads the phrases and the memory list. */
    fun refresh(isEdit: Boolean) {
        setEditMode(isEdit, false)
        queryMyPhraseList()
        loadMemoryDataList()
    }

    /**
     * The current page's view type controls the import and add buttons. Types 0 and 1 show them,
     * other types hide them, and with no adapter the type is -1, which hides them too. The red dot
     * is refreshed in both cases.
     */
    fun updateTitleBar(isEdit: Boolean) {
        val viewType = mAdapter?.getItemViewType(currentPosition) ?: -1
        if (viewType == 0 || viewType == 1) {
            mImportBtn?.visibility = View.VISIBLE
            mAddBtn?.visibility = View.VISIBLE
            redDotListener?.refreshRedDot()
        } else {
            mImportBtn?.visibility = View.GONE
            mAddBtn?.visibility = View.GONE
            redDotListener?.refreshRedDot()
        }

        PanelTitlebar.getInstance().also { barView ->
            barView.setBackVisible(true)
            barView.setTitleVisible(true)
            barView.setMoreVisible(!isEdit)
        }
        // In edit mode the bar hosts the manage view's top view; otherwise it hosts mTopTitle.
        PanelTitlebar.getInstance()
            .setContainerView(if (isEdit) mTopManageView?.mTopView else mTopTitle)
        PanelTitlebar.getInstance().setBackClickListener(CommonPhraseClickListener(0))
        // 是否超过最大限制
        val isPay = ImeViewManagerApi.getInstance().config.payLimit
        // The add button is fully opaque only when the pay limit is off, the edit bar is hidden
        // and there are fewer than 500 phrases. E.g. 499 phrases give 1.0 and 500 give 0.3.
        if (!isPay && !EditBarApi.getInstance().isImeEditBarShow()) {
            setAddGray(mPhraseList.size < MAX_PHRASES)
        } else {
            setAddGray(false)
        }
    }

    fun setRedDotListener(redDotListener: RedDotListener) {
        this.redDotListener = redDotListener
    }

    /**
     * On any selection change it refreshes the delete state and the manage view's count. "All
     * selected" is true when the selection and source sizes match, which also holds on an empty
     * page (0 == 0).
     */
    class ItemsChangedListener(containerView: CommonPhraseContainer) : CommonPhraseRecyclerAdapter.OnSelectionChangedListener {
        private val containerRef = WeakReference(containerView)
        override fun onItemsChanged() {
            containerRef.get()?.also { container ->
                container.updateDeleteState()

                val adapter = container.mAdapter?.getAdapterByPosition(container.currentPosition)
                val checkedItems = adapter?.itemsList?.size ?: 0
                container.mTopManageView?.updateSelectedCount(
                    checkedItems,
                    adapter != null && adapter.itemsList.size == adapter.sourceList.size,
                )
            }
        }
    }

    /** The manage bar: choose all (or none) on the current page, or leave manage mode. */
    class ManageTitleClickListener(containerView: CommonPhraseContainer) : PhraseTopManageView.Listener {
        private val containerRef = WeakReference(containerView)
        /**
         * Replaces the selection with the whole source list or clears it, then calls the page
         * adapter's selection listener if it is still set.
         */
        override fun onChoiceAll(all: Boolean) {
            containerRef.get()?.also { container ->
                val adapter = container.mAdapter?.getAdapterByPosition(container.currentPosition) ?: return@also
                adapter.itemsList.clear()
                if (all) adapter.itemsList.addAll(adapter.sourceList)
                adapter.notifyDataSetChanged()
                adapter.selectionListenerRef?.get()?.onItemsChanged()
            }
        }

        override fun onCancel() {
            containerRef.get()?.setEditMode(isEdit = false, isSlide = false)
        }
    }

    /** Shows the user's phrases, as queried, on page 0. */
    class PhraseHandler(looper: Looper, private val kind: Int) : Handler(looper) {
        var containerRef: WeakReference<CommonPhraseContainer>? = null
        override fun handleMessage(msg: Message) {
            val container = containerRef?.get() ?: return
            @Suppress("UNCHECKED_CAST")
            val phrases = msg.obj as? List<Phrase> ?: return
            container.mAdapter?.updateDataSparse(0, phrases)
            // The title bar is refreshed because the add button's state depends on the phrase
            // count.
            container.updateTitleBar(container.mAdapter?.isEditMode == true)
        }
    }

    /** Keeps a tab's phrases, loaded in the background, and shows them on its page. */
    class CategoryPhrasesLoadedCallback(containerView: CommonPhraseContainer) : PhraseLoader.PhraseCallback {
        private val containerRef = WeakReference(containerView)
        /**
         * length serves as the tab index. The result is stored and shown on the main thread, so
         * mLoadedPhrases changes only there.
         */
        override fun onPhrasesLoaded(length: Int, phrases: List<Phrase>) {
            containerRef.get()?.also { container ->
                container.mMainHandler.post {
                    container.mLoadedPhrases[length] = phrases
                    container.mAdapter?.updateDataSparse(length, phrases)
                }
            }
        }
    }

    class MoveEndListener(containerView: CommonPhraseContainer) : CommonPhraseRecyclerAdapter.OnMoveEndListener {
        private val containerRef = WeakReference(containerView)
        /**
         * After a drag, the item now at targetPosition gets a time one above the next item's, or
         * one below the previous item's when it is last. Then every item is restamped in list
         * order. The copy is a new list but holds the same Phrase objects, so the page's source
         * items get the new times too.
         */
        override fun onMoveEnd(currentPosition: Int, targetPosition: Int, tabId: String) {
            containerRef.get()?.also { container ->
                LogUtil2.logInfo(MODULE_TAG, "onMoveEnd currentPosition $currentPosition , targetPosition $targetPosition")
                if (currentPosition == targetPosition) {
                    return@also
                }
                val adapter = container.mAdapter?.getAdapterByPosition(container.currentPosition) ?: return@also
                val itemsList = adapter.sourceList

                val newPhraseList = itemsList.toMutableList()
                if (targetPosition >= 0 && targetPosition < newPhraseList.size) {
                    val currentItem = newPhraseList[targetPosition]
                    currentItem.time = if (targetPosition + 1 < itemsList.size) {
                        val nextItem = itemsList[targetPosition + 1]
                        (nextItem.time ?: 0L) + 1
                    } else {
                        val nextItem = itemsList[targetPosition - 1]
                        (nextItem.time ?: 0L) - 1
                    }
                }
                // Times fall by 1000 per item from now, so the first item is the newest. An item
                // whose current time passes isMillisTimestamp gets ten times the value. E.g. at
                // now = N, three items get N, N-1000, N-2000 (each times 10 where that check is
                // true).
                var flagTime = System.currentTimeMillis()
                newPhraseList.forEach { phrase ->
                    phrase.time = if (FileUtils.isMillisTimestamp(phrase.time) == true) (flagTime * 10) else flagTime
                    flagTime -= 1000
                }

                // Only the lexicon and memory tabs are saved; a reorder on another tab changes
                // times in memory only.
                if (tabId == LEXICON_ID) {
                    PhraseRepository.savePhrases(newPhraseList, true)
                }

                if (tabId == VMEMORY_ID) {
                    VMemoryRepository.savePersonList(newPhraseList)
                }
            }
        }
    }

    class CommitListener(containerView: CommonPhraseContainer) : CommonPhraseRecyclerAdapter.OnItemClickListener {
        private val containerRef = WeakReference(containerView)
        /**
         * Built-in phrases that were never modified are refused with a toast. Any other phrase is
         * committed with empty text for null content, the panel returns to the top, and the
         * phrase's time is set to now and saved.
         */
        override fun commitPhrase(phrase: Phrase) {
            containerRef.get()?.also { container ->
                if (phrase.isBuiltIn == 1 && phrase.isModify != 1) {
                    ImeToastUtils.showToastText(
                        container.context,
                        container.context.getString(R.string.phrases_commit_toast_tip),
                    )
                    return
                }
                InputStats.record(InputOp.PHRASE_COMMIT)
                ImeService.instance.commitText(phrase.content ?: "", true)
                val tabName = container.context.getString(UiR.string.my_common_phrase)
                val phraseId = phrase.phraseId.toString()
                PluginAgent.aop("CommonPhraseContainer", "10135", null, container, arrayOf<Any>(tabName, phraseId))
                LogUtil2.logInfo(MODULE_TAG, "commitPhrase tabName:$tabName phrId:$phraseId")
                PresentManager.getInstance().showByClearTop()
                phrase.time = System.currentTimeMillis()
                PhraseRepository.savePhrase(phrase)
            }
        }

        /**
         * On each drag state change, swiping follows enable. Page 0 and mPhraseList are reloaded
         * from all stored phrases, then the lexicon is synced.
         */
        override fun onDragStateChanged(enable: Boolean) {
            containerRef.get()?.mViewPager?.setUserInputEnabled(enable)
            val phrases = PhraseRepository.queryAllPhrases()
            containerRef.get()?.mAdapter?.updateDataSparse(
                0,
                phrases,
            )
            containerRef.get()?.mPhraseList = phrases.toMutableList()

            containerRef.get()?.also { container ->
                LexiconServiceHolder.service.sync(container.context, true)
            }
        }
    }

    class EditListener(containerView: CommonPhraseContainer) : CommonPhraseRecyclerAdapter.OnMenuActionListener {
        private val containerRef = WeakReference(containerView)
        /**
         * Uses the limit checks of checkAndShowEditPhrase. For position 0 an extra event with
         * argument 3 is sent, even when the editor was refused.
         */
        override fun onPhraseEdit(position: Int, phrase: Phrase) {
            containerRef.get()?.also { container ->
                container.checkAndShowEditPhrase(position, phrase)
                if (position == 0) {
                    PluginAgent.aop(
                        "CommonPhraseContainer",
                        "10337",
                        null,
                        container,
                        arrayOf<Any>(3),
                    )
                }
            }
        }

        override fun onPhraseSend(tabPosition: Int, phrase: Phrase?) {
            containerRef.get()?.also {
                val phraseTabBean = Bundle()
                phraseTabBean.putInt("tablePosition", tabPosition)
                phraseTabBean.putSerializable("phrases_item", phrase)
                PresentManager.getInstance().showByPush(
                    41,
                    phraseTabBean,
                )
            }
        }

        /**
         * A time that fails isMillisTimestamp becomes now times 10, otherwise now. For the lexicon
         * tab, the phrase is saved, all phrases are re-read and saved back, and page 0's adapter,
         * the adapter map and mPhraseList get that list before a lexicon sync. For the memory tab,
         * page 1's source list is written as the person list and the rebuilt phrase list is shown
         * on page 1.
         */
        override fun onPhraseSaved(tabId: String, phrase: Phrase) {
            containerRef.get()?.also { container ->
                val isMillis = FileUtils.isMillisTimestamp(phrase.time)
                val currentTimeMillis = System.currentTimeMillis()
                phrase.time = if (isMillis != true) currentTimeMillis * 10 else currentTimeMillis
                if (tabId == LEXICON_ID) {
                    PhraseRepository.savePhrase(phrase)
                    val phrases = PhraseRepository.queryAllPhrases()

                    PhraseRepository.savePhrases(phrases, false)
                    container.mAdapter?.getAdapterByPosition(0)?.updateData(
                        phrases,
                        0,
                        container.mTabList[0].id,
                    )
                    container.mAdapter?.updateDataSparse(0, phrases)
                    container.mPhraseList = phrases.toMutableList()
                    LexiconServiceHolder.service.sync(container.context, true)
                } else if (tabId == VMEMORY_ID) {
                    container.mAdapter?.getAdapterByPosition(1)?.also { recyclerAdapter ->
                        VMemoryRepository.savePersonList(recyclerAdapter.sourceList)
                        val memoryList = VMemoryRepository.buildPhraseList()
                        container.mAdapter?.getAdapterByPosition(1)?.updateData(
                            memoryList,
                            1,
                            container.mTabList[1].id,
                        )
                        container.mAdapter?.updateDataSparse(1, memoryList)
                    }
                }
            }
        }

        /**
         * Single-item delete from a page's menu: tabs 0 and 1 open their dialogs and other tabs
         * are ignored. Unlike selectGroup, tab 1 is not checked to be the memory tab.
         */
        override fun delete(tabIndex: Int, itemIndex: Int) {
            when (tabIndex) {
                0 -> containerRef.get()?.also { container ->
                    container.showPhraseDeleteDialog(itemIndex)
                }
                1 -> containerRef.get()?.also { container ->
                    container.showVMemoryDeleteDialog(itemIndex)
                }
            }
        }
    }

    /**
     * LEXICON_ID and VMEMORY_ID are the ids of the two fixed tabs. MAX_PHRASES caps the user's
     * phrases for the editor and the add button.
     */
    companion object {
        private const val MODULE_TAG = "CommonPhraseContainer"
        private const val LEXICON_ID = "0"
        private const val VMEMORY_ID = "xiaov"
        private const val MAX_PHRASES = 500
    }

    /**
     * Only one delete dialog exists at a time. If CommonPhraseDeleteDialog.currentDialog is set, nothing
     * is shown. With -1, the message shows the selected count of the current page.
     */
    fun showPhraseDeleteDialog(position: Int) {
        // Read before the dialog opens, so the message shows the selection count at that moment.
        val selectedCount = mAdapter?.getAdapterByPosition(currentPosition)?.itemsList?.size ?: 0
        val confirmListener = object : CommonPhraseDeleteDialog.Callback {
            override fun onConfirm() {
                // On confirm the user's phrases are re-read, then a DeletePhraseTask with position
                // runs in the background.
                val phrases = PhraseRepository.queryMyPhrases()
                if (phrases != null) {
                    mPhraseList = phrases
                }
                TaskExecutor.execute(DeletePhraseTask(position, this@CommonPhraseContainer, 1), "delete_phrase")
            }
        }
        LogUtil2.logInfo("CommonPhraseDeleteDialog", "show")
        if (CommonPhraseDeleteDialog.currentDialog == null) {
            val deleteDialog = CommonPhraseDeleteDialog(context, -3)
            deleteDialog.callback = confirmListener
            if (position == -1) {
                deleteDialog.setMessageText(
                    context.getString(R.string.phrases_mutl_delete_tip, selectedCount.toString()),
                )
            } else {
                deleteDialog.setMessage(R.string.phrases_delete_tip)
            }
            deleteDialog.setPositiveButton(R.string.phrases_delete, DialogClickHandler(0, deleteDialog))
            deleteDialog.setNegativeButton(UiR.string.dialog_cancel, DialogNoopClickListener(0))
            // Back cancels the dialog, but touching outside does not, and the cancel listener is
            // set on the stored dialog.
            CommonPhraseDeleteDialog.currentDialog = deleteDialog.create().also { it.setCancelable(true) }
            CommonPhraseDeleteDialog.currentDialog?.setOnCancelListener(CommonPhraseCancelListener())
            CommonPhraseDeleteDialog.currentDialog?.setCanceledOnTouchOutside(false)
            CommonPhraseDeleteDialog.currentDialog?.show()
        }
    }
}
