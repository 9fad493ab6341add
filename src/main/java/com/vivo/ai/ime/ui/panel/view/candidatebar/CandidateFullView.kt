package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import accessibility.AccessibilityState
import accessibility.hover.HoverConfigHolder
import app.tasks.ActionRunnable
import app.threading.LongPressHandler
import candidate.CandidateWordList
import com.vivo.ai.ime.emoji.face.keyboard.FaceTouchListener
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.TopBarWidget
import com.vivo.ai.ime.ui.panel.view.CommonBtnView
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.ui.skin.view.SkinRecyclerView
import ime.present.PresentManager
import touch.callback.StylusEventListener

/**
 * The full candidate panel: every candidate of the current input in a grid of pages, with a
 * column of keys beside it (switch, previous page, next page, delete, back). The words come from
 * the shared [CandidateWordList]; choosing one hands it to the candidate bar's listener, as a tap on
 * the bar does.
 */
@SuppressLint("ViewConstructor")
class CandidateFullView(context: Context, padding: RectF, margin: PointF) :
    SkinLinearLayout(context, null) {
    /** 1 while the candidates are wubi's: the switch key then reads as wubi / pinyin. */
    var mode = 0
    /** The grid shows words beyond the shared list, so positions are the grid's own. */
    var showExtra = false
    /** The symbols that the present loads for this panel. */
    val symbolList = ArrayList<HashMap<String, String>>()
    /** Deletion by the delete key: a tap deletes once, a long press repeats, a left fling clears. */
    val deleteHelper = CandidateGestureController()
    val candidateAdapter = CandidateAdapter(context, padding, margin)
    val layoutManager = GridLayoutManager(context, SPAN_COUNT)
    val candidateRecyclerView = SkinRecyclerView(context)
    var btnSwitch: CommonBtnView? = null
    var btnPreviousPage: CommonBtnView? = null
    var btnNextPage: CommonBtnView? = null
    var btnDelete: CommonBtnView? = null
    var backLayout: View? = null

    /** Spoken descriptions of the keys by view id, read again on every call (they follow [mode]). */
    val descriptionMap: Map<Int, List<String>>
        get() = CandidateDescriptionMapSupplier(this).invoke()

    init {
        orientation = HORIZONTAL
        setPadding(padding.left.toInt(), padding.top.toInt(), padding.right.toInt(), padding.bottom.toInt())
        candidateRecyclerView.layoutManager = layoutManager
        candidateRecyclerView.adapter = candidateAdapter
        candidateRecyclerView.itemAnimator = null
        addView(candidateRecyclerView, LayoutParams(0, LayoutParams.MATCH_PARENT, 5f))
        val controls = LinearLayout(context)
        controls.orientation = VERTICAL
        val controlParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
        controlParams.leftMargin = margin.x.toInt()
        addView(controls, controlParams)
        btnSwitch = addKey(controls, R.id.btn_switch, R.drawable.ic_candidate_switch, margin.y)
        btnPreviousPage = addKey(controls, R.id.btn_previous_page, R.drawable.ic_previous_page, margin.y)
        btnNextPage = addKey(controls, R.id.btn_next_page, R.drawable.ic_next_page, margin.y)
        btnDelete = addKey(controls, R.id.btn_delete, R.drawable.ic_common_delete, margin.y)
        backLayout = addKey(controls, R.id.back_layout, R.drawable.ic_back_to_keyboard, 0f)
        btnSwitch!!.iconView.isSelected = singleOnly
        btnSwitch!!.setOnClickListener {
            btnSwitch!!.iconView.isSelected = !btnSwitch!!.isToggled()
            singleOnly = btnSwitch!!.isToggled()
            refresh(true)
        }
        btnPreviousPage!!.setOnClickListener { turnPage(false) }
        btnNextPage!!.setOnClickListener { turnPage(true) }
        backLayout!!.setOnClickListener {
            val presentManager = PresentManager.getPresentManager()
            if (presentManager.isFullCandidatePresent) presentManager.back()
        }
        deleteHelper.isLocked = true
        deleteHelper.gestureDetector = GestureDetector(context, deleteHelper.FlingListener())
        deleteHelper.repeater = LongPressHandler(0, LongPressRepeatListener(deleteHelper))
        btnDelete!!.setOnTouchListener(FaceTouchListener(1, this))
        candidateAdapter.actionListener = CandidateItemClickListener(this, context)
        candidateAdapter.longClickListener = object : CandidateAdapter.ItemListener {
            override fun onItemLongClick(position: Int, wordInfo: WordInfo) {
                candidateAdapter.actionListener?.onCandidateLongPress(position, wordInfo)
            }
        }
        candidateRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updatePageKeys()
                // More candidates are asked for once the last row comes into view while scrolling
                // on or holding still; they are asked for after this callback returns.
                if (dy >= 0 && candidateAdapter.itemCount > 0 &&
                    layoutManager.findLastCompletelyVisibleItemPosition() >= candidateAdapter.itemCount - SPAN_COUNT - 1
                ) {
                    post(ActionRunnable(24, this@CandidateFullView))
                }
            }
        })
        if (AccessibilityState.isAccessibilityEnabled(context)) {
            bindHover(btnSwitch, SwitchKeyTouchListener(this))
            bindHover(btnPreviousPage, PreviousPageTouchListener(this))
            bindHover(btnNextPage, NextPageTouchListener(this))
            bindHover(btnDelete, DeleteKeyTouchListener(this))
            bindHover(backLayout, DelayedLongPressTouchListener(this))
        }
    }

    /** A stylus hovering over a key reads its description and can press it. */
    private fun bindHover(key: View?, callback: StylusEventListener) {
        val factory = HoverConfigHolder.instance?.cache ?: return
        key ?: return
        factory.createHelper(descriptionMap[key.id]?.firstOrNull().orEmpty(), "").bindHoverListener(key, callback)
    }

    private fun addKey(parent: LinearLayout, id: Int, icon: Int, bottomGap: Float): CommonBtnView {
        val key = CommonBtnView(context)
        key.id = id
        if (icon != 0) key.iconView.setImageResource(icon)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f)
        params.bottomMargin = bottomGap.toInt()
        parent.addView(key, params)
        return key
    }

    /** Fills the grid again from the shared list; switchToDefault goes back to the first page. */
    fun refresh(switchToDefault: Boolean) {
        val words = CandidateWordList.instance.words
        candidateAdapter.setWords(if (mode != 1 && singleOnly) words.filter { it.word?.length == 1 } else words)
        if (switchToDefault) layoutManager.scrollToPosition(0)
        post { updatePageKeys() }
    }

    /** Shows or hides the panel; a hidden panel stops any scroll. */
    fun updateVisibility(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
        if (!visible) candidateRecyclerView.stopScroll()
    }

    /** A cloud word is remembered as committed from the cloud, then chosen like any other word. */
    fun handleCloudWord(index: Int, wordInfo: WordInfo) {
        CloudWordManager.getInstance().recordCommitText(wordInfo.word.orEmpty())
        selectCandidate(index, wordInfo)
    }

    fun selectCandidate(index: Int, wordInfo: WordInfo) {
        TopBarWidget.candidateBar?.onCandidateViewListener?.onCandidateClick(index, wordInfo)
    }

    private fun turnPage(forward: Boolean) {
        val target = if (forward) {
            layoutManager.findLastCompletelyVisibleItemPosition() + 1
        } else {
            val first = layoutManager.findFirstCompletelyVisibleItemPosition()
            // Nothing before the first cell (0) or no cell fully visible (-1).
            if (first < 1) return
            maxOf(0, first - (layoutManager.findLastCompletelyVisibleItemPosition() - first + 1))
        }
        if (target < candidateAdapter.itemCount) candidateRecyclerView.smoothScrollToPosition(target)
    }

    private fun updatePageKeys() {
        val count = candidateAdapter.itemCount
        btnPreviousPage?.isEnabled = count > 0 && layoutManager.findFirstCompletelyVisibleItemPosition() > 0
        btnNextPage?.isEnabled = count > 0 && layoutManager.findLastCompletelyVisibleItemPosition() < count - 1
    }

    /** Touches are consumed, so they never reach the views behind the panel. */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        return true
    }

    override fun onDetachedFromWindow() {
        candidateRecyclerView.stopScroll()
        deleteHelper.repeater?.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val SPAN_COUNT = 4

        /** Only single characters are shown (the switch key toggled); kept while the input lasts. */
        private var singleOnly = false

        /** Ends the input's state: the next panel shows every word again. */
        @JvmStatic
        fun resetState() {
            singleOnly = false
        }

        /** The spoken label of the switch key for its present state. */
        @JvmStatic
        fun selectedLabel(view: CandidateFullView): String {
            val labels = view.descriptionMap[R.id.btn_switch].orEmpty()
            val index = if (view.btnSwitch?.isToggled() == true) 1 else 0
            return labels.getOrElse(index) { "" }
        }

        /** What the toast says after the switch key is pressed: the label of the new state. */
        @JvmStatic
        fun getToastContent(view: CandidateFullView): String = selectedLabel(view)
    }
}
