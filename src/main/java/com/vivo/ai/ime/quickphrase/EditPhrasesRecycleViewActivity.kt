/*
 * Hosts the quick-phrase list in a RecyclerView with a header and footer, and switches between a
 * normal state and an edit state in which a delete bar slides up from the bottom. initTitleBar
 * restores the normal toolbar, while enterEditMode swaps in edit-mode buttons and starts the
 * slide-in animation. exitEditMode first writes back any pending reordering, then resets the
 * toolbar and slides the bar out. The enter and exit paths share `phrases`, `listAdapter`,
 * `pendingSave`, `inEditMode` and the two animators. onStop always runs exitEditMode, so leaving
 * the screen ends edit mode and saves any pending order.
 */
package com.vivo.ai.ime.quickphrase

import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torviria.widget.tabs.VTabLayout
import com.torviria.widget.vgearseekbar.VGearSeekbarCompat
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.skin.view.activity.VBaseActivity
import com.vivo.ai.ime.module.api.skin.FaceSkinConfig
import app.ime.support.LogHelper
import com.vivo.ai.ime.db.bean.Phrase
import helper.PhraseRepository
import ime.base.app.core.quickphrase.AddClickListener
import ime.base.app.core.quickphrase.BackClickListener
import ime.base.app.core.quickphrase.CenterTitleClickListener
import ime.base.app.core.quickphrase.ClearTask
import ime.base.app.core.quickphrase.DeleteAnimatorListener
import ime.base.app.core.quickphrase.DeleteClickListener
import ime.base.app.core.quickphrase.EditClickListener
import ime.base.app.core.quickphrase.ItemClickListener
import ime.base.app.core.quickphrase.LeftButtonClickListener
import ime.base.app.core.quickphrase.MoveListener
import ime.base.app.core.quickphrase.ResumeTask
import ime.base.app.core.quickphrase.RightButtonClickListener
import ime.base.app.core.quickphrase.SaveTask
import ime.base.app.core.quickphrase.TitleClickListener
import executor.TaskExecutor as TaskRunner
import app.util2.DensityUtils
import app.util2.DeviceUtils
import com.vivo.ai.ime.util.Logger
import com.vivo.ai.ime.common.utils.SkinUtils

class EditPhrasesRecycleViewActivity : VBaseActivity() {

    /**
     * Source phrases that exitEditMode re-stamps and saves. Null or empty blocks edit mode, and it
     * must be non-null whenever `pendingSave` is true, because exitEditMode force-unwraps it.
     */
    var phrases: MutableList<Phrase>? = null
    var phrasesList: MutableList<PhrasesBean> = mutableListOf()
    var inEditMode: Boolean = false

    /**
     * When true, exitEditMode rewrites phrase times from the adapter's current order before
     * saving.
     */
    var pendingSave: Boolean = false

    lateinit var checkTips: String
    lateinit var uncheckTips: String
    lateinit var recyclerView: RecyclerView
    lateinit var mLayoutManager: LinearLayoutManager
    lateinit var listAdapter: MyPhrasesEditAdapter

    companion object {
        const val MODE_NORMAL = 0
    }

    val handler = Handler(Looper.getMainLooper())

    //正常态->编辑态 delete layout 的属性动画
    var enterAnimator: ObjectAnimator? = null

    //编辑态->正常态 delete layout 的属性动画
    var exitAnimator: ObjectAnimator? = null

    override fun initData(bundle: Bundle?) {

    }

    /**
     * onStop has already run exitEditMode, which clears `inEditMode` through initTitleBar, so this
     * only re-enters edit mode if something sets the flag again before the restart.
     */
    override fun onRestart() {
        super.onRestart()
        Logger.info("EditPhrasesRecycleViewActivity", "onRestart")
        if (inEditMode) {
            enterEditMode()
        }
    }

    /**
     * Does nothing when there are no phrases, so an empty list cannot enter edit mode.
     */
    fun enterEditMode() {
        if (phrases.isNullOrEmpty()) {
            return
        }
        inEditMode = true
        toolbar.setEditMode(true)
        val finishText = getString(R.string.clipboard_cancel)
        toolbar.setRightButtonText(finishText)
        this.setTitleLeftButtonClickListener(LeftButtonClickListener(this))
        this.setTitleRightButtonClickListener(RightButtonClickListener(this))

        // Cancels both animators so that a half-finished exit does not fight the new slide-in.
        enterAnimator?.cancel()
        exitAnimator?.cancel()
        findViewById<LinearLayout>(R.id.deleteContentLayout).visibility = View.VISIBLE
        // 94dp converted to pixels is the start offset, so the delete bar rises from 94dp below to
        // 4px. At density 3 that is 282px to 4px over 300 ms.
        val scrollHeight = DensityUtils.dp2px(this, 94f).toFloat()
        enterAnimator =
            ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.deleteLayout), View.TRANSLATION_Y, scrollHeight, 4f)
        enterAnimator?.duration = 300
        enterAnimator?.start()
        //列表状态 刷新
        listAdapter.setEditMode(true)
    }

    /**
     * Runs even when edit mode was never entered, because onStop calls it unconditionally.
     */
    fun exitEditMode() {
        if (pendingSave) {
            // Re-stamp the phrases in the list's current order; earlier items get later times
            val datas = this.phrases!!
            val updateList = mutableListOf<Phrase>()
            // Walks the adapter order from the top with a countdown, so that with 3 items the
            // first match gets roughly now+6, the second now+4 and the third now+2. Each phrase is
            // matched to a list item by equal `time` values, and index drops once per match, so
            // duplicate times consume extra steps.
            var index = listAdapter.dataSet.size
            for (item in listAdapter.dataSet) {
                for (phrase in datas) {
                    if (phrase.time == item.time) {
                        phrase.time = System.currentTimeMillis() + index * 2
                        updateList.add(phrase)
                        index--
                    }
                }
            }
            // Saves only when the number of matched phrases equals the number of phrases. A
            // mismatch from duplicate or missing times skips this save, but SaveTask is still
            // submitted.
            if (updateList.size > 0 && updateList.size == phrases!!.size) {
                PhraseRepository.savePhrases(this.phrases!!, true)
            }
            TaskRunner.Holder.instance.execute(SaveTask(this))

        }

        initTitleBar()

        // Mirrors enterEditMode but animates from 4px back down to the 94dp offset. The
        // DeleteAnimatorListener is attached after start, and it receives the activity.
        enterAnimator?.cancel()
        exitAnimator?.cancel()
        val scrollHeight = DensityUtils.dp2px(this, 94f).toFloat()
        exitAnimator =
            ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.deleteLayout), View.TRANSLATION_Y, 4f, scrollHeight)
        exitAnimator?.duration = 300
        exitAnimator?.start()
        exitAnimator?.addListener(DeleteAnimatorListener(this))
        listAdapter.setEditMode(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_custom_edit_phrase
    }

    /**
     * Empties the local list immediately, then hands further clearing to ClearTask.
     */
    fun clearPhrases() {
        this.phrasesList.clear()
        TaskRunner.Holder.instance.execute(ClearTask(this))
    }

    /**
     * True shows the check label and false shows the uncheck label on the left toolbar button.
     */
    fun updateLeftButtonText(isSingleCheckStatus: Boolean) {
        if (isSingleCheckStatus) {
            toolbar.setLeftButtonText(checkTips)
        } else {
            toolbar.setLeftButtonText(uncheckTips)
        }
    }

    /**
     * Also serves as the reset path out of edit mode. Clearing the menu first keeps the add and
     * edit items from piling up when this runs again from exitEditMode.
     */
    fun initTitleBar() {
        inEditMode = false
        toolbar.setEditMode(false)
        toolbar.clearMenu()
        toolbar.setTitleDividerVisibility(false)
        showBackButton(true)
        setBackButtonOnClickListener(BackClickListener(this))
        toolbar.setCenterTitleText(resources.getString(R.string.my_phrases))
        toolbar.setTitle(resources.getString(R.string.my_phrases))
        this.setOnTitleClickListener(TitleClickListener(this))
        this.setCenterTitleClickListener(CenterTitleClickListener(this))
        // The add item is placed before the edit item. Both listeners receive this activity.
        addMenuItem(3874, getString(com.vivo.ai.ime.ui.R.string.desc_add), AddClickListener(this))
        addMenuItem(3857, getString(com.vivo.ai.ime.ui.R.string.desc_edit), EditClickListener(this))
    }

    override fun onBackPressed() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            // On Android Q, finish through the transition instead of the default back handling
            finishAfterTransition()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogHelper.Provider.impl.recordPage("EditPhrasesRecycleViewActivity")
        uncheckTips = getString(R.string.custom_symbol_uncheck)
        checkTips = getString(R.string.custom_symbol_check)
        initTitleBar()
        recyclerView = findViewById<RecyclerView>(R.id.customRecyclerView)
        mLayoutManager = LinearLayoutManager(recyclerView.context)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = mLayoutManager
        listAdapter = MyPhrasesEditAdapter(findViewById<RecyclerView>(R.id.customRecyclerView))
        val headerView = LayoutInflater.from(recyclerView.context)
            .inflate(R.layout.my_phrases_item_header, findViewById<RecyclerView>(R.id.customRecyclerView), false)

        val FooterView = LayoutInflater.from(recyclerView.context)
            .inflate(R.layout.my_phrases_item_footer, findViewById<RecyclerView>(R.id.customRecyclerView), false)
        // The header and footer are set and notified before the adapter is attached, with the
        // footer reported at the last position of the new item count.
        listAdapter.headerView = headerView
        listAdapter.notifyItemInserted(0)
        listAdapter.footerView = FooterView
        listAdapter.notifyItemInserted(listAdapter.itemCount - 1)
        recyclerView.adapter = listAdapter

        listAdapter.setOnItemClickLitener(ItemClickListener(this))
        // The adapter's ItemTouchHelper provides drag reordering, and MoveListener receives the
        // move callbacks.
        listAdapter.itemTouchHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.customRecyclerView))
        listAdapter.setOnMoveListener(MoveListener(this))
        // Disabling the item animator means drags and edit-mode refreshes redraw without default
        // change animations.
        recyclerView.itemAnimator = null
        SkinUtils.applySkin(recyclerView, recyclerView.context, true)
        findViewById<LinearLayout>(R.id.deleteLayout).setOnClickListener(DeleteClickListener(this))

        // Reports the delete bar to accessibility services as a non-checkable Button labelled with
        // the delete string.
        ViewCompat.setAccessibilityDelegate(
            findViewById<LinearLayout>(R.id.deleteLayout),
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.isCheckable = false
                    info.contentDescription = getString(R.string.cyvito_text_delete)
                    info.className = Button::class.java.getName()
                }
            })
        // A custom scrollbar thumb is applied only on devices that support it.
        if (DeviceUtils.supportsScrollbarThumb(this)) {
            findViewById<RecyclerView>(R.id.customRecyclerView)?.let {

                it.verticalScrollbarThumbDrawable = getDrawable(R.drawable.recycleview_scroller_bar)
            }
        }
        // 适配分组控件颜色
        val toolbarView: View = toolbar
        // The toolbar is typed as View so it can be checked against each widget class, and
        // follow-system-color is applied only when it matches.
        FaceSkinConfig.Provider.Instance.module.needChangeColor()
        //VTabLayout
        if (toolbarView is VTabLayout) {
            toolbarView.setFollowSystemColor(true)
        }
        //VGearSeekbarCompat
        if (toolbarView is VGearSeekbarCompat) {
            toolbarView.a(true)
        }
        //VToolbar
        toolbar.setFollowSystemColor(true)

    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message, so no posted work runs after
        // destroy.
        handler.removeCallbacksAndMessages(null)

    }

    override fun onResume() {
        super.onResume()
        // Submits ResumeTask with this activity on every resume, not only the first.
        TaskRunner.Holder.instance.execute(ResumeTask(this))
    }


    override fun onStop() {
        super.onStop()
        // Leaving the screen always ends edit mode and flushes any pending reorder.
        exitEditMode()
    }


}
