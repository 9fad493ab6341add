/*
 * Runs the overlay a user drags to resize and move the split keyboard. initSizeInfo takes the
 * working SplitResizeInfo, keeps a copy for rollback, stores the base size and derives drag limits
 * from the current ImeConfig; initView then binds the handles and buttons and installs the
 * listeners. A press by pointer 0 picks a handle region. Each later move of more than one pixel
 * edits width, height, margins or horizontal offset within those limits, and applySizeChange
 * pushes the result through the shared SplitResizeManagerHolder instance and refreshes the
 * keyboard. The reset button restores the base size, the save button commits it and exits
 * resizing, and detaching without a save re-applies the original size.
 */
package com.vivo.ai.ime.main.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import ime.background.BaseSkinStyleAdapter
import com.torviria.widget.button.VButton
import com.vivo.ai.ime.clipboard.ClipboardClickListener2
import com.vivo.ai.ime.main.R
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.ui.skin.view.SkinRelativeLayout
import com.vivo.ai.ime.vcodeless.PluginAgent
import ime.config.ImeConfig
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import ime.present.PresentManager.PresentManagerHolder
import animation.AnimationAttributeBuilder
import app.progress.TaskRunnable
import app.theme.tint.ColorApplier
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.PerfTrace
import app.util2.ViewUtils
import kotlin.math.abs

class SplitResizeView : SkinRelativeLayout {

    /**
     * Source tag handed back to the manager with originalSizeInfo when the view detaches unsaved.
     */
    private var resizeSource: String? = null

    private lateinit var titleBackLayout: View
    private lateinit var titleDeleteLayout: View
    private lateinit var topLayout: View
    private lateinit var centerLayout: View
    private lateinit var topSelectIcon: ImageView
    private lateinit var leftSelectIcon: ImageView
    private lateinit var rightSelectIcon: ImageView
    private lateinit var centerSelectIcon: ImageView
    private lateinit var changeDefaultButton: VButton
    private lateinit var changeSaveButton: VButton

    /** The reset and save buttons, as their press listeners dim them. */
    val dragView: View
        get() = changeDefaultButton
    val saveView: View
        get() = changeSaveButton
    private lateinit var resizeBgView: ImageView
    /**
     * Working size that drags edit; after a reset it is a single copy shared with both views held
     * by the manager.
     */
    private lateinit var sizeInfo: SplitResizeInfo
    /**
     * Snapshot taken in initSizeInfo and re-applied on detach when nothing was saved.
     */
    private lateinit var originalSizeInfo: SplitResizeInfo
    /**
     * Reference size: reset copies it, width limits scale from its width, and heightScale is
     * measured against its height.
     */
    private lateinit var baseSizeInfo: SplitResizeInfo
    /**
     * Used as the upper height bound for an upward drag on the top handle, in base-height units;
     * e.g. config height 200, common height 50, base height 400 gives 250/200*400 = 500.
     */
    private var bottomMinLimit = 0.0
    /**
     * Used as the lower height bound for a downward drag on the top handle; the same example gives
     * round(250/1.2)=208, minus 50 is 158, times 400/200 is 316.
     */
    private var bottomMaxLimit = 0.0
    /**
     * Widest width: 1.06 times base width in full screen mode, otherwise 1.02; e.g. base 1000
     * gives 1060 or 1020.
     */
    private var topMaxLimit = 0.0
    /**
     * Narrowest width, base width divided by 1.2; e.g. 1000 gives about 833.3.
     */
    private var topMinLimit = 0.0
    /**
     * Cap on height plus bottom margin when the top handle grows or the bottom region is raised.
     */
    private var bottomTranslateLimit = 0.0
    /**
     * Set by setActive; while false every touch is ignored.
     */
    private var active = false
    /**
     * When false, the left and right handles swap roles and horizontal deltas are negated.
     */
    private var mirrored = false
    /**
     * Handle hit by pointer 0's down event; kept until that pointer lifts.
     */
    private var activeRegion = REGION_NONE
    /**
     * Screen position of the last applied move; it only advances when a move is applied.
     */
    private var lastRawX = 0f
    private var lastRawY = 0f
    /**
     * Cleared as soon as a fade-out starts, so drags stop during the hide animation.
     */
    private var canTouch = true
    private var isDarkTheme = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // Starts fully transparent until fadeAlpha(true) fades it in.
        alpha = 0f
    }

    companion object {
        /**
         * Only REGION_NONE is public; the other codes are private and select which size fields a
         * drag changes.
         */
        const val REGION_NONE = 0
        private const val REGION_TOP = 1
        private const val REGION_LEFT = 2
        private const val REGION_RIGHT = 4
        private const val REGION_BOTTOM = 5
        private const val TAG = "SplitResizeView"

        /**
         * 判断是否在指定 View 的边界内
         */
        @JvmStatic
        fun isPointInView(view: View?, rawX: Float, rawY: Float): Boolean {
            if (view == null) {
                return false
            }
            // Works in screen coordinates so it matches raw event positions; edges count as
            // inside, and the size comes from the last measure pass.
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val xAxis = location[0]
            val yAxis = location[1]
            val xRight = xAxis + view.measuredWidth
            val yBottom = yAxis + view.measuredHeight
            return rawY >= yAxis && rawY <= yBottom && rawX >= xAxis && rawX <= xRight
        }
    }

    private val clickListener = OnClickListener {
        when (it.id) {
            R.id.change_default -> {
                // Hands one fresh copy of the base to this view and to both views the manager
                // holds, so later drags on either half edit the same object.
                sizeInfo = baseSizeInfo.copy();
                val manager = SplitResizeManagerHolder.instance
                manager.leftResizeView?.sizeInfo = sizeInfo
                manager.rightResizeView?.sizeInfo = sizeInfo
                applySizeChange();
                updateSelectAlpha(false)
            }

            R.id.change_save -> {
                val manager = SplitResizeManagerHolder.instance
                // Marks the size saved before exiting, so onDetachedFromWindow does not roll it
                // back.
                manager.applySizeInfo(sizeInfo, null)
                manager.isSaved = true;
                manager.exitResize(false, true)
                // Announces and persists the new size only after resize mode has been exited.
                ImeViewManagerApi.instance.changedConfig()
                ImeViewManagerApi.instance.saveSizeConfig()
                PluginAgent.aop("ImeViewImpl","10254",null,this,arrayOf<Any?>())
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = OnTouchListener { v, event ->
        if (!active || !canTouch) {
            LogUtil2.logInfo(TAG, "onTouch return canTouchEvent = false or isActive = false")
            return@OnTouchListener false
        }
        PerfTrace.begin("SplitResizeView-onTouch")
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                // Only pointer id 0 starts a drag; other fingers are ignored.
                if (event.getPointerId(event.actionIndex) == 0) {
                    val pointerIndex = event.findPointerIndex(0)
                    lastRawX = event.getRawX(pointerIndex)
                    lastRawY = event.getRawY(pointerIndex)
                    // The first match wins in this order, so the top layout takes priority where
                    // handles overlap; a press outside all four gives REGION_NONE and no size
                    // change.
                    activeRegion = when {
                        isPointInView(topLayout, lastRawX, lastRawY) -> REGION_TOP

                        isPointInView(titleBackLayout, lastRawX, lastRawY) -> REGION_LEFT

                        isPointInView(titleDeleteLayout, lastRawX, lastRawY) -> REGION_RIGHT

                        isPointInView(centerLayout, lastRawX, lastRawY) -> REGION_BOTTOM

                        else -> REGION_NONE
                    }
                    //according down point to mark active region.
                    updateSelectAlpha(true)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                run {
                    // Only lifting pointer 0 ends the drag and restores every handle's alpha.
                    if (event.getPointerId(event.actionIndex) == 0) {
                        activeRegion = REGION_NONE
                        updateSelectAlpha(false)
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // For ACTION_MOVE, actionIndex is 0, so this checks that the first pointer in the
                // event has id 0.
                if (event.getPointerId(event.actionIndex) == 0) {
                    //only response first finger touch.
                    val pointerIndex = event.findPointerIndex(0)
                    val xscale = DeviceUtils.densityScale
                    // Deltas since the last applied position, truncated to whole pixels.
                    var offsetX = (event.getRawX(pointerIndex) - lastRawX).toInt()
                    var offsetY = (event.getRawY(pointerIndex) - lastRawY).toInt()
                    //process event for each move region.
                    if (activeRegion == REGION_NONE) {
                        offsetX = 0
                        offsetY = 0
                    } else if (activeRegion == REGION_TOP || activeRegion == 3) {
                        offsetX = 0
                    } else if (activeRegion == REGION_LEFT || activeRegion == REGION_RIGHT) {
                        offsetY = 0
                    }
                    // Deltas of at most one pixel on both axes leave lastRawX/Y unchanged, so slow
                    // drags build up until they pass this threshold.
                    if (abs(offsetX) > 1 || abs(offsetY) > 1) {
                        var newActiveRegion = activeRegion
                        // When unmirrored, the left handle is treated as the right one and vice
                        // versa, with offsetX negated; e.g. dragging titleBackLayout 10 px right
                        // becomes REGION_RIGHT with offsetX -10, which narrows the width by 10.
                        if (!mirrored) {
                            when (newActiveRegion) {
                                REGION_LEFT -> {
                                    newActiveRegion = REGION_RIGHT
                                    offsetX = -offsetX
                                }

                                REGION_RIGHT -> {
                                    newActiveRegion = REGION_LEFT
                                    offsetX = -offsetX
                                }

                                REGION_BOTTOM -> {
                                    offsetX = -offsetX
                                }
                            }
                        }
                        //apply the offset to the size info of the dragged region.
                        if (newActiveRegion == REGION_LEFT) {
                            // Left edge: a positive offsetX narrows the width and moves
                            // startMargin and horizontalOffset by the same amount, so the right
                            // edge stays put; e.g. width 1000, offset 20 and minimum 833 give 980.
                            // A negative offset widens up to topMaxLimit only while
                            // horizontalOffset stays at 0 or above.
                            val newWidth = sizeInfo.width - offsetX
                            val newRight = sizeInfo.horizontalOffset + offsetX
                            if (offsetX > 0 && newWidth >= topMinLimit) {
                                sizeInfo.width = newWidth
                                sizeInfo.startMargin = sizeInfo.startMargin + offsetX
                                sizeInfo.horizontalOffset = newRight
                            }
                            if (offsetX < 0 && newWidth <= topMaxLimit && newRight >= 0) {
                                sizeInfo.width = sizeInfo.width - offsetX
                                sizeInfo.startMargin = sizeInfo.startMargin + offsetX
                                sizeInfo.horizontalOffset = sizeInfo.horizontalOffset + offsetX
                            }
                        } else if (newActiveRegion == REGION_RIGHT) {
                            // Right edge changes only the width; growing also keeps width plus
                            // startMargin within topMaxLimit plus the base start margin.
                            val newWidth = sizeInfo.width + offsetX
                            val newScaledWidth = sizeInfo.width + offsetX + sizeInfo.startMargin
                            if (offsetX > 0 && newWidth <= topMaxLimit &&
                                newScaledWidth <= topMaxLimit + baseSizeInfo.startMargin
                            ) {
                                sizeInfo.width = newWidth
                            }
                            if (offsetX < 0 && newWidth >= topMinLimit) {
                                sizeInfo.width = sizeInfo.width + offsetX
                            }
                        } else if (newActiveRegion == REGION_TOP) {
                            val config = ImeViewManagerApi.instance.getConfig()
                            val type = PresentManagerHolder.instance.getBottomPresent().getPresentType();
                            val isT9 = when(type) {
                                11, 14, 15, 16 -> true
                                else -> false
                            }
                            val isPortrait = !config.isLandscape || config.isScreenModeFull() || config.isSpecialMode()
                            val isNumKBSwitchEnabled =
                                ImeSettings.instance.chineseAssociateConfig.getBooleanValue("ENNumKBSwitch")
                            val startHeight =
                                if (isPortrait && isNumKBSwitchEnabled && isT9) {
                                    sizeInfo.height
                                } else {
                                    sizeInfo.height
                                }
                            // Dragging up (offsetY < 0) grows the height up to bottomMinLimit
                            // while height plus bottomMargin stays within bottomTranslateLimit;
                            // dragging down shrinks it no lower than bottomMaxLimit. E.g. height
                            // 400 with offsetY -10 tries 410.
                            val newHeight = startHeight - offsetY
                            val newHeightWithMargin = newHeight + sizeInfo.bottomMargin
                            if (offsetY < 0 && newHeight <= bottomMinLimit && newHeightWithMargin <= bottomTranslateLimit) {
                                sizeInfo.height = sizeInfo.height - offsetY
                            }
                            if (offsetY > 0 && newHeight >= bottomMaxLimit) {
                                sizeInfo.height = sizeInfo.height - offsetY
                            }
                        } else if (newActiveRegion == REGION_BOTTOM) {
                            // Bottom region moves the keyboard sideways by shifting startMargin
                            // and horizontalOffset together, only if width plus startMargin stays
                            // within topMaxLimit plus the base start margin and horizontalOffset
                            // stays at 0 or above.
                            val nNewScaledWidth = sizeInfo.width + sizeInfo.startMargin + offsetX
                            val nNewScaledMove = sizeInfo.horizontalOffset + offsetX
                            if (nNewScaledWidth <= topMaxLimit + baseSizeInfo.startMargin && nNewScaledMove >= 0) {
                                sizeInfo.startMargin = sizeInfo.startMargin + offsetX
                                sizeInfo.horizontalOffset = nNewScaledMove
                            }

                            // Vertically it changes bottomMargin, not height. Dragging down lowers
                            // the margin but never below 0, so margin 30 with offsetY 40 is
                            // rejected. Dragging up raises it while height plus margin stays
                            // within bottomTranslateLimit.
                            val newKeyboardMove = sizeInfo.bottomMargin
                            val newActiveHeight = sizeInfo.height + sizeInfo.bottomMargin - offsetY
                            //if dragged down
                            if (offsetY > 0 && newKeyboardMove - offsetY >= 0) {
                                sizeInfo.bottomMargin = newKeyboardMove - offsetY
                            }
                            //if dragged up
                            if (offsetY < 0 && newActiveHeight <= bottomTranslateLimit) {
                                sizeInfo.bottomMargin = newKeyboardMove - offsetY
                            }
                        }
                        // Applies and refreshes before recording the new anchor, so the next delta
                        // is measured from here.
                        applySizeChange()
                        lastRawX = event.getRawX(pointerIndex)
                        lastRawY = event.getRawY(pointerIndex)
                    }
                }
            }

            else -> {
            }
        }
        PerfTrace.end("SplitResizeView-onTouch", 1L)
        // Always returns false so the event is not consumed here and the view's own click handling
        // still runs.
        false
    }

    /**
     * Builds a throwaway ImeConfig with one bar flag and mode 3 and reads its topExtraHeight,
     * giving that bar's extra height; the helpers below work the same way for their own flags.
     */
    private fun getBottomToolbarHeight(): Int {
        val config = ImeConfig();
        config.layoutFlags.showBottomToolbar = true;
        config.mode = 3;
        return config.topExtraHeight
    }

    /**
     * Extra height of the header, space bottom and footer bars together; the limit math adds it
     * before scaling a height and subtracts it afterwards.
     */
    private fun getCommonHeight(): Int {
        val config = ImeConfig();
        config.layoutFlags.showHeaderBar = true;
        config.layoutFlags.showSpaceBottomBar = true
        config.layoutFlags.showFooterBar = true
        config.mode = 3;
        return config.topExtraHeight
    }

    /**
     * Height of the lorlalio bar in pixels, read from the application resources.
     */
    private fun getLorlaLio(): Int {
        return context.applicationContext.resources.getDimensionPixelOffset(com.vivo.ai.ime.core.module.api.R.dimen.lorlalio_bar_height)
    }

    private fun getSpaceBottomBarHeight(): Int {
        val config = ImeConfig();
        config.layoutFlags.showSpaceBottomBar = true
        config.mode = 3;
        return config.topExtraHeight
    }

    private fun getTranslateHeight(): Int {
        val config = ImeConfig();
        config.layoutFlags.showTranslateBar = true
        config.mode = 3;
        return config.topExtraHeight
    }

    /**
     * Returns the grown keyboard height: body plus common bars, scaled by 1.1 in normal landscape
     * and by 1.2 otherwise, minus the common bars. E.g. height 200 and common 50 give raw 250, so
     * 275-50=225 in normal landscape and 300-50=250 otherwise.
     */
    fun calcOffsetHeight(config: ImeConfig): Int {
        val commonHeight = getCommonHeight()
        val rawHeight = (config.size.height + commonHeight).toFloat()
        val fullScreenHeight = Math.round(1.2f * rawHeight)
        val notNormalRawHeight: Int
        if (config.isScreenModeNormal() && config.isLandscape) {
            notNormalRawHeight = Math.round(rawHeight * 1.1f)
        } else {
            notNormalRawHeight = fullScreenHeight
        }
        return notNormalRawHeight - commonHeight
    }

    /**
     * Shows or hides every handle, icon and button together; INVISIBLE keeps them laid out and
     * measured.
     */
    private fun setComponentVisibility(visibility: Int) {
        topSelectIcon.visibility = visibility
        leftSelectIcon.visibility = visibility
        rightSelectIcon.visibility = visibility
        centerSelectIcon.visibility = visibility
        topLayout.visibility = visibility
        titleBackLayout.visibility = visibility
        titleDeleteLayout.visibility = visibility
        centerLayout.visibility = visibility
        changeDefaultButton.visibility = visibility
        changeSaveButton.visibility = visibility
    }

    /**
     * Switches touch on or off at once, before the 500 ms fade; only the fade-out attaches
     * HideAnimationListener, which reports the hide when the animation ends or is cancelled.
     */
    fun fadeAlpha(show: Boolean) {
        canTouch = show
        if (show) {
            animate().alpha(1f).setDuration(500).start()
        } else {
            animate().alpha(0f).setDuration(500).setListener(HideAnimationListener()).start()
        }
    }

    /**
     * Call after initSizeInfo: in dark theme this reads the lateinit sizeInfo, and the listeners
     * it installs need sizeInfo and baseSizeInfo; setActive and updateSelectAlpha need the views
     * bound here.
     */
    fun initView(splitResizeSource: String?, mirror: Boolean) {
        mirrored = mirror
        resizeSource = splitResizeSource
        topSelectIcon = findViewById<ImageView>(R.id.top_select)
        leftSelectIcon = findViewById<ImageView>(R.id.left_select)
        rightSelectIcon = findViewById<ImageView>(R.id.right_select)
        centerSelectIcon = findViewById<ImageView>(R.id.center_select)

        topLayout = findViewById<View>(R.id.top_layout)
        titleBackLayout = findViewById<View>(R.id.title_back_layout)
        titleDeleteLayout = findViewById<View>(R.id.title_delete_layout)
        centerLayout = findViewById<View>(R.id.center_layout)
        changeDefaultButton = findViewById<VButton>(R.id.change_default)
        changeSaveButton = findViewById<VButton>(R.id.change_save)
        resizeBgView = findViewById<ImageView>(R.id.iv_resize_bg)

        // Both buttons keep a fixed white stroke rather than following the theme color.
        changeDefaultButton.setFollowColor(false)
        changeSaveButton.setFollowColor(false)
        changeDefaultButton.setStrokeColor(Color.WHITE)
        changeSaveButton.setStrokeColor(Color.WHITE)
        // 设置拖动键盘资源
        if (ImeViewManagerApi.instance.getConfig().isSpecialMode()) {

            AnimationAttributeBuilder(
                "ResizeView_Float_bg",
                BaseSkinStyleAdapter.instance!!.createForContext(getContext())
            ).applyTo(this)
        } else {

            AnimationAttributeBuilder(
                "ResizeView_bg",
                BaseSkinStyleAdapter.instance!!.createForContext(getContext())
            ).applyTo(this)
        }

        val skinManager = SkinManager.getInstance()
        isDarkTheme = skinManager.isDarkTheme()
        // In dark theme the background image view takes the current width and height; in both
        // cases its image is then cleared to transparent.
        if (isDarkTheme) {
            ViewUtils.setWidth(resizeBgView, sizeInfo.width)
            ViewUtils.setHeight(resizeBgView, sizeInfo.height)
        }
        resizeBgView.setImageResource(android.R.color.transparent)
        topSelectIcon.setImageResource(R.drawable.ic_resize_top_all)
        leftSelectIcon.setImageResource(R.drawable.ic_resize_left_all)
        rightSelectIcon.setImageResource(R.drawable.ic_resize_right_all)
        centerSelectIcon.setImageResource(R.drawable.ic_resize_center_float)

        ColorApplier.tintLayerDrawable(topSelectIcon)
        ColorApplier.tintLayerDrawable(leftSelectIcon)
        ColorApplier.tintLayerDrawable(rightSelectIcon)
        ColorApplier.applyVectorFillColor(
            centerSelectIcon,
            R.drawable.ic_resize_center_float,
            false,
            false
        )

        // Both buttons share clickListener, which branches on the view id.
        changeDefaultButton.setOnClickListener(clickListener)
        changeSaveButton.setOnClickListener(clickListener)
        // Drags are read on the whole overlay; because touchListener returns false, the click
        // listener set below still receives the events.
        setOnTouchListener(touchListener)
        // Each button gets three more touch handlers through ViewUtils.setTouchActions, each bound
        // to this view.
        ViewUtils.setTouchActions(
            changeDefaultButton,
            ExposureTrackRunnable(
                1,
                this
            ),
            ButtonCancelListener(
                this,
                1
            ),
            ClickTrackRunnable(1, this)
        )
        ViewUtils.setTouchActions(
            changeSaveButton,
            SaveDownListener(
                this
            ),
            SaveCancelListener(this),
            SaveUpListener(this)
        )
        setOnClickListener(ClipboardClickListener2(11, this))
        // Starts with every handle at full alpha.
        updateSelectAlpha(false);
        changeDefaultButton.post(TaskRunnable(1, this));
    }

    /**
     * Gates touch handling and shows or hides the handles and buttons together.
     */
    fun setActive(isActive: Boolean) {
        active = isActive
        if (active) {
            setComponentVisibility(View.VISIBLE)
        } else {
            setComponentVisibility(View.INVISIBLE)
        }
    }

    /**
     * Keeps a reference to info, so drags edit the caller's object, plus a copy for rollback.
     * Limits are computed in config height units and then scaled by baseHeight /
     * config.size.height, e.g. 400/200 = 2.
     */
    fun initSizeInfo(info: SplitResizeInfo, baseInfo: SplitResizeInfo) {
        sizeInfo = info
        originalSizeInfo = info.copy()
        baseSizeInfo = baseInfo
        val config = ImeViewManagerApi.instance.getConfig()
        val baseHeight = baseSizeInfo.height.toDouble()
        bottomMinLimit =
            (calcOffsetHeight(config).toFloat() / config.size.height) * baseHeight
        val commonHeight = getCommonHeight()
        val rawHeight = (config.size.height + commonHeight).toFloat()
        // Shrinking uses the inverse factors: divide by 1.2, or by 1.1 in normal landscape.
        val fullScreenHeight = Math.round(rawHeight / 1.2f)
        bottomMaxLimit = ((if (config.isScreenModeNormal() && config.isLandscape) {
            Math.round(rawHeight / 1.1f)
        } else {
            fullScreenHeight
        }) - commonHeight).toFloat() / config.size.height * baseHeight

        topMaxLimit =
            if (config.isScreenModeFull()) baseSizeInfo.width * 1.06 else baseSizeInfo.width * 1.02

        topMinLimit = baseSizeInfo.width / 1.2

        // Bar allowance: the translate bar in normal landscape, otherwise the bottom toolbar minus
        // the space bottom bar plus the lorlalio bar. From it the current config's extra height
        // beyond the common bars is subtracted, and the grown height is added.
        val bottomBarHeight =
            if (config.isScreenModeNormal() && config.isLandscape) getTranslateHeight() else getBottomToolbarHeight() - getSpaceBottomBarHeight() + getLorlaLio()
        val translateHeightOrTopExtraHeight = config.topExtraHeight - getCommonHeight()
        val bottomLimit =
            (bottomBarHeight - translateHeightOrTopExtraHeight + calcOffsetHeight(config)).toFloat()

        bottomTranslateLimit = (bottomLimit) / config.size.height * baseHeight
    }

    /**
     * Applies sizeInfo through the manager, then writes the bottom margin and height scale into
     * the config before reinitializing and announcing it, and refreshes the keyboard last; e.g.
     * height 450 over base 400 gives heightScale 1.125.
     */
    fun applySizeChange() {
        val manager = SplitResizeManagerHolder.instance
        manager.applySizeInfo(sizeInfo, null)
        val config = ImeViewManagerApi.instance.getConfig()
        config.size.marginBottom = sizeInfo.bottomMargin
        config.size.heightScale = sizeInfo.height.toFloat() / baseSizeInfo.height
        LogUtil2.logInfo(TAG, "updateStatusAndRefreshView config.size =" + config.size)
        ImeConfigHelper.initDefaultSize(context, config)
        ImeViewManagerApi.instance.changedConfig()
        manager.refreshKeyboard()
    }

    /**
     * When isActive is true, dims only the pressed handle to 0.5 and leaves the rest as they are;
     * REGION_NONE or isActive false restores all four to 1.
     */
    fun updateSelectAlpha(isActive: Boolean) {
        if (isActive) {
            when (activeRegion) {
                REGION_TOP -> topSelectIcon.alpha = 0.5f

                REGION_LEFT -> leftSelectIcon.alpha = 0.5f

                REGION_RIGHT -> rightSelectIcon.alpha = 0.5f

                REGION_BOTTOM -> centerSelectIcon.alpha = 0.5f

                REGION_NONE -> {
                    topSelectIcon.alpha = 1f
                    leftSelectIcon.alpha = 1f
                    rightSelectIcon.alpha = 1f
                    centerSelectIcon.alpha = 1f
                }

                else -> {}
            }
        } else {
            topSelectIcon.alpha = 1f
            leftSelectIcon.alpha = 1f
            rightSelectIcon.alpha = 1f
            centerSelectIcon.alpha = 1f
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * Unless the size was saved, re-applies the snapshot from initSizeInfo with resizeSource,
     * undoing drags and resets when the overlay is removed.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val manager = SplitResizeManagerHolder.instance
        if (!manager.isSaved) {
            manager.applySizeInfo(originalSizeInfo, resizeSource)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }
}
