/*
 * Activity that lists phrases in a drag-sort list for reordering and removal. onCreate sets up the
 * title bar with cancel and complete buttons and adds a non-selectable header row. It then passes
 * loading to PhraseLoadTask through the task executor. The load task and the four listener classes
 * all receive this activity and can reach its public phraseItems, adapter, displayedPhrases and
 * backupPhrases fields.
 */
package com.vivo.ai.ime.quickphrase

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import com.vivo.ai.ime.quickphrase.dragsortlistview.DragSortListView
import com.vivo.ai.ime.setting.R
import com.vivo.common.BbkTitleView
import executor.TaskExecutor as TaskRunner
import app.util2.DeviceUtils
import shared.ime.core.base.util.ActivityHolder
import app.ime.support.LogHelper
import com.app.ai.ime.phrase.PhraseAdapter
import com.app.ai.ime.phrase.PhraseDropListener
import com.app.ai.ime.phrase.PhraseLoadTask
import com.app.ai.ime.phrase.PhraseRemoveListener
import com.app.ai.ime.phrase.LeftButtonClickListener
import com.app.ai.ime.phrase.RightButtonClickListener
import com.vivo.ai.ime.db.bean.Phrase

/**
 * Desc:编辑词组列表页面
 *
 */
class EditPhrasesListActivity : Activity(){

    /**
     * phraseItems and adapter stay null in this class until code holding the activity assigns
     * them.
     */
    var phraseItems: List<Phrase?>? = null
    var adapter: PhraseAdapter? = null
    lateinit var dragSortListView: DragSortListView
    val displayedPhrases: MutableList<Phrase?> = mutableListOf<Phrase?>()

    private val views: MutableMap<Int, View> = mutableMapOf()
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var titleBar: BbkTitleView? = null
    var backupPhrases: MutableList<Phrase?> = mutableListOf()

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onBackPressed() {
        // On API 29 only, back calls finishAfterTransition, which runs exit transitions before
        // finishing. Other versions use the default back handling.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            finishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogHelper.Provider.impl.recordPage("EditPhrasesListActivity")

        setContentView(R.layout.layout_edit_phrases_list)
        titleBar = findViewById(R.id.titleBar)
        titleBar?.setCenterText(getString(R.string.edit_phrases_list))
        titleBar?.showLeftButton()
        titleBar?.showRightButton()
        titleBar?.setLeftButtonText(getString(com.vivo.ai.ime.ui.R.string.dialog_cancel))
        titleBar?.setRightButtonText(getString(R.string.edit_phrases_btn_complete))

        dragSortListView = findViewById(R.id.follow_list)
        val header: View = LayoutInflater.from(this).inflate(R.layout.my_phrases_item_header, dragSortListView, false)
        // The header is added with null data and isSelectable false, so it cannot be chosen as an
        // item. ListView also counts it as position 0, shifting item positions by one.
        dragSortListView.addHeaderView(header, null, false);
        // ActivityHolder.context is set to this activity before the load task is queued.
        ActivityHolder.context = this;
        TaskRunner.Holder.instance.execute(PhraseLoadTask(this))
        // Only tablets get the custom scrollbar thumb.
        if (DeviceUtils.isPad(this)) {
            dragSortListView.setVerticalScrollbarThumbDrawable(getDrawable(R.drawable.recycleview_scroller_bar));
        }
        // Both title bar buttons, plus drop and remove on the list, are handled by separate
        // classes, each given this activity.
        titleBar?.setLeftButtonClickListener(LeftButtonClickListener(this))
        titleBar?.setRightButtonClickListener(RightButtonClickListener(this))
        dragSortListView.setDropListener(PhraseDropListener(this))
        dragSortListView.setRemoveListener(PhraseRemoveListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback and message, so nothing queued on the
        // handler runs after destruction.
        handler.removeCallbacksAndMessages(null)
    }
}
