/*
 * Runs the screen for editing saved phrases in a list. onCreate starts loading data on a
 * background executor and wires the RecyclerView with a header row and with click, drag-select and
 * move listeners. It also slides the bottom delete bar into view. A scroll listener keeps the
 * first visible row and its pixel offset in scrollPosition and scrollOffset. finishEditing plays
 * the exit animation when asked, returns those two values as the activity result and posts the
 * finish 200 ms later on mainHandler. onDestroy clears every pending message on that handler, so
 * delayed runnables posted here do not run after the activity is gone.
 */
package com.vivo.ai.ime.setting.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.bean.PhrasesBean
import com.vivo.ai.ime.setting.customsymbol.MyPhrasesEditAdapter
import com.vivo.ai.ime.setting.customsymbol.animator.ListItemAnimator
import com.vivo.ai.ime.setting.customsymbol.animator.SelectTitleView
import com.vivo.ai.ime.setting.view.mechanicalskin.SettingCustomDialog

import executor.TaskExecutor as AsyncTaskHelper
import com.vivo.ai.ime.common.utils.SkinUtils
import com.vivo.ai.ime.util.ContextUtils
import shared.ime.core.base.util.DarkModeUtils
import com.vivo.ai.ime.db.bean.Phrase as QuickPhrase
import lib.ime.common.base.settings.activity.InitDataTask
import lib.ime.common.base.settings.activity.DelayedInitRunnable
import lib.ime.common.base.settings.activity.SelectTitleListener
import lib.ime.common.base.settings.activity.PhraseItemClickListener
import lib.ime.common.base.settings.activity.DragSelectListener
import lib.ime.common.base.settings.activity.FinishActivityRunnable
import lib.ime.common.base.settings.activity.PhraseMoveListener
import lib.ime.common.base.settings.activity.DeleteClickListener
import lib.ime.common.base.settings.widget.drag.DragStateHolder

class EditPhrasesRecycleViewActivity : Activity() {

    companion object {
        /**
         * Starting value for the saved scroll position and offset, which are sent back unchanged
         * if the list is never scrolled.
         */
        const val DEFAULT_VALUE = 0
    }

    lateinit var touchHelper: DragStateHolder
    lateinit var listAdapter: MyPhrasesEditAdapter
    lateinit var mLayoutManager: LinearLayoutManager

    var customDialog: SettingCustomDialog? = null
    var selectedItems: MutableList<QuickPhrase>? = null
    var isSelectMode = false

    /**
     * Adapter position of the topmost attached row, written by the scroll listener and returned
     * under the extra "scrollPosition".
     */
    var scrollPosition = DEFAULT_VALUE
    /**
     * Top edge in pixels of that row relative to the list; it is negative when the row is partly
     * scrolled off, e.g. -40 means 40 px are hidden above the top.
     */
    var scrollOffset = DEFAULT_VALUE

    val phrases = mutableListOf<QuickPhrase>()
    var phrasesBeans: MutableList<PhrasesBean> = mutableListOf()
    /**
     * Main-thread handler for the delayed init and finish runnables; onDestroy removes all of its
     * callbacks.
     */
    val mainHandler = Handler(Looper.getMainLooper())


    private val itemAnimator = ListItemAnimator()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_phrases)

        // Data loading runs off the main thread, and the view setup below goes ahead without
        // waiting for it.
        AsyncTaskHelper.Holder.instance.execute(InitDataTask(this))

        val recycleView = findViewById<RecyclerView>(R.id.customRecyclerView)
        val customRecyclerView = recycleView.findViewById<RecyclerView>(R.id.customRecyclerView)
        mLayoutManager = LinearLayoutManager(customRecyclerView.context)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        customRecyclerView.layoutManager = mLayoutManager
        val recycleView1 = findViewById<RecyclerView>(R.id.customRecyclerView)
        listAdapter = MyPhrasesEditAdapter(recycleView1)
        val inflater = LayoutInflater.from(customRecyclerView.context)
        // The header is inflated with the list as parent only for layout params (attach is false);
        // the adapter then shows it at position 0.
        val header = inflater.inflate(R.layout.my_phrases_item_header, findViewById<RecyclerView>(R.id.customRecyclerView), false)
        listAdapter.headerView = header
        listAdapter.notifyItemInserted(0)
        customRecyclerView.adapter = listAdapter

        listAdapter.setOnItemClickLitener(
            PhraseItemClickListener(
                this
            )
        )


        customRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // getChildAt(0) is the first laid-out child, which is not necessarily adapter
                // position 0; with no children yet the callback returns early and keeps the old
                // values.
                val topView = recyclerView.layoutManager?.getChildAt(0) ?: return
                val position = recyclerView.layoutManager?.getPosition(topView)
                scrollPosition = position!!
                recyclerView.layoutManager?.getChildAt(0)?.let { topItem ->
                    scrollOffset = topItem.top
                }
            }
        })
        touchHelper = DragStateHolder(
            customRecyclerView.context, customRecyclerView
        )
        touchHelper.checkBoxId = R.id.checkBox
        touchHelper.selectListener = DragSelectListener(this)
        // dragEnabled is set on the DragStateHolder type, not on touchHelper, so the setting is
        // not limited to this instance.
        DragStateHolder.dragEnabled = true
        // Attaching the adapter's item touch helper lets rows be reordered by dragging;
        // PhraseMoveListener receives the moves.
        listAdapter.itemTouchHelper.attachToRecyclerView(findViewById(R.id.customRecyclerView))
        listAdapter.setOnMoveListener(PhraseMoveListener(this))
        // With no item animator, adapter notifications redraw rows at once instead of running the
        // default add, remove and change animations.
        customRecyclerView.itemAnimator = null
        SkinUtils.applySkin(
            customRecyclerView,
            customRecyclerView.context,
            true
        )
        findViewById<SelectTitleView>(R.id.selectTopView).setRightText(getString(R.string.clipboard_cancel))
        findViewById<SelectTitleView>(R.id.selectTopView).setOnSelectListener(
            SelectTitleListener(
                this
            )
        )
        findViewById<LinearLayout>(R.id.deleteLayout).setOnClickListener(DeleteClickListener(this))

        // Accessibility services announce the delete bar as a non-checkable button labelled with
        // the delete string, rather than as a plain layout.
        ViewCompat.setAccessibilityDelegate(findViewById<LinearLayout>(R.id.deleteLayout), object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = false
                info.contentDescription = this@EditPhrasesRecycleViewActivity.getString(R.string.cyvito_text_delete)
                info.className = Button::class.java.name
            }
        })
        // Only in dark mode is the scrollbar thumb replaced with the custom drawable.
        if (DarkModeUtils.isDarkMode(this)) {
            findViewById<RecyclerView>(R.id.customRecyclerView)?.verticalScrollbarThumbDrawable =
                getDrawable(R.drawable.recycleview_scroller_bar)
        }

        // Further setup runs 300 ms after creation; onDestroy cancels it if the activity is
        // destroyed first.
        mainHandler.postDelayed(DelayedInitRunnable(this), 300)

        ContextUtils.updateWindowStyle(this)
        val layoutParams = findViewById<LinearLayout>(R.id.deleteLayout).layoutParams as ConstraintLayout.LayoutParams
        val height = findViewById<LinearLayout>(R.id.deleteLayout).measuredHeight
        // The delete bar starts shifted down by its layout height and slides up to its resting
        // place over 300 ms.
        val animator = ObjectAnimator.ofFloat(
            findViewById<LinearLayout>(R.id.deleteLayout), View.TRANSLATION_Y,
            layoutParams.height.toFloat(), 0F
        )
        animator.duration = 300L
        animator.start()

    }


    override fun onBackPressed() {
        // 在Android 10中，使用finishAfterTransition()来触发返回动画
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            finishAfterTransition()
        } else {
            // Every version other than Q uses the default back handling.
            super.onBackPressed()
        }
    }


    /**
     * Leaves the edit screen. isFinish true adds the exit animation and false skips it, but both
     * paths set the scroll result and finish after 200 ms.
     */
    fun finishEditing(isFinish: Boolean) {
        if (isFinish) {
            listAdapter.exitEditAnim = true
            listAdapter.notifyDataSetChanged()
            ContextUtils.updateWindowStyle(this)
            val layoutParams =
                findViewById<LinearLayout>(R.id.deleteLayout).layoutParams as ConstraintLayout.LayoutParams
            val height = findViewById<LinearLayout>(R.id.deleteLayout).measuredHeight
            // Moves the delete bar down by its height plus bottom margin so it clears the bottom
            // edge, while the title bar fades out at the same time.
            val animator = ObjectAnimator.ofFloat(
                findViewById<LinearLayout>(R.id.deleteLayout), View.TRANSLATION_Y,
                0F, layoutParams.height.toFloat() + layoutParams.bottomMargin.toFloat()
            )

            val animatorselectTopView = ObjectAnimator.ofFloat(
                findViewById<SelectTitleView>(R.id.selectTopView), View.ALPHA,
                1.0f, 0.0f
            )
            val animatorSet = AnimatorSet()
            animatorSet.play(animator).with(animatorselectTopView)

            // 设置动画时长
            animatorSet.duration = 200
            // 开始动画
            animatorSet.start()
        }
        val resultIntent = Intent()
        resultIntent.putExtra("scrollPosition", scrollPosition)
        resultIntent.putExtra("scrollOffset", scrollOffset)
        setResult(RESULT_OK, resultIntent)
        // The 200 ms delay matches the animator set's duration, so the exit animation can complete
        // before the activity closes.
        mainHandler.postDelayed(FinishActivityRunnable(this), 200)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Passing null removes every pending callback and message, including DelayedInitRunnable
        // and FinishActivityRunnable.
        mainHandler.removeCallbacksAndMessages(null)
    }


}
