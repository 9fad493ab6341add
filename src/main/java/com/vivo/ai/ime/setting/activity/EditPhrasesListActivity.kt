/*
 * Shows the quick phrases in a drag-sortable list so they can be reordered or removed. onCreate
 * sets up the title bar with cancel and complete buttons and adds a header row. It then starts
 * LoadPhrasesTask in the background. The back, complete, drop and remove listeners, and the load
 * task, all receive this activity and work through its shared fields adapter, phrases,
 * pendingPhrases and originalPhrases.
 */
package com.vivo.ai.ime.setting.activity

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.view.dragsortlistview.DragSortListView
import com.vivo.common.BbkTitleView
import executor.TaskExecutor as AsyncTaskHelper
import com.vivo.ai.ime.db.bean.Phrase as QuickPhrase
import shared.ime.core.base.setting.adapter.PhrasesListAdapter
import shared.ime.core.base.setting.phrase.BackClickListener
import shared.ime.core.base.setting.phrase.CompleteClickListener
import shared.ime.core.base.setting.phrase.DropListener
import shared.ime.core.base.setting.phrase.LoadPhrasesTask
import shared.ime.core.base.setting.phrase.RemoveListener
import shared.ime.core.base.util.ActivityHolder
import shared.ime.core.base.util.DarkModeUtils
import java.util.ArrayList

class EditPhrasesListActivity : Activity() {

    /**
     * Nothing in this class assigns it, so it stays null until it is set from elsewhere.
     */
    var adapter: PhrasesListAdapter?=null

    var phrases: List<QuickPhrase>? = null

    val pendingPhrases: MutableList<QuickPhrase> = ArrayList()

    lateinit var mDragSortListView: DragSortListView

    var originalPhrases: List<QuickPhrase> = ArrayList()

    val handler = Handler(Looper.getMainLooper())

    var titleBar: BbkTitleView? = null

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onBackPressed() {
        // Only on Android 10 (API 29) does back go through finishAfterTransition; all other
        // versions use the default handling.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            finishAfterTransition()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_edit_phrases_list)

        titleBar = findViewById(R.id.titleBar)
        if (titleBar != null) {
            titleBar!!.setCenterText(getString(R.string.edit_phrases_list))
        }

        titleBar?.showLeftButton()
        titleBar?.showRightButton()
        titleBar?.setLeftButtonText(getString(com.vivo.ai.ime.ui.R.string.dialog_cancel))
        titleBar?.setRightButtonText(getString(R.string.edit_phrases_btn_complete))

        mDragSortListView = findViewById(R.id.follow_list)
        val headerView = LayoutInflater.from(this)
            .inflate(R.layout.my_phrases_item_header, mDragSortListView, false)
        // The header is added as not selectable, so taps on it are not treated as list items.
        mDragSortListView.addHeaderView(headerView, null, false)
        ActivityHolder.context = this

        // Loading runs off the main thread, so the list has no phrases until the task finishes.
        AsyncTaskHelper.Holder.instance.execute(LoadPhrasesTask(this))
        if (DarkModeUtils.isDarkMode(this)) {
            mDragSortListView.verticalScrollbarThumbDrawable =
                getDrawable(R.drawable.recycleview_scroller_bar)
        }
        titleBar?.setLeftButtonClickListener(BackClickListener(this))
        titleBar?.setRightButtonClickListener(CompleteClickListener(this))
        mDragSortListView.setDropListener(DropListener(this))
        mDragSortListView.setRemoveListener(RemoveListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending handler callbacks so none touch the destroyed activity.
        handler.removeCallbacksAndMessages(null)
    }
}
