/*
 * Draws a horizontally scrolling bar of candidate words straight onto the canvas and turns touches
 * on it into clicks, long presses, drags, flings and damped edge pulls, which are reported through
 * OnCandidateListener. setSuggestions (or clearCandidates) copies the shared CandidateWordList
 * into dataList and resets the per-item arrays. The next onDraw builds one BaseCandidateItem per
 * word and fills candidateCanvasList, itemWidths, itemDrawn and totalWidth. getTouchIndex, the
 * paging methods, the accessibility helper and calculateExternalDisplayPosition all read those
 * later. In KeyboardType.EXTERNAL mode, or with talkback on, scrollSelectIndex and scrollRow move
 * mSelectedPosition, animate an OverScroller through SmoothScrollRunnable and keep the visible
 * index range in showRange.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import accessibility.AccessibilityTextBuilder
import accessibility.AccessibilityState
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.accessibility.AccessibilityEvent
import android.view.animation.Interpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.OverScroller
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.customview.widget.ExploreByTouchHelper
import appcontext.AppContextHolder
import candidate.CandidateItemType
import candidate.CandidateWordList
import candidate.CandidateWordManager
import candidate.KeyboardType
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.performance.PerformanceTracer
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.view.ImeBodyVerticalLayout
import com.vivo.ai.ime.vcodeless.PluginAgent
import ime.config2.CandidateSizeHelper
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import ime.present.PresentManager
import app.util3.ImeUtils
import app.util2.NavigationBarUtils
import app.util2.DisplayUtil
import app.util2.LogUtil2
import java.lang.ref.WeakReference
import java.util.Stack
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class CandidateView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr), ImeBodyVerticalLayout.TouchBlocker {

    /**
     * Receives clicks, long presses, selection changes and edge pulls; while it is null every such
     * event is dropped, because each call goes through a safe call.
     */
    var listener: OnCandidateListener? = null
    /**
     * Set by setSuggestions and cleared at the end of onDraw, so only the first draw after a new
     * list emits the begin and end performance trace events.
     */
    private var performanceTracking = false
    private var velocityTracker: VelocityTracker? = null
    /**
     * Fractional part of drag offsets carried from one ACTION_MOVE to the next, so sub-pixel
     * finger motion is not lost; reset on ACTION_DOWN.
     */
    private var scrollRemainder = 0f
    private var touchDownY = 0f//第一次按下的时候Y轴的位置
    private var touchDownX = 0f //第一次按下的时候X轴的位置
    /**
     * X of the last move that actually scrolled; scrollOffset in ACTION_MOVE is this minus the
     * current x, so it stays at the down x until a drag begins.
     */
    private var lastTouchX = 0f
    /**
     * Set once horizontal travel passes the touch threshold; while set, ACTION_UP treats the
     * gesture as a scroll rather than a click.
     */
    private var scrolled = false
    /**
     * Right end of the laid-out content, written by onDraw as the position after the last item it
     * placed plus one gap. Because onDraw stops placing items two bar widths past scrollX, this
     * grows as the user scrolls further.
     */
    private var totalWidth = 0
    /**
     * True while finger motion scrolls the content; ACTION_MOVE starts scrolling only when this is
     * set, and ACTION_UP flings or resets only in that case.
     */
    private var beingDragged = false
    /** 在手势滑动候选词时判断滑动方向**/
    private var movedLeft = false
    private var scrollState = 0 //0 none  1、左边阻尼 2、右边阻尼 3、拖动
    /**
     * Set by LongPressRunnable when the delay passes; ACTION_UP then skips the click. ACTION_DOWN
     * and ACTION_CANCEL clear it.
     */
    private var longPressPerformed = false
    /**
     * Words shown by the bar; the same index is used as the key in candidateCanvasList and as the
     * position in itemWidths and itemDrawn.
     */
    var dataList: MutableList<WordInfo> = ArrayList()
    private val textPaint: Paint =
        Paint().apply {
            isAntiAlias = true
            strokeWidth = 0.0f
        }
    private val scroller = OverScroller(context)
    /**
     * Index of the highlighted candidate, or -1 for none; ACTION_DOWN sets it to the touched index
     * and a completed click sets it back to -1.
     */
    var mSelectedPosition = -1
        private set
    /**
     * Index drawn in the pressed state; -1 outside a touch, and reset on ACTION_UP, ACTION_CANCEL
     * and each new list.
     */
    private var pressedPosition = -1
    private var downTouchX = -1
    /**
     * Measured width of each item, sized to dataList by setSuggestions; an entry holds a real
     * value only where itemDrawn is true, since only onDraw writes it.
     */
    private var itemWidths = IntArray(0)
    private var itemDrawn = BooleanArray(0)
    /**
     * Pointer whose motion drives dragging; -1 means none, which makes ACTION_MOVE return false. A
     * finished drag resets it.
     */
    private var activePointerId = -1 //候选区触摸id
    /**
     * Filled by calculateExternalDisplayPosition: [0] is the first item reaching the window's left
     * edge, [1] the last item fully inside the window, [2] the last item touching or crossing the
     * right edge. Each is -1 when no item qualifies.
     */
    val showRange = IntArray(3) // 候选区显示的最右边以及最左边是否显示完全，用于候选翻页联动
    /**
     * Item counts of pages stepped forward by scrollRow, popped on a backward step to find where
     * the previous page began; cleared whenever kbType is set.
     */
    private val pageWidthStack = Stack<Int>()
    /**
     * Long-press delay in milliseconds, passed to postDelayed on ACTION_DOWN.
     */
    private val DELAY_LONG_PRESS = 900
    val config = CandidateStyleConfig(context)
    /**
     * Painters built by the last onDraw, keyed by data index; entries beyond the laid-out range
     * are absent, so lookups can return null.
     */
    var candidateCanvasList = SparseArray<BaseCandidateItem>()
    /**
     * In EXTERNAL mode onDraw draws at most this many numbered items per frame, so the numbers run
     * from 1 to 9.
     */
    private val maxExternalDrawCount = 9
    private val minFlingVelocity: Int
    private val maxFlingVelocity: Int
    private val overflingDistance: Int
    /**
     * Leftward pull at the start of the content must move more than this many pixels in one move
     * before damped overscroll begins.
     */
    private val dampSlop: Int
    private val accessibilityHelper: CandidateAccessibilityHelper
    /**
     * Each assignment re-reads the accessibility settings when the device-state cache is stale,
     * then lets scrollSelectEnabled follow the talkback value. It also drops the remembered page
     * sizes, since they were measured under the previous layout.
     */
    var kbType: KeyboardType = KeyboardType.NORMAL
        set(value) {
            field = value
            val manager = JoviDeviceStateManager.Holder.instance
            if (manager.talkbackCache.isStale()) {
                val stateContext = manager.contextRef?.get()
                if (stateContext != null) {
                    val states = NavigationBarUtils.getAccessibilityStates(stateContext)
                    // states[0] or states[2] set the talkback flag and states[1] sets the
                    // accessibility flag, as read from NavigationBarUtils.
                    manager.updateTalkbackSettings(states[0] || states[2])
                    manager.updateAccessibilitySettings(states[1])
                }
            }
            scrollSelectEnabled = manager.talkbackValue.getValue()
            pageWidthStack.clear()
        }
    private var hoveredWord: WordInfo? = null
    private var downScrollX: Int = 0
    private var flingX = 0
    private var flingRunnable: FlingRunnable? = null
    private var smoothScroller: SmoothScrollRunnable? = null
    private var longPressRunnable: LongPressRunnable? = null
    /**
     * Lets scrollSelectIndex move the selection outside EXTERNAL mode; it mirrors the talkback
     * value taken in the kbType setter.
     */
    private var scrollSelectEnabled = false
    /**
     * Visible bar width supplied from outside; paging, damping, fling limits and the draw window
     * use it rather than the view's own width.
     */
    var barWidth = 0
    /**
     * Forward page steps minus backward ones; reset with each new list unless keepScroll is set.
     * In EXTERNAL mode a value of 0 or less lets onDraw draw items while the first item is wider
     * than the view.
     */
    private var pageCount = 0

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // FrameLayout skips onDraw by default; without this call the candidates would never be
        // painted.
        setWillNotDraw(false)
        isHorizontalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
        val configuration = ViewConfiguration.get(context)
        minFlingVelocity = configuration.scaledMinimumFlingVelocity
        maxFlingVelocity = configuration.scaledMaximumFlingVelocity
        overflingDistance = configuration.scaledOverflingDistance
        dampSlop = context.resources.getDimensionPixelOffset(R.dimen.candidate_dampSlop)
        // The touch-related fields set here are read by onTouchEvent: firstItemWidth and
        // middleItemWidth serve as drag slops and lastItemWidth marks the left edge zone. minGap
        // and maxWidth bound the edge-pull gesture.
        config.apply {
            //竖直间距
            lineCount = context.resources.getDimensionPixelSize(R.dimen.candidate_vertical_padding)
            config.firstItemWidth = context.resources.getDimensionPixelSize(R.dimen.candidate_touchSlop)
            config.middleItemWidth = context.resources.getDimensionPixelSize(R.dimen.candidate_max_touchSlop)
            config.lastItemWidth = context.resources.getDimensionPixelSize(R.dimen.candidate_close_left)
            //候选词字体颜色
            config.textColor = ContextCompat.getColor(context, R.color.candidate_text_color)
            config.itemSpacing = context.applicationContext.resources.getDimensionPixelSize(R.dimen.candidate_item_num_candidate_item_distance_pad)
            config.cornerRadius = context.resources.getDimensionPixelSize(R.dimen.candidate_item_select_text_paddingTop)
            config.horizontalPadding = context.resources.getDimensionPixelSize(R.dimen.candidate_item_select_text_paddingLeft)
            //联系人icon
            config.contactIcon = ContextCompat.getDrawable(context, R.drawable.ic_contact_mark)
            config.interceptIconAlt = ContextCompat.getDrawable(context, R.drawable.ic_vmemory_mark)
            config.recommendContactIcon = ContextCompat.getDrawable(context, R.drawable.ic_candidate_arrow)
            //短语icon
            config.interceptIcon = ContextCompat.getDrawable(context, R.drawable.ic_phrase_mark)
            config.minGap = DisplayUtil.dp2px(context, 3.3f)
            config.maxWidth = DisplayUtil.dp2px(context, 34f)
            config.endPadding = context.resources.getDimensionPixelSize(R.dimen.candidate_padding_left)
        }
        // Computes the size-dependent config (text size, gaps, icon bounds) from the current
        // candidate size setting.
        updateScaleLayout()
        accessibilityHelper = CandidateAccessibilityHelper(this)
        ViewCompat.setAccessibilityDelegate(this, accessibilityHelper)
    }

    /**
     * Exposes each laid-out candidate to touch exploration as a virtual view whose id is its data
     * index.
     */
    class CandidateAccessibilityHelper(host: View) : ExploreByTouchHelper(host) {

        /**
         * The host is held weakly; each callback returns early once it has been collected.
         */
        private val hostRef: WeakReference<CandidateView> = WeakReference(host as CandidateView)

        override fun getVirtualViewAt(x: Float, y: Float): Int {
            val host: CandidateView = hostRef.get() ?: return INVALID_ID
            // A miss returns -1, which equals ExploreByTouchHelper.HOST_ID, so it is reported as
            // the host view itself.
            return host.getTouchIndex(x.toInt())
        }

        override fun getVisibleVirtualViews(outVirtualViewId: MutableList<Int>?) {
            val host: CandidateView = hostRef.get() ?: return
            // Only items built by the last onDraw are listed, so words beyond the laid-out range
            // are not exposed.
            for (i in 0 until host.candidateCanvasList.size()) {
                val child = host.candidateCanvasList.valueAt(i)
                outVirtualViewId?.add(child.selectIndex)
            }
        }

        override fun onPopulateNodeForVirtualView(
            virtualViewId: Int,
            node: AccessibilityNodeInfoCompat
        ) {
            val host: CandidateView = hostRef.get() ?: return
            val rect = Rect(0, 0, 0, 0)
            // With no words the node still gets bounds and a non-empty description: empty bounds
            // and a single space.
            if (host.dataList.isEmpty()) {
                node.setBoundsInParent(rect)
                node.contentDescription = " "
                return
            }
            val barHeight: Int = ImeConfigHelper.candidateBarHeight
            // The modulo keeps the lookup inside dataList; with 5 words an id of 7 maps to index
            // 2.
            val item = host.candidateCanvasList[virtualViewId % host.dataList.size]
            // Bounds start 10 px left of the item and are clamped at 0; an item not yet built
            // starts at 0. They are in content coordinates and are not shifted by scrollX.
            rect.left = max(if (item != null) item.startX - 10 else 0, 0)
            rect.right = rect.left + host.itemWidths[virtualViewId % host.dataList.size]
            rect.bottom = barHeight
            node.setBoundsInParent(rect)
            node.isClickable = true
            node.isFocusable = true
            node.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
            val appContext = AppContextHolder.instance
            // Falls back to a single space when there is no application context.
            node.contentDescription = appContext?.let {
                AccessibilityTextBuilder.getCandidateContentDescription(
                    it, host.dataList[virtualViewId % host.dataList.size])
            } ?: " "
        }


        override fun onPerformActionForVirtualView(
            virtualViewId: Int,
            action: Int,
            arguments: Bundle?
        ): Boolean {
            // No virtual-view action is handled here; candidate clicks arrive through
            // onTouchEvent.
            return false
        }
    }

    companion object {
        private const val TAG = "CandidateView"
    }

    /**
     * Returns the index in showRange[2] when the visible window starts at item 0 and -1 otherwise.
     * For example, showRange [0, 4, 5] gives 5 and [3, 7, 8] gives -1.
     */
    fun getFirstPageCount(): Int {
        return if (showRange[0] == 0) {
            showRange[2]
        } else {
            -1
        }
    }

    /**
     * The scroll range reported for scroll indicators is the laid-out content width from the last
     * onDraw.
     */
    override fun computeHorizontalScrollRange(): Int {
        return totalWidth
    }

    /**
     * Largest valid scrollX: content width minus view width, never below 0, so short content
     * cannot scroll.
     */
    private fun getScrollRange(): Int {
        return max(0, totalWidth - width)
    }

    /**
     * Raises a negative index (a touch that missed) to 0, tells the listener the new and old
     * positions when the requested index differs from the stored one, then stores the position.
     */
    private fun setSelected(index: Int) {
        val position = if (index <= 0) {
            0
        } else if (index > dataList.size) {
            dataList.size - 1
        } else {
            index
        }
        LogUtil2.logInfo(TAG, "ACTION_DOWN called setSelected index:$index size:" + dataList.size)
        val oldPosition = mSelectedPosition
        if (oldPosition != index) {
            listener?.onSelectionChanged(position, oldPosition)
        }
        mSelectedPosition = position
    }

    /**
     * Without touch exploration but with accessibility on, this speaks the word under a hovering
     * pointer. It speaks on enter, and again on move only when the pointer reaches a different
     * word.
     */
    override fun dispatchHoverEvent(event: MotionEvent): Boolean {
        if (!AccessibilityState.isEnabled()) {
            return false
        }
        // With touch exploration on, the ExploreByTouchHelper gets the event first and the manual
        // announcing below is skipped.
        if (AccessibilityState.isTouchExplorationEnabled(context)) {
            if (accessibilityHelper.dispatchHoverEvent(event)) {
                return true
            }
            return super.dispatchHoverEvent(event)
        }
        val action = event.action
        val index = getTouchIndex(event.x.toInt())
        if (index >= 0 && index < dataList.size) {
            val info = dataList[index]
            when (action) {
                MotionEvent.ACTION_HOVER_ENTER -> {
                    hoveredWord = info
                    announceWord(info)
                }
                MotionEvent.ACTION_HOVER_MOVE -> {
                    // Compares by identity, so moving within the same word does not repeat the
                    // announcement.
                    if (hoveredWord !== info) {
                        hoveredWord = info
                        announceWord(info)
                    }
                }
            }
        }
        return super.dispatchHoverEvent(event)
    }

    /**
     * Refreshes the cached accessibility state before speaking, so the description is built from
     * current settings.
     */
    fun announceWord(info: WordInfo?) {
        if (!AccessibilityState.isEnabled()) {
            return
        }
        AccessibilityState.updateState(context)
        announceForAccessibility(
            AccessibilityTextBuilder.getCandidateContentDescription(context, info)
        )
    }

    /**
     * Fills showRange for a window whose left edge is at content offset dx and which is barWidth
     * wide. A window that would pass totalWidth is shifted left to end there. Example: totalWidth
     * 1000, barWidth 400, dx 700 gives moveX 1100, deltaX 100 and the window 600 to 1000.
     */
    fun calculateExternalDisplayPosition(dx: Int) {
        LogUtil2.logInfo(TAG, "calculateExternalDisplayPosition called,dx:$dx")
        // Clearing to -1 means a slot left untouched below reports that no item qualified.
        showRange[0] = -1
        showRange[1] = -1
        showRange[2] = -1
        for (i in 0 until candidateCanvasList.size()) {
            // Skips items not laid out by the last onDraw; their painters and widths are absent.
            if (!itemDrawn[i]) {
                continue
            }
            var deltaX = 0
            var moveX = dx + barWidth
            if (moveX > totalWidth) {
                deltaX = moveX - totalWidth
                moveX = totalWidth
                LogUtil2.logInfo(
                    TAG,
                    "dx:$dx deltaX:$deltaX barWidth:$barWidth mTotalWidth:$totalWidth"
                )
            }

            val startX = dx - deltaX
            val x = candidateCanvasList[i].startX
            val width = candidateCanvasList[i].contentRect.width()
            // The first item whose right edge (by its content rect) reaches the window start is
            // taken, and only once.
            if (x + width >= startX && showRange[0] == -1) {
                showRange[0] = i
                LogUtil2.logInfo(
                    TAG,
                    "mCurrentShowRange[0]:$i x:$x startX:$startX dx:$dx deltaX:$deltaX width:$width"
                )
            }
            // Items lying wholly inside the window overwrite both [1] and [2], so after the
            // ascending loop [1] holds the last fully visible item.
            if (startX <= x && x + itemWidths[i] <= moveX) {
                showRange[1] = i
                showRange[2] = i
                LogUtil2.logInfo(
                    TAG,
                    "mCurrentShowRange[1]:$i dx:$dx deltaX:$deltaX startXPosition:$x moveX:$moveX x:$x mWordWidth[i]:${itemWidths[i]}" +
                            " word=${candidateCanvasList[i].wordInfo?.word} "
                )
            }
            // An item whose measured right edge reaches or passes the window end overwrites [2];
            // later such items win.
            if (moveX <= x + itemWidths[i]) {
                showRange[2] = i
                LogUtil2.logInfo(
                    TAG,
                    "mCurrentShowRange[2]:$i moveX:$moveX x:$x mWordWidth[i]:${itemWidths[i]}"
                )
            }
        }
    }

    /**
     * Converts a touch x to a data index using the item positions from the last onDraw. The
     * content position is touchX plus scrollX, and each item's hit zone is widened by
     * lastItemHeight on both sides. Example: startX 100, width 80, lastItemHeight 10 accept 90 up
     * to 189. The first matching index wins, so overlapping zones favour the lower index.
     */
    fun getTouchIndex(touchX: Int): Int {
        val size = dataList.size
        val widthCount = itemWidths.size
        val drawnCount = itemDrawn.size
        val currentScrollX = scrollX
        var index = -1
        for (i in 0 until size) {
            if (i < drawnCount && itemDrawn[i] && i < widthCount) {
                val item = candidateCanvasList[i]
                if (item != null) {
                    val x = item.startX - config.lastItemHeight
                    val position = touchX + currentScrollX
                    if (position >= x && position < itemWidths[i] + x + 2 * config.lastItemHeight) {
                        LogUtil2.logInfo(TAG, "getTouchIndex index:$i touchX:$touchX x:$x")
                        index = i
                        break
                    }
                }
            }
        }
        // In EXTERNAL mode a miss snaps to the nearest drawn item, measured from the point startX
        // - lastItemHeight + (width + lastItemHeight) / 2. With startX 100, width 80 and
        // lastItemHeight 10 that point is 90 + 45 = 135.
        if (index == -1 && kbType == KeyboardType.EXTERNAL) {
            val position = scrollX + touchX
            var nearestIndex = -1
            var minDistance = Int.MAX_VALUE
            for (i in 0 until dataList.size) {
                if (itemDrawn[i]) {
                    val x = candidateCanvasList[i].startX
                    val distance = abs(
                        position - ((itemWidths[i] + config.lastItemHeight) / 2 + (x - config.lastItemHeight))
                    )
                    if (distance < minDistance) {
                        nearestIndex = i
                        minDistance = distance
                    }
                }
            }
            LogUtil2.logInfo(TAG, "findNearestIndex result:$nearestIndex minDistance:$minDistance")
            // The second distance here feeds only the log line; either way the result is
            // nearestIndex, which is -1 only when no item was drawn.
            if (nearestIndex >= 0 && nearestIndex < dataList.size) {
                val nearestWord = dataList[nearestIndex]
                val nearestX = candidateCanvasList[nearestIndex].startX
                val nearestWidth = itemWidths[nearestIndex]
                val distance = abs(currentScrollX + touchX - (nearestWidth / 2 + nearestX))
                LogUtil2.logInfo(
                    TAG,
                    "getTouchIndex index=-1 touchX:$touchX, nearestIndex:$nearestIndex, nearestWord:$nearestWord" +
                            ", nearestX:$nearestX, nearestWidth:$nearestWidth, distance:$distance"
                )
            } else {
                LogUtil2.logInfo(
                    TAG,
                    "getTouchIndex index=-1 touchX:$touchX, nearestIndex:$nearestIndex (invalid)"
                )
            }
            return nearestIndex
        }
        return index
    }

    /**
     * Estimates how many one-character candidates fit across the bar. One sample character is
     * measured at textPaint's current size and a gap is added on each side. Example: usable width
     * 1000, character 40 and gap 10 give 1000 / 60 = 16. With no width known yet it returns 8.
     */
    val singleWordNumInFirstLine: Int
        get() {
            val single = textPaint.measureText("单") + config.middleItemHeight * 2
            val length = if (width > 0) {
                width - paddingStart - paddingEnd
            } else {
                barWidth - paddingStart - paddingEnd
            }
            return if (length <= 0) 8 else (length / single).toInt()
        }

    /**
     * Scrolls past an end by a scaled-down share of this move's offset. rate is (barWidth -
     * |distance|) / barWidth, kept between 0.3 and 0.5, and 0.3 once the offset exceeds the bar
     * width. Example: barWidth 1000 and distance -100 give rate 0.9, used as 0.5, so the view
     * scrolls to -50. scrollState records which end is overscrolled for the rebound on ACTION_UP.
     */
    fun scrollWithDamping(distance: Float, scrollToFirst: Boolean) {
        val width = barWidth
        val rate =
            if (abs(distance) > width) 0f
            else (width - abs(distance)) / width
        val reDistance = distance * when {
            rate < 0.3f -> 0.3f
            rate > 0.5f -> 0.5f
            else -> rate
        }
        if (scrollToFirst) {
            scrollState = 1
            scrollTo(reDistance.toInt(), 0)
        } else {
            scrollState = 2
            scrollTo((totalWidth - width + reDistance).toInt(), 0)
        }
    }

    /**
     * Scrolls so the target item starts endPadding from the left edge. The target is the selection
     * itself (isRow) or the next one, limited to the last built painter. The move animates over
     * 350 ms through SmoothScrollRunnable and counts one page forward. Nothing happens when the
     * target already starts at or left of that point.
     */
    fun nextPage(isRow: Boolean) {
        LogUtil2.logInfo(TAG, "nextPage isRow:$isRow")
        val lastIndex = dataList.size - 1
        val next = mSelectedPosition + (if (isRow) 0 else 1)
        if (next < 0 || candidateCanvasList.size() == 0) return
        val x = when {
            next <= lastIndex -> {
                if (next < candidateCanvasList.size()) {
                    candidateCanvasList[next].startX - scrollX
                } else {
                    candidateCanvasList[candidateCanvasList.size() - 1].startX - scrollX
                }
            }
            lastIndex < candidateCanvasList.size() -> candidateCanvasList[lastIndex].startX - scrollX
            else -> candidateCanvasList[candidateCanvasList.size() - 1].startX - scrollX
        } - config.endPadding
        if (x <= 0) return
        // showRange is computed for the destination before the animation runs, so callers read the
        // new page's range right away.
        calculateExternalDisplayPosition(scrollX + x)
        // When the first item of the new page is an emoji, the scroll lines up with that emoji,
        // two divider widths from its start, instead of with the target.
        if (showRange[0] != -1 && candidateCanvasList[showRange[0]].type == CandidateItemType.EMOJI) {
            val delta = candidateCanvasList[showRange[0]].startX - config.dividerWidth * 2 - scrollX
            scroller.startScroll(scrollX, scrollY, delta, 0, 350)
        } else {
            scroller.startScroll(scrollX, scrollY, x, 0, 350)
        }

        // One runnable is reused; its scroll range is captured when the page move starts.
        if (smoothScroller == null) {
            smoothScroller = SmoothScrollRunnable()
        }
        smoothScroller?.run {
            scrollRange = getScrollRange()
            postOnAnimation(this)
        }
        pageCount++
    }

    /**
     * Scrolls so the target (the selection itself, or the one before it) starts at the left edge,
     * updating showRange for the destination first. pageCount drops only when the move goes
     * leftward (x > 0).
     */
    fun previousPage(isRow: Boolean) {
        val last = mSelectedPosition - (if (isRow) 0 else 1)
        if (last < 0 || candidateCanvasList.size() == 0) return
        val x = if (last < candidateCanvasList.size()) {
            scrollX - candidateCanvasList[last].startX
        } else {
            scrollX - candidateCanvasList[candidateCanvasList.size() - 1].startX
        }
        calculateExternalDisplayPosition(scrollX - x)
        scroller.startScroll(scrollX, scrollY, -x, 0, 350)
        if (smoothScroller == null) {
            smoothScroller = SmoothScrollRunnable()
        }
        smoothScroller?.run {
            scrollRange = getScrollRange()
            postOnAnimation(this)
        }
        if (x > 0) pageCount--
    }

    /**
     * Asks CandidateWordManager for more candidates in the current present type; lists whose first
     * word has source 2001 never request more.
     */
    fun refreshMoreData() {
        if (dataList.isNotEmpty() && dataList[0].source == 2001) {
            return
        }
        val presentType = PresentManager.getInstance().getCurrentPresentType()
        LogUtil2.logInfo(TAG, "refreshMoreData curr:$presentType")
        CandidateWordManager.queryMoreCandidate(presentType)
    }

    /**
     * Steps a whole page in EXTERNAL mode. Forward: when the last fully visible item is not the
     * last word, it remembers the page size and selects the item after it. Example: showRange [3,
     * 7] pushes 5 and selects 8. Backward: it selects showRange[0] minus the popped size, or 0 if
     * that is not positive; [8, 12] after popping 5 selects 3. The page is then moved so the
     * selection starts it.
     */
    fun scrollRow(index: Int) {
        LogUtil2.logInfo(TAG, "scrollRow index:$index")
        val stack = pageWidthStack
        showRange.run {
            if (index > 0) {
                if (showRange[1] < dataList.size - 1) {
                    stack.push(this[1] - this[0] + 1)
                    val next = if (this[1] == -1) mSelectedPosition + 1 else {
                        this[1] + 1
                    }
                    setSelected(next)
                    nextPage(true)
                }
            } else {
                var padding = 0
                if (!stack.isEmpty()) {
                    padding = this[0] - stack.pop()
                }
                if (padding > 0) {
                    setSelected(padding)
                } else {
                    setSelected(0)
                }
                previousPage(true)
            }
            // nextPage has already rewritten showRange in place, so this tests the new page. For
            // example, with 20 words a page ending at index 13 (0.65) triggers a fetch.
            if (index > 0 && this[1] / dataList.size.toFloat() > 0.6) {
                refreshMoreData()
            }
        }

    }

    /**
     * Moves the selection one step left or right, only in EXTERNAL mode or when scroll selection
     * is on. At either end it clamps and returns without paging. When the new selection leaves
     * showRange the bar pages first; otherwise it only redraws.
     */
    fun scrollSelectIndex(move: Int) {
        if (kbType != KeyboardType.EXTERNAL && !scrollSelectEnabled) {
            return
        }
        val newSelection = mSelectedPosition.let {
            when {
                move < 0 -> {
                    if (it - 1 < 0) {
                        setSelected(0)
                        return
                    }
                    it - 1
                }
                move > 0 -> {
                    if (it + 1 >= dataList.size) {
                        setSelected(dataList.size - 1)
                        return
                    }
                    it + 1
                }
                else -> it
            }
        }
        // Paging runs before setSelected because nextPage and previousPage derive their target
        // from the old selection plus or minus one, which equals newSelection.
        showRange.run {
            when {
                newSelection < this[0] -> {
                    if (scrollX > 0) {
                        previousPage(false)
                    } else {
                        nextPage(false)
                    }
                }
                newSelection > this[1] -> {
                    nextPage(false)
                }
                else -> {
                    invalidate()
                    LogUtil2.logInfo(
                        TAG,
                        "scrollSelectIndex moveIndex:$move invalidate mCurrentShowRange[0]:${this[0]} mCurrentShowRange[1]:${this[1]}"
                    )
                }
            }
        }
        setSelected(newSelection)
        // Fetches more words once the selection passes 70 percent of the list; with 20 words,
        // index 15 (0.75) triggers it.
        if (newSelection > 0 && newSelection / dataList.size.toFloat() > 0.7) {
            refreshMoreData()
        }
    }

    /**
     * Empties the bar until the next list comes. The flags are those of [setSuggestions]; an empty
     * bar has no end to scroll to, so scrollToEnd changes nothing here.
     */
    fun clearCandidates(firstOneHighlight: Boolean, scrollToEnd: Boolean, keepScroll: Boolean) {
        // Aborting makes a pending SmoothScrollRunnable stop at its next run, since
        // computeScrollOffset then returns false.
        if (!scroller.isFinished) {
            scroller.abortAnimation()
        }
        mSelectedPosition = if (firstOneHighlight) 0 else -1
        pressedPosition = -1
        removeAllViews()
        dataList.clear()
        // itemWidths and itemDrawn keep their old sizes; their readers bound their loops by
        // dataList or candidateCanvasList, both empty now.
        candidateCanvasList.clear()
        if (!keepScroll) {
            scrollTo(0, 0)
            pageCount = 0
        }
        invalidate()
    }

    /**
     * Loads the current CandidateWordList into the bar, resets selection, press state and per-item
     * arrays, and sets the scroll for the new list. firstOneHighlight selects index 0. keepScroll
     * keeps the position and page count. scrollToEnd with an overlong first word shows that word's
     * end.
     */
    fun setSuggestions(
        firstOneHighlight: Boolean, scrollToEnd: Boolean,
        keepScroll: Boolean
    ) {
        LogUtil2.logInfo(
            TAG,
            "candidateview setSuggestions firstOneHighlight:$firstOneHighlight scrolltoEnd:$scrollToEnd"
        )
        if (!scroller.isFinished) {
            scroller.abortAnimation()
        }
        mSelectedPosition = if (firstOneHighlight) 0 else -1
        pressedPosition = -1
        // Resets the shared list's current index along with the view's own state.
        CandidateWordList.getInstance().currentIndex = 0
        removeAllViews()
        dataList.clear()
        // Words with interceptorType 3 are left out of dataList, so indices here can differ from
        // those in the shared list.
        dataList.addAll(CandidateWordList.getInstance().words.filter { it.interceptorType != 3 })
        LogUtil2.logInfo(TAG, "setSuggestions size:${dataList.size}")
        // New arrays matching the new list; all items count as not laid out until the next onDraw.
        itemWidths = IntArray(dataList.size)
        config.tipPending = true
        config.animationEnabled = true
        itemDrawn = BooleanArray(dataList.size) { false }
        candidateCanvasList.clear()
        if (!keepScroll) {
            if (dataList.isNotEmpty()) {
                // Width of the first word plus a gap on each side. With scrollToEnd, 1200 against
                // a barWidth of 1000 scrolls to 200 so the word's end meets the right edge.
                val pendingWidth = textPaint.measureText(CandidateTextUtil.getDisplayText(dataList[0])) + 2 * config.middleItemHeight
                if (scrollToEnd && pendingWidth > barWidth) {
                    scrollTo((pendingWidth - barWidth).toInt(), 0)
                } else {
                    scrollTo(0, 0)
                }
            }
            // With an empty list and keepScroll false, the scroll position is left unchanged but
            // the page count still resets.
            pageCount = 0
        }
        invalidate()
        // Deferred with post; it reads itemDrawn, which only onDraw sets, so items not yet drawn
        // are skipped.
        post { calculateExternalDisplayPosition(scrollX) }
        performanceTracking = true
    }

    /**
     * Lays out and paints the items in one pass. Each item gets a gap, a painter chosen by its
     * source and a measured width, and its start x is stored for touch and paging. In EXTERNAL
     * mode only items inside the bar are drawn, each with a number. totalWidth is rebuilt from
     * scratch every frame.
     */
    override fun onDraw(canvas: Canvas) {
        if (dataList.isEmpty()) {
            LogUtil2.logInfo(TAG, "onDraw dataList is empty!!!")
            return
        }
        if (performanceTracking) {
            PerformanceTracer.getInstance().trace(PerformanceTracer.PerformanceEvent.CANDIDATEVIEW_ONDRAW_BEGIN)
        }
        totalWidth = 0
        LogUtil2.logInfo(TAG, "onDraw dataList count:${dataList.size} pressed:$pressedPosition")
        textPaint.apply {
            textSize = config.textSize.toFloat()
        }.let {
            // Baseline that centres the text vertically in the candidate bar. Example: font top
            // -40, bottom 10 and bar height 100 give 25 - 10 + 50 = 65.
            val textCenterY = it.fontMetrics.run {
                (bottom - top) / 2 - bottom + ImeConfigHelper.candidateBarHeight / 2
            }
            var drawNumber = 1
            var externalDrawCount = 0

            var currentItemX = 0
            var firstWidth = 0
            for (i in dataList.indices) {
                // Layout stops once an item would start more than two bar widths past scrollX.
                // With scrollX 0 and barWidth 1000, items starting after 2000 are neither built
                // nor counted.
                if (currentItemX > scrollX + 2 * barWidth) {
                    break
                }
                val word = dataList[i]
                if (word.interceptorType == 3) {
                    continue
                }
                // A word needing zhuyin notation takes precedence; the other types follow from the
                // word's source, with plain text as the fallback.
                val candidateItemType = when {
                    word.isNeedZhuYin -> {
                        CandidateItemType.TEXT_WITH_NOTATION
                    }
                    word.source == WordInfo.WORD_SOURCE.CONTACT.ordinal ||
                            word.source == WordInfo.WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal ||
                            word.source == WordInfo.WORD_SOURCE.CLOUD.ordinal ||
                            word.source == WordInfo.WORD_SOURCE.CLIENT_INTERCEPT.ordinal -> {
                        CandidateItemType.TEXT_WITH_MARK
                    }
                    word.source == WordInfo.WORD_SOURCE.FORM_FILLING.ordinal -> {
                        CandidateItemType.TEXT_WITH_ANIM
                    }

                    word.source == WordInfo.WORD_SOURCE.EMOJI.ordinal -> {
                        CandidateItemType.EMOJI
                    }
                    else -> {
                        CandidateItemType.TEXT_NORMAL
                    }
                }
                // Gap before the item: the first item in normal screen mode uses firstItemHeight
                // and the rest middleItemHeight. EXTERNAL mode uses one divider width, or two
                // before an emoji.
                val moveX = if (kbType != KeyboardType.EXTERNAL) {
                    val scaleGap =
                        if ((i == 0)
                            && ImeViewManagerApi.getInstance().config.isScreenModeNormal()
                        ) {
                            config.firstItemHeight
                        } else {
                            config.middleItemHeight
                        }
                    currentItemX + scaleGap
                } else {
                    if (candidateItemType == CandidateItemType.EMOJI) {
                        currentItemX + config.dividerWidth * 2
                    } else {
                        currentItemX + config.dividerWidth
                    }
                }

                // Fresh painters are created on every frame; candidateCanvasList is overwritten
                // entry by entry.
                val candidateCanvas: BaseCandidateItem = when (candidateItemType) {
                    CandidateItemType.TEXT_NORMAL -> TextCandidateCanvas(config)
                    CandidateItemType.EMOJI -> EmojiCandidateCanvas(config)
                    CandidateItemType.TEXT_WITH_MARK -> MarkCandidatePainter(config)
                    CandidateItemType.TEXT_WITH_NOTATION -> NotationCandidatePainter(config)
                    CandidateItemType.TEXT_WITH_ANIM -> AnimTextCandidateCanvas(config, this)
                }
                // In EXTERNAL mode room is reserved for the index number: 1.5 times the width of
                // drawNumber + 1 at extraSpacing size. it is textPaint itself, so this size change
                // stays on the paint.
                val drawNumberWidth = it.run {
                    if (kbType == KeyboardType.EXTERNAL) {
                        textSize = config.extraSpacing.toFloat()
                        (measureText("${drawNumber + 1}") * 3 / 2).toInt()
                    } else {
                        0
                    }
                }

                candidateCanvas.wordInfo = dataList[i]
                candidateCanvas.selectIndex = i
                candidateCanvas.startX = moveX
                candidateCanvas.space = config.itemSpacing + drawNumberWidth


                // An item is marked laid out even when EXTERNAL mode does not draw it, so touch
                // lookup and showRange still see it.
                val itemWidth = candidateCanvas.measure(it) + drawNumberWidth
                candidateCanvasList.put(i, candidateCanvas)
                itemWidths[i] = itemWidth
                itemDrawn[i] = true
                if (i == 0) {
                    firstWidth = candidateCanvas.startX + itemWidth
                }
                val isPressed = i == pressedPosition
                val isSelected = i == mSelectedPosition
                val aiSkined = SkinManager.getInstance().isAiTheme() &&
                        !PresentManager.getInstance().isExternalPresent()
                // Under the AI theme, outside the external present mode, the first item is drawn
                // pressed whenever there is more than one candidate.
                val firstPendingByAI = aiSkined && i == 0 && dataList.size > 1
                val pressedState = isPressed || firstPendingByAI
                // EXTERNAL mode draws an item only if its right edge falls inside [scrollX,
                // scrollX + barWidth). It also draws while the first item is wider than the view
                // and no page has been stepped forward. Numbering counts only drawn items, so it
                // restarts at 1 on each frame.
                if (kbType == KeyboardType.EXTERNAL) {
                    val start = candidateCanvas.startX + itemWidth >= scrollX
                    val end = candidateCanvas.startX + itemWidth < scrollX + barWidth
                    val pageWidth = width
                    LogUtil2.logInfo(
                        TAG,
                        "start:$start end:$end firstWidth:$firstWidth width:${pageWidth} pageCount:$pageCount barWidth:${barWidth} externalDrawCount:$externalDrawCount"
                    )
                    if ((start && end) || (firstWidth > width && pageCount <= 0)) {
                        if (externalDrawCount < maxExternalDrawCount) {
                            val numberStartX = candidateCanvas.startX + config.dividerWidth
                            val centerY = textCenterY.toInt()
                            if (kbType == KeyboardType.EXTERNAL) {
                                textPaint.apply {
                                    // The index number uses the highlight colour for the selected
                                    // item and the pendingIndex colour otherwise.
                                    color = if (isSelected) config.highlightColor else config.pendingIndex
                                    textSize = config.extraSpacing.toFloat()
                                    canvas.drawText(
                                        "$drawNumber",
                                        numberStartX.toFloat(),
                                        centerY.toFloat(),
                                        this
                                    )
                                }
                                LogUtil2.logInfo(TAG, "drawNum number:$drawNumber")
                            }
                            candidateCanvas.draw(
                                canvas, it, pressedState, isSelected,
                                if (kbType == KeyboardType.EXTERNAL) candidateCanvas.startX + candidateCanvas.space else candidateCanvas.startX,
                                centerY
                            )
                            if (i == 0)
                                LogUtil2.logInfo(TAG, "firstCandidateText:${candidateCanvas.wordInfo?.let { info -> CandidateTextUtil.getDisplayText(info) }}")
                            drawNumber++
                            externalDrawCount++
                        }
                    } else {
                        LogUtil2.logError(TAG, "draw start:$start end:$end")
                    }
                } else {
                    candidateCanvas.draw(
                        canvas, it, pressedState, isSelected,
                        if (kbType == KeyboardType.EXTERNAL) candidateCanvas.startX + candidateCanvas.space else candidateCanvas.startX,
                        textCenterY.toInt()
                    )
                }
                // The next item's gap is measured from this item's end plus middleItemHeight, so
                // consecutive items are separated by both.
                currentItemX = moveX + itemWidth + config.middleItemHeight
            }
            totalWidth = currentItemX
            if (performanceTracking) {
                PerformanceTracer.getInstance().trace(PerformanceTracer.PerformanceEvent.CANDIDATEVIEW_ONDRAW_END)
                performanceTracking = false
            }
        }
    }

    /**
     * Asks for 50 px of width and a height of text size plus lineCount, each adjusted to the
     * parent's measure spec by resolveSize.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width: Int = View.resolveSize(50, widthMeasureSpec)
        val height: Int =
            View.resolveSize(textPaint.textSize.toInt() + config.lineCount, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    /**
     * Applies the position computed by overScrollBy, which is already limited to the scroll range
     * plus the allowed overscroll; both branches do the same.
     */
    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        if (!scroller.isFinished) {
            scrollTo(scrollX, scrollY)
        } else {
            scrollTo(scrollX, scrollY)
        }
    }

    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(x, y, oldX, oldY)
        // Reports each scroll delta to PluginAgent under the name onScrolled.
        PluginAgent.aop(
            "CandidateView",
            "onScrolled",
            null,
            null,
            arrayOf<Any>(x - oldX, y - oldY)
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(me: MotionEvent): Boolean {
        if (me.action == MotionEvent.ACTION_DOWN) {
            PerformanceTracer.getInstance()
                .trace(PerformanceTracer.PerformanceEvent.KEY_CLICK_CANDIDATE_BEGIN)
        } else if (me.action == MotionEvent.ACTION_UP) {
            PerformanceTracer.getInstance().trace(PerformanceTracer.PerformanceEvent.KEY_CLICK_CANDIDATE_BEGIN_UP)
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(me)
        when (me.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                scrollRemainder = 0f
                longPressPerformed = false
                scrolled = false

                downTouchX = me.x.toInt()
                touchDownY = me.y
                // A touch landing while no scroll animation runs starts in drag mode. One that
                // interrupts a running scroll must first move past firstItemWidth.
                beingDragged = scroller.isFinished
                if (!scroller.isFinished) {
                    scroller.abortAnimation()
                }
                if (flingRunnable != null) {
                    // Stops any fling in progress; its next run returns without touching the
                    // selection.
                    flingRunnable?.stopped = true
                }
                flingRunnable = null
                activePointerId = me.getPointerId(me.actionIndex)
                val x = me.getX(me.actionIndex)
                touchDownX = x
                lastTouchX = x
                downScrollX = scrollX
                pressedPosition = getTouchIndex(downTouchX)
                setSelected(pressedPosition)
                // Overwrites the clamped value from setSelected with the raw index, so a touch
                // that misses leaves no selection.
                mSelectedPosition = pressedPosition
                LogUtil2.logInfo(
                    TAG,
                    "onCandidateTouchEvent ACTION_DOWN called touchX:" + downTouchX +
                            " touchY:" + touchDownY +
                            " selectPosition:" + pressedPosition +
                            " pressedPosition:" + pressedPosition
                )
                invalidate()
                if (longPressRunnable == null) {
                    longPressRunnable = LongPressRunnable()
                }
                // The long press fires after 900 ms unless stopLongPressCheck removes it first.
                postDelayed(longPressRunnable, DELAY_LONG_PRESS.toLong())
                // Press feedback plays only when the touch landed on a candidate.
                if (mSelectedPosition >= 0) {
                    SkinManager.getInstance().performPressFeedback()
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (activePointerId == -1) {
                    LogUtil2.logInfo(TAG, "onCandidateTouchEvent mActivePointerId==-1")
                    return false
                }
                val i = me.findPointerIndex(activePointerId)
                if (i == -1) {
                    LogUtil2.logInfo(TAG, "onCandidateTouchEvent index == -1")
                    return false
                }
                val x = me.getX(i)
                val totalWidth = totalWidth
                val scrollOffset = lastTouchX - x
                val diffx = (x - touchDownX)
                // Touches starting within lastItemWidth of the left edge need the larger
                // middleItemWidth slop before they count as a scroll; others use firstItemWidth.
                val threshold = if (touchDownX <= config.lastItemWidth) {
                    config.middleItemWidth.toFloat()
                } else {
                    config.firstItemWidth.toFloat()
                }
                if (abs(diffx) > threshold) {
                    scrolled = true
                    LogUtil2.logInfo(TAG, "onCandidateTouchEvent ACTION_MOVE diffx:" + diffx)
                    // Records leftward travel, which decides later whether reaching the right end
                    // asks for more candidates.
                    if (diffx < 0) {
                        movedLeft = true
                    }
                    stopLongPressCheck()
                }
                val diffY = abs(me.getY(i) - touchDownY)
                // Vertical travel beyond firstItemWidth cancels the long press but does not start
                // a scroll.
                if (diffY > config.firstItemWidth) {
                    stopLongPressCheck()
                }
                // Left overscroll needs the content at its start, the finger moving right, and one
                // move larger than dampSlop. Right overscroll needs content wider than the view,
                // scrollX at or past the right end, and the finger moving left.
                val outToLeftEdge = scrollX <= 0 && scrollOffset < 0 && abs(scrollOffset) > dampSlop
                val barScrollRightEdge = totalWidth - barWidth
                val outToRightEdge =
                    totalWidth > width && scrollX >= barScrollRightEdge && scrollOffset > 0
                when {
                    outToLeftEdge -> {
                        scrollWithDamping(scrollOffset, true)
                    }
                    outToRightEdge -> {
                        if (movedLeft) {
                            refreshMoreData()
                        }
                        scrollWithDamping(scrollOffset, false)
                    }
                    else -> {
                        // When the touch did not start in drag mode, a single move larger than
                        // firstItemWidth starts dragging.
                        if (!beingDragged && abs(scrollOffset) > config.firstItemWidth) {
                            beingDragged = true
                            LogUtil2.logInfo(TAG, "onCandidateTouchEvent mIsBeingDragged = true")
                        }
                        if (beingDragged) {
                            var deltaX = scrollOffset.toInt()
                            val delta = scrollOffset - deltaX
                            scrollRemainder += delta
                            // Smooth over any imprecision
                            if (abs(scrollRemainder.toInt()) > 1) {
                                val whole = scrollRemainder.toInt()
                                deltaX += whole
                                scrollRemainder -= whole
                            }
                            // Zero overscroll is allowed here, so plain dragging stops exactly at
                            // either end; past the ends the damping branches take over.
                            overScrollBy(deltaX, 0, scrollX, 0, getScrollRange(), 0, 0, 0, true)
                            lastTouchX = x
                            scrollState = 3
                        }
                    }
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                LogUtil2.logInfo(TAG, "onCandidateTouchEvent ACTION_CANCEL called")
                this.stopLongPressCheck()
                this.pressedPosition = -1
                this.longPressPerformed = false
                invalidate()
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                stopLongPressCheck()
            }
            MotionEvent.ACTION_UP,  MotionEvent.ACTION_POINTER_UP -> {
                LogUtil2.logInfo(
                    TAG, "onCandidateTouchEvent ACTION_UP called"
                            + " mScrolled:" + scrolled + " mHasPerformedLongPress:" + longPressPerformed
                            + " selectedPosition:" + mSelectedPosition + " touchX:" + me.getX() + " touchY:"
                            + me.getY()
                )
                // The pressed state ends on any up, before deciding whether this was a click.
                pressedPosition = -1
                val pointerIndex = me.findPointerIndex(activePointerId)
                if (pointerIndex != -1) {
                    val xDiff = touchDownX - me.getX(pointerIndex)
                    // Edge pull: the gesture began with the content near its start (below minGap)
                    // and the finger ended more than maxWidth px left of where it went down.
                    if (downScrollX < config.minGap && xDiff > config.maxWidth) {
                        listener?.onEdgePulled()
                    }
                }
                // A tap reports the item chosen on ACTION_DOWN and then clears the selection.
                if (!scrolled && !longPressPerformed) {
                    stopLongPressCheck()
                    if (mSelectedPosition >= 0 && mSelectedPosition < dataList.size) {
                        val startTime = SystemClock.uptimeMillis()
                        listener?.onCandidateClick(mSelectedPosition, dataList[mSelectedPosition])
                        LogUtil2.logInfo(
                            TAG,
                            "onCandidateTouchEvent onItemClick mSelectedPosition:" + mSelectedPosition + " costTime=" +
                                    (SystemClock.uptimeMillis() - startTime)
                        )
                        if (AccessibilityState.isEnabled() && AccessibilityState.isTouchExplorationEnabled(AppContextHolder.instance!!)) {
                            // After a click under touch exploration, accessibility focus is
                            // cleared and a hover-enter event is sent.
                            sendAccessibilityEvent(
                                AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED
                            )
                            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
                        }
                        mSelectedPosition = -1
                    }
                    invalidate()
                } else {
                    //The up event is after scrolling
                    LogUtil2.logInfo(TAG, "onCandidateTouchEvent ACTION_UP after scroll up")
                    this.stopLongPressCheck()
                    // The translateAnimation is used here to simulate the rebound effect
                    // when scrolling to the edge
                    if (scrollState == 1) {
                        // Rebounds from the left overscroll: the content is snapped to 0 while the
                        // view starts translated by the old overscroll and eases back over 600 ms.
                        // Scrolled to -50, it starts 50 px to the right.
                        val animation = TranslateAnimation(-scrollX.toFloat(), 0f, 0f, 0f)
                        animation.duration = 600
                        animation.fillAfter = true
                        animation.interpolator =
                            EaseOutQuintInterpolator()
                        this.animation = animation
                        scrollTo(0, 0)
                    } else if (scrollState == 2) {
                        val barScrollRightEdge = totalWidth - barWidth
                        // Overshoot past the right end, e.g. scrollX 1050 with content end 1000
                        // gives 50; the view starts shifted by it and eases back while the scroll
                        // snaps to the end.
                        val offset = (scrollX.toFloat() - barScrollRightEdge).toInt()
                        val animation = TranslateAnimation(-offset.toFloat(), 0f, 0f, 0f)
                        animation.duration = 600
                        animation.fillAfter = true
                        animation.interpolator =
                            EaseOutQuintInterpolator()
                        this.animation = animation
                        scrollTo(barScrollRightEdge, 0)
                    } else if (beingDragged) {
                        val x = getTouchIndex(downTouchX)
                        // Velocity is in pixels per second, capped at the system maximum; slower
                        // releases do not fling.
                        velocityTracker!!.computeCurrentVelocity(
                            1000,
                            maxFlingVelocity.toFloat()
                        )
                        val xVelocity =
                            velocityTracker!!.getXVelocity(activePointerId).toInt()
                        if (abs(xVelocity) > minFlingVelocity) {
                            if (movedLeft) {
                                refreshMoreData()
                            }
                            if (flingRunnable == null) {
                                flingRunnable = FlingRunnable()
                            }
                            flingRunnable?.run {
                                stopped = false
                                // The fling starts at 0 or at Int.MAX_VALUE depending on
                                // direction, so the scroller's 0 to Int.MAX_VALUE bounds always
                                // leave room. FlingRunnable uses only the change in currX.
                                val startX = if (-xVelocity < 0) {
                                    Int.MAX_VALUE
                                } else {
                                    0
                                }
                                flingX = startX
                                scroller.fling(
                                    startX, 0, -xVelocity, 0, 0,
                                    Int.MAX_VALUE, 0, Int.MAX_VALUE
                                )
                                postOnAnimation(this)
                            }
                        } else if ((x / dataList.size.toFloat()) > 0.7 &&
                            movedLeft
                        ) {
                            refreshMoreData()
                        }
                        // Drag state is reset only on this path, so the next ACTION_MOVE without a
                        // new down is ignored.
                        beingDragged = false
                        activePointerId = -1
                        lastTouchX = 0f
                    }
                    scrollState = 0
                    invalidate()
                }
            }
        }
        if (me.action == MotionEvent.ACTION_DOWN) {
            PerformanceTracer.getInstance().trace(PerformanceTracer.PerformanceEvent.KEY_CLICK_CANDIDATE_END)
        } else if (me.action == MotionEvent.ACTION_UP) {
            PerformanceTracer.getInstance().trace(PerformanceTracer.PerformanceEvent.KEY_CLICK_CANDIDATE_END_UP)
        }
        return true
    }

    /**
     * Derives text size, gaps and icon bounds from the candidate size setting. sizeScale is that
     * size over 20, so 20 gives 1.0 and 16 gives 0.8. The icon boxes are centred vertically in the
     * candidate bar.
     */
    fun updateScaleLayout() {
        val realSize = CandidateSizeHelper.getCandidateSize()
        val sizeScale = realSize.toFloat() / 20
        config.apply {
            textSize = CandidateSizeHelper.getScaledValue(
                realSize, (realSize * 0.8f).toInt(), realSize, realSize
            )
            val barHeight = ImeConfigHelper.candidateBarHeight
            val scaleHeight25To20: Int = CandidateSizeHelper.getScaledHeight(25, 22, 16, 25)
            // Square box centred vertically: with bar height 100 and side 25, top is 37 and bottom
            // 62.
            textBounds.apply {
                val length = (scaleHeight25To20 * sizeScale).toInt()
                left = 0
                right = length
                top = (barHeight - length) / 2
                bottom = top + length
            }
            val iconSize = (CandidateSizeHelper.getScaledHeight(9, 8) * sizeScale).toInt()
            val gap = CandidateSizeHelper.getScaledHeight(8, 6)
            contactIconBounds.apply {
                top = gap
                bottom = top + iconSize
                left = 0
                right = iconSize
            }
            val scaleHeight12To10 = CandidateSizeHelper.getScaledHeight(12, 10)
            recommendIconBounds.apply {
                val length = (scaleHeight12To10 * sizeScale).toInt()
                // Rounds the top up, so an odd leftover puts the extra pixel above the icon.
                top = Math.ceil((barHeight - length) / 2f.toDouble()).toInt()
                bottom = top + length
                left = 0
                right = length
            }
            val scaleHeight18To14: Int = CandidateSizeHelper.getScaledHeight(18, 14)
            emptyBounds.apply {
                val length = (scaleHeight18To14 * sizeScale).toInt()
                top = Math.ceil((barHeight - length) / 2f.toDouble()).toInt()
                bottom = top + length
                left = 0
                right = length

            }
            // Size used for the index numbers drawn before items in EXTERNAL mode.
            extraSpacing = (textSize * 0.6f).toInt()
        }
        val isScreenModeFullNotSpecialMode = ImeViewManagerApi.getInstance().config.isScreenModeFull() && !ImeViewManagerApi.getInstance().config.isSpecialMode()
        val context = config.context
        val number = if (isScreenModeFullNotSpecialMode) {
            R.dimen.candidate_item_y_fold
        } else {
            R.dimen.candidate_item_y
        }
        context.resources.getDimensionPixelSize(number)
        val temp = PresentManager.getInstance().isExternalPresent()
        // Gap between items: the external present mode always uses gap_1. Otherwise sizes 16 and
        // 18 use the _1 variants and the rest _2, with the fold dimensions in full-screen
        // non-special mode or outside the IME process.
        val displayGap = if (temp) R.dimen.candidate_item_gap_1 else {
            val checkSize = realSize == 16 || realSize == 18
            val gapMap = if (isScreenModeFullNotSpecialMode || !ImeUtils.isImeProcess) {
                if (checkSize) R.dimen.candidate_item_gap_fold_1 else R.dimen.candidate_item_gap_fold_2
            } else {
                if (checkSize) R.dimen.candidate_item_gap_1 else R.dimen.candidate_item_gap_2
            }
            gapMap
        }
        config.middleItemHeight = context.resources.getDimensionPixelSize(displayGap)

        val resMap = if (temp) {
            R.dimen.candidate_item_touch_distance
        } else if (isScreenModeFullNotSpecialMode) {
            R.dimen.candidate_item_distance_fold
        } else {
            R.dimen.candidate_item_touch_distance
        }
        // Touch margin that getTouchIndex adds on both sides of every item.
        config.lastItemHeight = context.applicationContext.resources.getDimensionPixelSize(resMap)
        config.firstItemHeight =
            if (isScreenModeFullNotSpecialMode) {
                context.resources.getDimensionPixelSize(R.dimen.candidate_item_distance_fold)
            } else {
                context.resources.getDimensionPixelSize(R.dimen.candidate_item_start_gap)
            }
        LogUtil2.logInfo(
            "CandidateConfig", "updateScaleLayout textSize:" + config.textSize +
                    " displayGap:" + config.middleItemHeight + " touchGap:" + config.lastItemHeight
        )
        // Text size for bracketed text, 60 percent of the main text size.
        config.bracketTextSize = (config.textSize * 0.6f).toInt()
    }

    fun stopLongPressCheck() {
        // Only removes a pending run; once the long press has fired this has no effect.
        this.longPressRunnable?.let {
            removeCallbacks(it)
        }
        // The long-press flag is kept here; ACTION_DOWN and ACTION_CANCEL clear it.
    }

    // 滚动结束后按可见区域重新选中候选
    private fun updateSelectionOnScroll() {
        if (scroller.isFinished || scrollX < config.minGap || (scrollX + barWidth) >= totalWidth) {
            if (mSelectedPosition == -1) return
            val drawCount = candidateCanvasList.size()
            val size = itemDrawn.size
            var x = 0
            if (itemDrawn.isNotEmpty()) {
                // The index is checked against the arrays first; otherwise x stays 0 and is judged
                // from the content start.
                if (drawCount > mSelectedPosition && size > mSelectedPosition && itemDrawn[mSelectedPosition]) {
                    x = candidateCanvasList[mSelectedPosition].startX
                }
            }
            if (x + config.middleItemHeight >= scrollX + barWidth || (x + config.middleItemHeight) < scrollX) {
                var select = -1
                for (i in 0 until candidateCanvasList.size()) {
                    if (size > i && itemDrawn[i] &&
                        candidateCanvasList[i].startX + config.middleItemHeight >= scrollX && select == -1
                    ) {
                        setSelected(i)
                        select = i
                    }
                }
            }
            invalidate()
        }
        post { calculateExternalDisplayPosition(scrollX) }
    }

    /**
     * Applies one frame of a fling per run and posts itself again while the scroller has more and
     * scrollX is not 0. At the end it updates the selection, unless it was stopped by a new touch.
     */
    inner class FlingRunnable : Runnable {
        var stopped: Boolean = false

        override fun run() {
            val more = if (stopped) false else scroller.computeScrollOffset()
            val curX = scroller.currX
            // Per-frame movement is the previous currX minus the current one. It is limited to one
            // bar width less padding minus one: with barWidth 1000 and no padding, at most 999 px
            // either way.
            var delta = flingX - curX
            val maxVelocity = barWidth - paddingLeft - paddingRight - 1
            delta = if (delta > 0) min(maxVelocity, delta) else max(
                -maxVelocity, delta
            )
            if (more && scrollX != 0) {
                // overflingDistance lets the fling run a little past either end.
                overScrollBy(-delta, 0, scrollX, 0, getScrollRange(), 0, overflingDistance, 0, false)
                flingX = curX
                postOnAnimation(this)
            }
            if (stopped || more && scrollX != 0) {
                return
            }
            updateSelectionOnScroll()
        }
    }

    inner class LongPressRunnable : Runnable {
        override fun run() {
            // The flag is set before the listener call, so the following up is not treated as a
            // click even when no listener is set or the selection is invalid.
            longPressPerformed = true
            if (mSelectedPosition >= 0 && mSelectedPosition < dataList.size) {
                listener?.onCandidateLongPress(mSelectedPosition, dataList[mSelectedPosition])
            }
        }

    }

    /**
     * Drives a paging animation frame by frame until the scroller finishes or overScrollBy reports
     * that scrollRange clamped the position.
     */
    inner class SmoothScrollRunnable : Runnable {
        var scrollRange = 0
        override fun run() {
            if (!scroller.computeScrollOffset()) return
            val scrollX = scrollX
            // The range captured when the page move started is used, not the current one.
            if (!overScrollBy(
                    scroller.currX - scrollX, 0, scrollX, 0,
                    scrollRange, 0, 0, 0, false
                )
            ) {
                invalidate()
                postOnAnimation(this)
            }
        }

    }

    class EaseOutQuintInterpolator : Interpolator {
        override fun getInterpolation(input: Float): Float {
            val remaining = 1.0f - input
            // Computes 1 - (1 - input)^5: halfway through, 96.9 percent of the distance is covered.
            return 1.0f - remaining * remaining * remaining * remaining * remaining
        }
    }

    /**
     * Callbacks for gestures on the bar; the Boolean from onCandidateLongPress is not read by this
     * view.
     */
    interface OnCandidateListener {
        fun onEdgePulled()
        /**
         * Called with the new position first and the previous one, possibly -1, second.
         */
        fun onSelectionChanged(newSelection: Int, oldSelection: Int)
        fun onCandidateLongPress(position: Int, word: WordInfo?): Boolean
        fun onCandidateClick(position: Int, word: WordInfo?)
    }
}
