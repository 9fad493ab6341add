/*
 * Hosts the quick-phrase panel: a tab row whose first tab is always the user's own phrases, a
 * ViewPager2 with one page per tab, and the shared panel title bar. loadTabs builds the tab list
 * from TabPhraseRepository. loadAllPhrases and reloadPhrases hand phrase loading to TaskExecutor,
 * and PhraseQueryCallback delivers loaded phrases through uiHandler on the main looper. The nested
 * listener classes act on items through a weak reference to the container and enforce a cap of 20
 * kept in the key-value store. Deleting goes through one shared PhraseDialog, and close, run on
 * detach, releases the dialog, title bar state and tab views.
 */
package com.vivo.ai.ime.quickphrase

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View

import androidx.profileinstaller.ContextTask
import androidx.recyclerview.widget.VivoPagerSnapHelper
import androidx.viewpager2.widget.ViewPager2

import actions.BackClickListener
import appcontext.AppContextHolder
import com.google.gson.Gson
import com.torviria.widget.tabs.VTabLayout
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.db.bean.TabPhrase
import com.vivo.ai.ime.emoji.face.aicreate.DialogCancelListener
import com.vivo.ai.ime.emoji.face.aicreate.DialogConfirmListener
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import com.vivo.ai.ime.permission.dialog.CancelAction
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.toolbar.TextCommitter
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.springkit.nestedScroll.NestedScrollLayout3
import app.util2.AppLogger
import common.PhraseLoader
import database.PhraseDaoHelper
import disposables.Disposable
import executor.TaskExecutor
import generaltask.GeneralTaskManager
import generaltask.GeneralTaskType
import ime.core.app.base.module.api.window.ImeViewHolder
import imeservices.PanelRouter
import phrasepanel.ContainerClickListener
import phrasepanel.ContainerTask
import phrasepanel.DelayedContainerTask
import phrasepanel.PhraseHandler
import phrasepanel.TabPhrasesCallback
import reflection.TypeReference
import repository.TabPhraseRepository
import storage.KvStoreProvider
import widgets.ToastHelper
import java.lang.ref.WeakReference

class QuickPhrasesContainer(context: Context) : SkinFrameLayout(context) {

    var pagerSnapHelper: VivoPagerSnapHelper? = null
    var viewPager: ViewPager2? = null
    var pagerAdapter: QuickPhrasesViewPager2Adapter? = null
    /**
     * Set to true by PageChangeCallback.onPageScrolled; onPageSelected only reads it for logging.
     */
    var pagerScrolling = false
    /**
     * The current phrase list. showDeleteDialogByPop indexes it by adapter position, and
     * updateTitleBar shows the delete button only when it is non-empty.
     */
    var phrases: List<Phrase> = ArrayList()
    var contentView: View? = null
    var tabLayoutContainer: SkinLinearLayout? = null
    lateinit var emptyView: View
    lateinit var leftIcon: SkinImageView
    lateinit var titleText: SkinTextView
    lateinit var rightIcon: SkinImageView
    lateinit var divider: View
    var tabLayout: VTabLayout? = null

    var scrollLayout: NestedScrollLayout3? = null
    var disposable: Disposable? = null
    /**
     * Runs on the main looper and holds the container only weakly, so pending messages do not keep
     * a detached panel alive; PhraseQueryCallback sends loaded lists here.
     */
    val uiHandler: PhraseHandler = PhraseHandler(Looper.getMainLooper(), 1).apply { containerRef = WeakReference(this@QuickPhrasesContainer) }
    //  默认标签栏选中标签页
    var tabPosition: Int = DEFAULT_TAB
    /**
     * The item index that onPhraseUpdated saves before it pushes the detail page.
     */
    var phrasePosition: Int = 0

    /**
     * Index 0 is always the my-phrases tab built by loadTabs; the later entries follow the
     * repository's order field.
     */
    val tabs = ArrayList<TabPhrase>()
    var styleAttribute: StyleAttribute? = null
    var needRefresh = true

    val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Only its size is read here: loadAllPhrases keeps queuing loads while it holds fewer entries
     * than tabs.
     */
    val phrasesByTab = HashMap<Int, List<Phrase>>()

    companion object {
//      默认标签页
        const val DEFAULT_TAB: Int = 0
    }

    /**
     * 重新加载短语
     */
    fun reloadPhrases() {
        val reloadTask = ContainerTask(this, 1)
        TaskExecutor.execute(reloadTask)
    }

    /**
     * 加载顶部标签页
     */
    fun loadTabs() {
        // Clearing first keeps repeated calls from stacking duplicate tabs.
        tabs.clear()
        // The my-phrases tab uses id "0" and starts selected, matching the default tabPosition of
        // 0.
        val quickPhrasesMyPhrasesTabPhrase =
            TabPhrase("0", context.getString(UiR.string.quick_phrases_my_phrases), 1)
        quickPhrasesMyPhrasesTabPhrase.isSelected = true
        tabs.add(0, quickPhrasesMyPhrasesTabPhrase)
        // The cast lets the list be sorted in place below.
        val tabList = TabPhraseRepository.instance.queryTabPhrases() as MutableList<TabPhrase>
        AppLogger.log("QuickPhrasesContainer", "queryTabList tablist size = " + tabList.size)
        if (tabList.isNotEmpty()) {
            // Sorts ascending by order, and equal orders keep their query order; for example,
            // orders 3, 1, 2 become 1, 2, 3.
            tabList.sortWith { o1, o2 ->
                when {
                    o1.order < o2.order -> -1
                    o1.order > o2.order -> 1
                    else -> 0
                }
            }
            tabs.addAll(tabList)
        } else {
            // With no user tabs, nothing is sorted; instead a DelayedContainerTask is posted to
            // the main handler one second later.
            handler.postDelayed(DelayedContainerTask(this, 1), 1000)
        }
        // The my-phrases tab was added above, so this holds on every call, and the tab row is
        // shown whenever its container still exists.
        if (tabs.size != 0) {
            tabLayoutContainer?.visibility = VISIBLE
        }
        if (null != pagerAdapter) {
            // The adapter receives the same list object, so it sees later changes to tabs once it
            // is notified.
            pagerAdapter!!.tabs = tabs
            pagerAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 为所有的Tab加载它对应的短语
     */
    fun loadAllPhrases() {
        //        如果不相等，说明还没加载完全部.
        if (phrasesByTab.size < tabs.size) {
            AppLogger.log("QuickPhrasesContainer", "mQuickPhraseViewPager2 readyLoadAllPhrases")
            // Every tab gets a task whether or not it is loaded. For example, with 3 tabs and 1
            // cached list, all 3 are queued, each with its index and id and with false where
            // PageChangeCallback passes true.
            for (i in tabs.indices) {
                val tabId = tabs[i].id
                val task = ContextTask(i, TabPhrasesCallback(false, this), tabId, 4)
                TaskExecutor.execute(task)
            }
        }
    }

    /**
     * 更新标题栏样式
     */
    fun updateTitleBar(tabSelected: Boolean) {
        // PanelTitlebar is a shared instance, so each call rewrites its whole state instead of
        // relying on what an earlier panel left there.
        PanelTitlebar.instance.let {
            it.setTitlebarVisible(true)
            it.setLeftIconVisible(false)
            it.setSearchVisible(false)
            it.setTitle(context.getString(UiR.string.panel_phrase_title))
            it.refreshTitle()
            it.setEditVisible(false)
            it.setSettingVisible(false)
            it.setBackVisible(true)
            it.setDividerVisible(true)

            var hasPhrases = true
            it.setBackClickListener(BackClickListener(3))

            // Only the my-phrases tab offers the manage and add buttons, and both are re-enabled
            // at full opacity.
            if (tabSelected) {
                it.setManageVisible(true)
                it.manageButton?.run {
                    isEnabled = true
                    alpha = 1.0f
                }

                val title = context.getString(UiR.string.desc_my_phrases_button)
                val desc = context.getString(UiR.string.desc_my_phrases_button_page)
                it.setManageDescription(title, desc)
                it.setAddVisible(true)
                it.addButton?.run {
                    isEnabled = true
                    alpha = 1.0f
                }
            } else {
                it.setManageVisible(false)
                it.setAddVisible(false)
            }
            it.setDeleteVisible(phrases.size > 0)
            it.setDeleteClickListener(ContainerClickListener(this, 1))

//            是否超过最大短语
            val addOrEditPhrasesCount =
                KvStoreProvider.instance.store.getInt(0, "ADD_OR_EDIT_PHRASES_COUNT")
            if (addOrEditPhrasesCount >= 20) {
                hasPhrases = false
            }

            it.addButton?.run {
                alpha = if (hasPhrases) {
                    1.0f
                } else {
                    0.3f
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        close()
    }

    private fun close() {
        // Releases what the panel registered, so a detached container leaves no open dialog, tab
        // listener or custom title bar state behind. The view fields are then nulled, and later ?.
        // calls such as the one in loadTabs skip them.
        disposable?.dispose()
        PhraseDialog.dismiss()
        PanelTitlebar.instance.run {
            setManageDescription(this@QuickPhrasesContainer.context.getString(UiR.string.desc_list_manage), "")
            reset()
        }
        tabLayout?.run {
            clearOnTabSelectedListeners()
            removeAllTabs()
            removeAllViews()
        }
        tabLayout = null
        contentView = null
        tabLayoutContainer = null
    }

    /**
     * Handles item menu actions. containerRef must be assigned before any callback, and each
     * action does nothing once the container has been garbage-collected.
     */
    class PhraseMenuListener : QuickPhrasesRecyclerAdapter.OnPopItemClickListener {
        lateinit var containerRef: WeakReference<QuickPhrasesContainer>
        override fun onPopItemClick(phrase: Phrase) {
            val container: QuickPhrasesContainer? = containerRef.get()
            container?.run {
                val addOrEditPhrasesCount =
                    KvStoreProvider.instance.store.getInt(0, "ADD_OR_EDIT_PHRASES_COUNT")
                // Uses the same cap of 20 as updateTitleBar: at the limit, a toast shows for 3500
                // ms and nothing else happens.
                if (addOrEditPhrasesCount >= 20) {
                    ToastHelper.show(context, context.getString(R.string.max_count_toast_tip), 3500)
                    return
                }

                PanelRouter.Holder.router.showByClearTop()
                ImeViewHolder.instance.hideIME(0)

                val handler = AppContextHolder.instance
                // Posts work that carries this container and the phrase to
                // AppContextHolder.instance; the !! throws if that holder is null.
                handler!!.post(androidx.lifecycle.a_2(28, this, phrase))
            }
        }

        override fun onPhraseUpdated(phrase: Phrase, position: Int, i: Int) {
            val container: QuickPhrasesContainer? = containerRef.get()
            container?.run {
                // The item index i is kept as phrasePosition, while the tab position travels in
                // the bundle.
                phrasePosition = i
                // The bundle keys match what QuickPhrasesDetailView.setBound reads, and 41 is the
                // present type that showDeleteDialog checks.
                val bundle = Bundle()
                bundle.putInt("tablePosition", position)
                bundle.putSerializable("phrases_item", phrase)
                PanelRouter.Holder.router.showByPush(
                    41,
                    bundle
                )
            }
        }

        override fun delete(
            position: Int
        ) {
            val container: QuickPhrasesContainer? = containerRef.get()
            container?.run {
                showDeleteDialog(position)
            }
        }
    }

    fun showDeleteDialog(position: Int) {
        // Type 41 is the detail page pushed by onPhraseUpdated; a delete confirmed from there also
        // navigates back.
        val iscenter: Boolean = PanelRouter.Holder.router.getCurrentPresentType() == 41
        showDeleteDialogByPop(position, iscenter)
    }

    /**
     * 显示删除对话框
     *
     * @param position 需要删除Phrase的位置
     */
    private fun showDeleteDialogByPop(position: Int, isCenter: Boolean) {
        val context: Context = this.context
        val callback = object : PhraseDialog.Callback {
            override fun onConfirm() {
                // The phrase is looked up by position when the user confirms, not when the dialog
                // opens.
                val phr: Phrase = phrases[position]
                // Database writes happen only while PhraseLoader still holds a live context. A
                // failed delete is only logged, and the steps below still run.
                if (PhraseLoader.contextRef?.get() != null) {
                    val helper = PhraseDaoHelper.getInstance(PhraseLoader.contextRef?.get())
                    try {
                        helper.daoSession.delete(phr)
                    } catch (e: Exception) {
                        AppLogger.log("DaoHelper", e.toString())
                    }
                }
                if (phrases.size > 0) {
                    if (PhraseLoader.contextRef?.get() != null) {
                        PhraseDaoHelper.updateAll(
                            PhraseDaoHelper.getInstance(PhraseLoader.contextRef?.get()).daoSession.phraseDao,
                            phrases
                        )
                    }
                }
                // A ContainerTask with code 2 and a reload follow whether or not the database
                // steps ran.
                val task = ContainerTask(this@QuickPhrasesContainer, 2)
                TaskExecutor.execute(task)
                reloadPhrases()
                if (isCenter) {
                    PanelRouter.Holder.router.back()
                }
            }
        }
        // Only one dialog exists at a time: while PhraseDialog.dialog is set, further delete
        // requests show nothing.
        if (PhraseDialog.dialog == null) {
            val builder = PhraseDialog(context, -3)
            builder.callback = callback
            builder.setTitle(R.string.phrases_delete)
            builder.setMessage(R.string.phrases_delete_tip)
            builder.setPositiveButton(R.string.phrases_delete, DialogConfirmListener(10, builder))
            builder.setNegativeButton(UiR.string.dialog_cancel, DialogCancelListener(6))
            val dialog = builder.create()
            PhraseDialog.dialog = dialog
            // Back cancels the dialog, but a touch outside it does not.
            dialog.setCancelable(true)
            PhraseDialog.dialog?.setOnCancelListener(CancelAction(1))
            PhraseDialog.dialog?.setCanceledOnTouchOutside(false)
            PhraseDialog.dialog?.show()
        }
    }

    /**
     * Handles taps and long presses on phrase items, with the same weak-reference pattern as
     * PhraseMenuListener.
     */
    class PhraseActionListener: QuickPhrasesRecyclerAdapter.OnItemClickListener {
        lateinit var containerRef: WeakReference<QuickPhrasesContainer>
        override fun onItemClick(phrase: Phrase) {
            val container = containerRef.get()
            container?.run {
                val nowNumber: Int =
                    KvStoreProvider.instance.store.getInt(
                        0,
                        "ADD_OR_EDIT_PHRASES_COUNT"
                    )
                // Uses the same cap of 20 as the menu path.
                if (nowNumber >= 20) {
                    ToastHelper.show(context, context.getString(R.string.max_count_toast_tip), 3500)
                    return
                }
                PanelRouter.Holder.router.showByClearTop()
                ImeViewHolder.instance.hideIME(0)
                val handler = AppContextHolder.instance
                handler!!.post(androidx.core.content.res.a_2(23, this, phrase))
            }
        }

        override fun onItemLongClick(phrase: Phrase) {
            val container = containerRef.get()
            container?.run {
                GeneralTaskManager.generalTask(
                    GeneralTaskType.PHRASE_COMMIT
                )
                // A long press commits the phrase text through TextCommitter, and null content
                // commits an empty string.
                TextCommitter().commitText(phrase.content?:"")
                // The event reported as 10135 always carries the my-phrases label as its tab name.
                val tabName = context.getString(UiR.string.quick_phrases_my_phrases)
                val phrId = phrase.getPhraseId().toString()
                PluginAgent.aop(

                    "QuickPhrasesContainer",
                    "10135",
                    null,
                    this,
                    arrayOf(
                        tabName,
                        phrId
                    )
                )
                AppLogger.log(
                    "QuickPhrasesContainer",
                    "commitPhrase tabName:$tabName phrId:$phrId"
                )
                PanelRouter.Holder.router.showByClearTop()
                // The time is stamped with now before savePhrase, so the saved phrase records this
                // commit.
                phrase.time=System.currentTimeMillis()
                PhraseLoader.savePhrase(phrase)
            }

        }

    }

    /**
     * 缓存查询结果并发送给界面处理
     */
    class PhraseQueryCallback(private val container: QuickPhrasesContainer) :
        PhraseLoader.LoadCallback {
        override fun onPhrasesLoaded(phrases: List<Phrase>) {
            val gson = Gson()
            val phrasesStr: String = gson.toJson(phrases)
            // An empty result is cached as an empty string rather than as the JSON "[]".
            val result: String = if (phrases.isEmpty()) "" else phrasesStr
            KvStoreProvider.instance.putString("quick_phrase_first_query", result)
            // Dropping all pending messages first means only the newest loaded list reaches the
            // UI.
            container.uiHandler.removeCallbacksAndMessages(null)
            val msg = Message()
            msg.obj = phrases
            container.uiHandler.sendMessage(msg)
        }
    }

    /**
     * An empty subclass that fixes List<Phrase> as the type argument of TypeReference.
     */
    class PhraseListTypeToken: TypeReference<List<Phrase>>()
}
