/*
 * Runs a small bar beside the keyboard that has two layouts: a text toggle with a drag handle and
 * optional input field, or a single button with two function texts. The integer dragType selects
 * the layout. Clicks, animation ends, initDragBar and config callbacks write dragType, and
 * updateLayout then shows, hides and sizes the child views to match. refreshSkin and refreshBlur
 * restyle those views from skin, blur or AI-effect settings. State is shared through the companion
 * instance, the main-thread handler and the flags animating, attached and adjustable. The view
 * fields must be assigned before most methods run, since several dereference them with !!.
 */
package dragbar

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.inputmethodservice.ExtractEditText
import android.inputmethodservice.InputMethodService
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import anim.BezierInterpolator
import app.ime.support.RhythmAnimationListener
import app.keyboard.support.CommonCoreDelegate
import app.storage.MmkvStore
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.SystemServices
import app.util2.ViewUtils
import app.util3.ImeUtils
import assets.AssetLoader
import com.airbnb.lottie.LottieAnimationView
import com.vivo.ai.ime.clipboard.ClickDispatchListener
import com.vivo.ai.ime.main.AnimatorUpdateHandler
import com.vivo.ai.ime.main.TouchDispatchListener
import com.vivo.ai.ime.main.widget.GradientUpdateListener
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolBarReporter
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolItemType
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.ai.ime.voice.core.TaskDispatchRunnable
import com.vivo.ai.ime.vwrite.component.MultiTaskRunnable
import floatwindow.KeyboardFloatWindow
import ime.background.BaseSkinStyleAdapter
import ime.config.ImeConfig
import ime.config2.AiPageController
import ime.config2.CandidateSizeHelper
import ime.config2.ConfigObserver
import ime.config2.ImeToastUtils
import ime.config2.ImeViewManagerApi
import ime.present.AnimationListenerBase
import ime.present.ImeController
import ime.present.PresentManager
import inputmode.TooltipBinder
import popup.PopTipsWindow
import animation.AnimationAttributeBuilder
import skinstyle.loadStyleAttribute
import keyboard.ButtonTooltipConfig
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * dragbar应该是拖动控制栏，控制键盘所在区域的位置
 */
class DragBarController {

    /**
     * 键盘配置
     */
    lateinit var config: ImeConfig

    /**
     * 设备环境对象
     */
    @JvmField
    var contextRef: WeakReference<Context>? = null

    /**
     * 主要是dragbar自身的View对象
     */
    @JvmField
    var rootView: View? = null

    /**
     * 拖动布局
     */
    @JvmField
    var dragBarGroup: View? = null

    /**
     * 输入框
     */
    @JvmField
    var inputEdit: ExtractEditText? = null

    /**
     * 拖动按钮图标
     */
    @JvmField
    var moveIcon: SkinImageView? = null

    /**
     * 文字区布局
     */
    @JvmField
    var textContainer: View? = null


    /**
     * 文字区图标
     */
    @JvmField
    var textIcon: SkinImageView? = null

    /**
     * 分割线
     */
    @JvmField
    var gapLine: SkinImageView? = null

    /**
     * 功能区布局
     */
    @JvmField
    var buttonGroup: View? = null

    /**
     * 功能区文字
     */
    @JvmField
    var funcTextView: SkinTextView? = null

    /**
     * 功能区文字，键盘不可调整时半透明
     */
    @JvmField
    var secondaryText: SkinTextView? = null

    /**
     * 拖动按钮图标
     */
    @JvmField
    var buttonIcon: SkinImageView? = null

    /**
     * 当前拖动栏状态
     */
    @Volatile
    @JvmField
    var dragType: AtomicInteger = AtomicInteger(2)

    /**
     * Rebuilt on every refreshSkin call with keys 0 (text icon), 1 (move icon) and 2 (button
     * icon), then bound as tooltips to the matching views.
     */
    @JvmField
    val dragItems = LinkedHashMap<Int, ButtonTooltipConfig>()

    /**
     * Copied from the config in initDragBar. DragBarListener re-initialises when an incoming
     * config reports a different mode, and showDragBar does nothing while this is 2.
     */
    @JvmField
    var mode: Int = 1

    /**
     * Replaced by a new AtomicBoolean at the start of every updateRenderer call, even when that
     * call returns early.
     */
    @JvmField
    var initFlag: AtomicBoolean? = null

    /**
     * While false, refreshBlur, refreshSkin and onConfigChanged return without touching any view.
     */
    @JvmField
    var attached = false

    /**
     * In edit mode this view receives touchListener. Layouts 1 and 2 size it, and refreshSkin
     * binds the move tooltip to it.
     */
    @JvmField
    var dragTouchView: View? = null
    /**
     * Sized to a 36dp square in layouts 3 to 6. refreshBlur styles it, and refreshSkin binds the
     * button tooltip to it.
     */
    @JvmField
    var buttonBg: View? = null
    /**
     * Receives touchListener when the config is not in edit mode, and its height is set to
     * inputHeight in layouts 3 to 6.
     */
    @JvmField
    var buttonTouchView: View? = null

    @JvmField
    var lastTime: Long = 0
    /**
     * Created at most once, by updateRenderer, and only in special mode with a live context. Later
     * calls resize the same window.
     */
    @JvmField
    var overlayRenderer: KeyboardFloatWindow? = null

    /**
     * Used for dp conversion and resources. refreshBlur and refreshSkin return early when it is
     * null, and the adjust-button toast path dereferences it with !!.
     */
    @JvmField
    var context: Context? = null
    @JvmField
    var touchHelper: PopTipsWindow? = null

    /**
     * Recomputed on each size, view or orientation change while the keyboard is visible. When
     * false, the adjust button shows at most a toast, and setDragState dims secondaryText to 0.5.
     */
    @JvmField
    var adjustable = true

    /**
     * While false, a qualifying config change may schedule firstFloatTask.
     */
    @JvmField
    var floatTipShown = false

    /**
     * 点击函数
     */
    fun onViewClick(view: View?) {
        // A null view or an unknown id falls through to the empty else branch.
        when(view?.id) {
            R.id.text_layout -> {
                // Only layouts 1 and 2 react to the text area. From 1, animateLayout(true) ends
                // with dragType 2; from 2, animateLayout(false) ends with dragType 1. Any other
                // value ignores the click.
                when (dragType.get()) {
                    1 -> {
                        animateLayout(true)
                        // The last argument is 1 when moving into the input-field layout and 0
                        // when leaving it.
                        PluginAgent.aop("Dragbar", "10246", null, this, arrayOf<Any>(1))
                    }
                    2 -> {
                        animateLayout(false)
                        PluginAgent.aop("Dragbar", "10246", null, this, arrayOf<Any>(0))
                    }
                    else -> {

                    }
                }
            }
            R.id.adjust_btn -> {
                // If disable adjust keyboard mode, show tips
                if (!adjustable) {
                    // The toast appears only when the bottom present type is 5 or 6. For any other
                    // type the click returns silently.
                    val presentType: Int = PresentManager.getInstance().getBottomPresent().getPresentType()
                    if (presentType == 5 || presentType == 6) {
                        ImeToastUtils.showToastResource(R.string.toast_keyboard_adjust_disable_when_write, context!!)
                    }
                    return
                }
                // Presents above the bottom one are cleared first, then the keyboard view is
                // switched into adjusting mode.
                PresentManager.getInstance().showByClearTop()
                ImeController.getInstance().getImeView()?.setKeyboardAdjusting(true)
            }
            R.id.recover_btn -> {
                // 切换到浮动模式
                val presentType: Int = PresentManager.getInstance().getCurrentPresentType()
                // The current present type is read and reported before the mode switch, so the
                // report reflects the state the user clicked from.
                ToolBarReporter.report(ToolItemType.FLOAT_KEYBOARD.ordinal, 6, 2, presentType)
                ImeViewManagerApi.getInstance().changeSwichModeByAnimatoion()
            }
            else -> {

            }
        }
    }

    fun animateLayout(editMode: Boolean) {
        // Repeat clicks are dropped while a transition runs. Only the size animator's end callback
        // clears this flag.
        if (animating) {
            return
        }

        val layout: ImeConfig = ImeViewManagerApi.getInstance().getConfig()
        inputEdit?.setVisibility(View.VISIBLE)
        // With editMode true the height runs from 84dp up to inputWidth; with false it runs back
        // down. For example, with inputWidth 900 px at density 3, editMode true animates 252 →
        // 900.
        val undockSize: Float = DeviceUtils.dpToPx(context, 84f).toFloat()
        val dockSize: Float = layout.inputWidth.toFloat()
        val fromHeight = if (editMode) undockSize else dockSize
        val toHeight = if (editMode) dockSize else undockSize
        val textContainerHeight = DeviceUtils.dpToPx(context, 36f)
        val padding = DeviceUtils.dpToPx(context, 41f)
        val gapHeight = DeviceUtils.dpToPx(context, 2f)

        val candidateHeight: Int = CandidateSizeHelper.getScaledSize(5, 5)
        // For example, with inputWidth 900, 36dp = 108, a candidate size of 15 and a 2dp gap of 6:
        // 900 − 216 − 30 − 6 = 648. This value is handed to DragSelectConfig.
        val inputHeight: Int = layout.inputWidth - textContainerHeight * 2 - candidateHeight * 2 - gapHeight

        // The icon selection flips before the null check below, so it changes even when no
        // animation starts.
        textIcon!!.setSelected(!editMode)

        // Without rootView nothing animates: animating stays false and dragType is not changed,
        // although inputEdit has already been made visible.
        if (rootView != null) {
            val animator = ValueAnimator.ofFloat(fromHeight, toHeight)
            animator.addUpdateListener(
                DragSelectConfig(
                    fromHeight,
                    toHeight,
                    this@DragBarController,
                    editMode,
                    inputHeight,
                    candidateHeight,
                    padding,
                    textContainerHeight,
                )
            )
            animator.setInterpolator(BezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f))
            animator.setDuration(300)
            animator.addListener(object : AnimationListenerBase() {
                override fun onAnimationEnd(
                    animation: Animator,
                ) {
                    // dragType is written only here, after the size animation finishes, so
                    // updateLayout(true) lays out the final state rather than an intermediate one.
                    dragType.set(if (editMode) 2 else 1)
                    updateLayout(true)
                    animating = false
                }
            })
            // A second 0→1 animator with the same 300 ms duration runs in parallel so
            // ExternalPresent can drive its own per-frame changes alongside the size change.
            val animatorText = ValueAnimator.ofFloat(0.0f, 1.0f)
            animatorText.setInterpolator(BezierInterpolator(0.4f, 0.0f, 0.6f, 1.0f))
            animatorText.setDuration(300)
            animatorText.addUpdateListener(ExternalPresent(this@DragBarController, editMode))
            // The flag is set immediately before start, so the guard at the top blocks reentry for
            // the whole 300 ms.
            animating = true
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(animator, animatorText)
            animatorSet.start()
        }
    }

    @JvmField
    var animating = false

    /**
     * 初始化并更新浮动窗口
     */
    fun updateRenderer() {
        this.initFlag = AtomicBoolean()
        this.config = ImeViewManagerApi.getInstance().getConfig()
        val imeViewInputMethodService: InputMethodService? = ImeController.getInstance().getInputMethodService()
        // The method does nothing unless the config is in special mode with positive width and
        // height and an input method service exists.
        if (!config.isSpecialMode() ||
            config.imeWidth <= 0 || config.imeHeight <= 0 ||
            null == imeViewInputMethodService
        ) {
            return
        }
        val windowManager: WindowManager = SystemServices.getWindowManager(imeViewInputMethodService) ?: return
        // The window is built only on the first successful call. It gets the BoolStateTask
        // callback and has its own animation turned off; later calls only resize it.
        if (this.overlayRenderer == null && contextRef != null && contextRef!!.get() != null) {
            this.overlayRenderer = KeyboardFloatWindow(
                if (contextRef != null) contextRef!!.get() else null,
                windowManager,
                config.imeWidth,
                config.imeHeight,
            )
            this.overlayRenderer!!.setCallback(BoolStateTask(this))
            this.overlayRenderer?.animationEnabled = false
        }
        this.overlayRenderer?.let { it.marginPx = (0 * it.density + 0.5f).toInt() }
        val screenArea: Rect = ImeUtils.getScreenArea(config, imeViewInputMethodService)
        this.overlayRenderer?.setSize(config.imeWidth, config.imeHeight)
        // The movable area is updated only when the screen area has nonzero width and height.
        // Otherwise the previous area stays in place.
        if (screenArea.left.toFloat() != screenArea.right.toFloat() && screenArea.top.toFloat() != screenArea.bottom.toFloat() && this.overlayRenderer != null) {
            this.overlayRenderer!!.setMovableArea(
                screenArea.left.toFloat(),
                screenArea.top.toFloat(), screenArea.right.toFloat(), screenArea.bottom.toFloat()
            )
        }
    }

    @SuppressLint("SuspiciousIndentation")
    fun updateLayout(force: Boolean) {
        // Sizes and shows the child views for the current dragType. force matters only in layout
        // 4, where it triggers the text fade-in.
        LogUtil2.i("Dragbar", "updateLayout force = $force, dragType = ${this.dragType}")
        val layout: ImeConfig = ImeViewManagerApi.getInstance().getConfig()
        // 36dp is used below for widths and for layout 2's square, while 41dp sets layout 1's row
        // heights.
        val undockSize = DeviceUtils.dpToPx(context, 36f)
        val textContainerHeight = DeviceUtils.dpToPx(context, 41f)
        val gapHeight = DeviceUtils.dpToPx(context, 2f)

        val candidateHeight: Int = CandidateSizeHelper.getScaledSize(88, 88)
        val smallCandidateHeight: Int = DeviceUtils.dpToPx(context, 30f)
        // For example, with inputWidth 900 and a scaled candidate size of 88: 900 − 176 = 724, the
        // height used by the button layouts.
        val inputHeight: Int = layout.inputWidth - candidateHeight * 2
        val padding = CandidateSizeHelper.getScaledSize(5, 5)

        when (this.dragType.get()) {
            // Compact layout: text row and drag row are each 36dp wide by 41dp high. At density 3
            // the group and root become 2 × 123 + 6 = 252 px tall.
            1 -> {
                this.dragBarGroup?.visibility = View.VISIBLE
                this.buttonGroup?.visibility = View.GONE
                this.textContainer?.visibility = View.VISIBLE
                this.gapLine?.visibility = View.VISIBLE
                this.inputEdit?.visibility = View.GONE
                this.textIcon?.setSelected(false)
                // Pending hides are cancelled so the bar is not hidden while this layout is shown.
                // The same happens in layout 2.
                this.handler.removeCallbacks(this.hideTask)
                ViewUtils.setWidth(this.dragTouchView, undockSize)
                ViewUtils.setHeight(this.dragTouchView, textContainerHeight)
                ViewUtils.setWidth(this.textContainer, undockSize)
                ViewUtils.setHeight(this.textContainer, textContainerHeight)
                ViewUtils.setWidth(this.dragBarGroup, undockSize)
                ViewUtils.setHeight(this.dragBarGroup, textContainerHeight * 2 + gapHeight)
                ViewUtils.setHeight(this.rootView, textContainerHeight * 2 + gapHeight)
            }
            // Input layout: the group spans the full inputWidth. The edit field gets what remains
            // after two paddings, two 36dp rows and the gap; for example, 900 − 2 × 5 − 216 − 6 =
            // 668.
            2 -> {
                this.dragBarGroup?.visibility = View.VISIBLE
                this.buttonGroup?.visibility = View.GONE
                this.textContainer?.visibility = View.VISIBLE
                this.gapLine?.visibility = View.VISIBLE
                this.inputEdit?.visibility = View.VISIBLE

                this.textIcon?.setSelected(true)
                this.handler.removeCallbacks(this.hideTask)
                ViewUtils.setWidth(this.dragTouchView, undockSize)
                ViewUtils.setHeight(this.dragTouchView, undockSize)
                ViewUtils.setWidth(this.textContainer, undockSize)
                ViewUtils.setHeight(this.textContainer, undockSize)
                ViewUtils.setWidth(this.dragBarGroup, undockSize)
                // The field is reset to fully opaque whatever alpha the transition left, and it
                // must be non-null here.
                this.inputEdit!!.alpha = 1F
                ViewUtils.setHeight(this.dragBarGroup, layout.inputWidth)
                ViewUtils.setHeight(this.rootView, layout.inputWidth)
                ViewUtils.setHeight(this.buttonBg, layout.inputWidth)
                ViewUtils.setPaddingLeft(this.inputEdit, padding)
                ViewUtils.setPaddingRight(this.inputEdit, padding)
                ViewUtils.setMarginLeft(this.inputEdit, padding)
                ViewUtils.setMarginRight(this.inputEdit, padding)
                ViewUtils.setHeight(this.inputEdit, layout.inputWidth - padding * 2 - undockSize * 2 - gapHeight)
            }
            // Button-only layout: the texts are hidden and the group and root shrink to
            // inputHeight.
            3 -> {
                this.dragBarGroup?.visibility = View.GONE
                this.buttonGroup?.visibility = View.VISIBLE
                this.funcTextView?.visibility = View.GONE
                this.secondaryText?.visibility = View.GONE
                ViewUtils.setWidth(this.buttonBg, undockSize)
                ViewUtils.setHeight(this.buttonBg, undockSize)
                ViewUtils.setHeight(this.buttonTouchView, inputHeight)
                ViewUtils.setHeight(this.buttonGroup, inputHeight)
                ViewUtils.setHeight(this.rootView, inputHeight)
            }
            4 -> {
                this.dragBarGroup?.visibility = View.GONE
                this.buttonGroup?.visibility = View.VISIBLE
                this.funcTextView?.visibility = View.VISIBLE
                this.secondaryText?.visibility = View.VISIBLE
                // onConfigChanged passes force true only when secondaryText was not already
                // visible, so the fade-in plays on entry rather than on every refresh.
                if (force) {
                    fadeIn(this.funcTextView!!)
                    fadeIn(this.secondaryText!!)
                }

                ViewUtils.setHeight(this.rootView, layout.inputWidth)
                ViewUtils.setHeight(this.buttonGroup, layout.inputWidth)
                ViewUtils.setWidth(this.buttonBg, undockSize)
                ViewUtils.setHeight(this.buttonBg, undockSize)
                ViewUtils.setHeight(this.buttonTouchView, inputHeight)
                ViewUtils.setWidth(this.funcTextView, smallCandidateHeight)
                ViewUtils.setHeight(this.funcTextView, candidateHeight)
                ViewUtils.setWidth(this.secondaryText, smallCandidateHeight)
                ViewUtils.setHeight(this.secondaryText, candidateHeight)
            }
            // Uses the same sizing as layout 4 but never fades the texts in.
            5 -> {
                this.dragBarGroup?.visibility = View.GONE
                this.buttonGroup?.visibility = View.VISIBLE
                this.funcTextView?.visibility = View.VISIBLE
                this.secondaryText?.visibility = View.VISIBLE

                ViewUtils.setHeight(this.rootView, layout.inputWidth)
                ViewUtils.setHeight(this.buttonGroup, layout.inputWidth)
                ViewUtils.setWidth(this.buttonBg, undockSize)
                ViewUtils.setHeight(this.buttonBg, undockSize)
                ViewUtils.setHeight(this.buttonTouchView, inputHeight)
                ViewUtils.setWidth(this.funcTextView, smallCandidateHeight)
                ViewUtils.setHeight(this.funcTextView, candidateHeight)
                ViewUtils.setWidth(this.secondaryText, smallCandidateHeight)
                ViewUtils.setHeight(this.secondaryText, candidateHeight)
            }
            6 -> {
                this.dragBarGroup?.visibility = View.GONE
                this.buttonGroup?.visibility = View.VISIBLE
                this.funcTextView?.visibility = View.GONE
                this.secondaryText?.visibility = View.GONE
                ViewUtils.setWidth(this.buttonBg, undockSize)
                ViewUtils.setHeight(this.buttonBg, undockSize)
                ViewUtils.setHeight(this.buttonTouchView, inputHeight)
                ViewUtils.setHeight(this.buttonGroup, inputHeight)
                ViewUtils.setHeight(this.rootView, inputHeight)
                // The fade-out starts after the texts are already set to GONE, and both views must
                // be non-null.
                fadeOut(this.funcTextView!!)
                fadeOut(this.secondaryText!!)
            }
            else -> {

            }
        }
    }

    /**
     * 刷新Dragbar的模糊
     */
    fun refreshBlur() {
        // Missing context or rootView, or a detached bar, is logged with those values and skipped.
        if (context == null || rootView == null || !attached) {
            RhythmAnimationListener.appendFlagAndLogInfo(
                StringBuilder("refreshBlurSkin : ").append(context).append("  ").append(rootView).append("  "),
                attached,
                "Dragbar"
            )
            return
        }
        val layout: ImeConfig = ImeViewManagerApi.getInstance().getConfig()
        val presentType: Int = PresentManager.getInstance().getCurrentPresentType()
        // Outside special mode nothing here changes any view.
        if (layout.isSpecialMode()) {
            // 清除模糊
            this.buttonBg?.let {
                SkinManager.getInstance().clearSystemBlur(it)
            }
            this.secondaryText?.let {
                SkinManager.getInstance().clearSystemBlur(it)
            }
            this.funcTextView?.let {
                SkinManager.getInstance().clearSystemBlur(it)
            }
            // Priority order: the AI effect if enabled, else system blur, else the normal skin.
            // The button background uses 80f and the two texts 50f in both the AI and blur
            // branches.
            if (layout.shouldShowAiSkin(presentType)) {
                // aiSkin开启了, 则直接显示aiSkin效果
                this.buttonBg?.let {
                    AiPageController.BorderEffect.applyEffect(it, 2, 80f)
                }
                this.secondaryText?.let {
                    AiPageController.BorderEffect.applyEffect(it, 3, 50f)
                }
                this.funcTextView?.let {
                    AiPageController.BorderEffect.applyEffect(it, 4, 50f)
                }
                // The AI effect runs these views at 60 fps. The other branches reset the rate to 0
                // and cancel pending effects before styling.
                CommonCoreDelegate.setViewFrameRate(60, this.buttonBg)
                CommonCoreDelegate.setViewFrameRate(60, this.secondaryText)
                CommonCoreDelegate.setViewFrameRate(60, this.funcTextView)
            } else {
                CommonCoreDelegate.setViewFrameRate(0, this.buttonBg)
                CommonCoreDelegate.setViewFrameRate(0, this.secondaryText)
                CommonCoreDelegate.setViewFrameRate(0, this.funcTextView)
                AiPageController.BorderEffect.cancelPendingEffects()
                if (layout.shouldShowBlurSkin(presentType)) {
                    // 设置系统模糊
                    this.buttonBg?.let {
                        SkinManager.getInstance().setSystemBlur(it, 80f)
                    }
                    this.secondaryText?.let {
                        SkinManager.getInstance().setSystemBlur(it, 50f)
                    }
                    this.funcTextView?.let {
                        SkinManager.getInstance().setSystemBlur(it, 50f)
                    }
                } else {
                    // 应用常态皮肤
                    context?.let {
                        // Both text views share the Drag_Bar_Func_Text style.
                        // BaseSkinStyleAdapter.instance must be non-null here.
                        val funcTextBuilder = AnimationAttributeBuilder("Drag_Bar_Func_Text", BaseSkinStyleAdapter.instance!!.getStyleSource(it))
                        funcTextBuilder.applyBackground(this.funcTextView)
                        funcTextBuilder.applyForeground(this.funcTextView)
                        val secondaryTextBuilder = AnimationAttributeBuilder("Drag_Bar_Func_Text", BaseSkinStyleAdapter.instance!!.getStyleSource(it))
                        secondaryTextBuilder.applyBackground(this.secondaryText)
                        secondaryTextBuilder.applyForeground(this.secondaryText)
                        val buttonBgBuilder = AnimationAttributeBuilder("Drag_Button_Bg", BaseSkinStyleAdapter.instance!!.getStyleSource(it))
                        buttonBgBuilder.applyBackground(this.buttonBg)
                        buttonBgBuilder.applyForeground(this.buttonBg)
                    }
                }
            }
        }
    }

    /**
     * 刷新Dragbar的皮肤
     */
    @SuppressLint("SuspiciousIndentation")
    fun refreshSkin() {
        // Same guard as refreshBlur but without logging.
        if (context == null || rootView == null || !attached) return
        AnimationAttributeBuilder("Drag_Bar_Input", BaseSkinStyleAdapter.instance!!.getStyleSource(context!!)).applyBackground(this.inputEdit)
        AnimationAttributeBuilder("Drag_Bar_Gapline", BaseSkinStyleAdapter.instance!!.getStyleSource(context!!)).applyBackground(this.gapLine)
        AnimationAttributeBuilder("Drag_Button_Bg", BaseSkinStyleAdapter.instance!!.getStyleSource(context!!)).applyBackground(this.dragBarGroup)
        // A null attribute leaves both text colours unchanged.
        val attribute: StyleAttribute? = SkinManager.loadStyleAttribute("Drag_Bar_Func_Text")
        attribute?.also {
            this.funcTextView?.setTextColor(it.getmTextColor())
            this.secondaryText?.setTextColor(it.getmTextColor())
        }
        // Blur and AI styling are applied after the base backgrounds and text colours are set.
        refreshBlur()

        // The map is cleared and rebuilt on each call, so tooltip data follows the current
        // resources and assets.
        this.dragItems.clear()
        val res = context!!.resources
        var item = ButtonTooltipConfig()
        item.desc = res.getString(R.string.desc_drag_text)
        item.normalIcon = AssetLoader.getInstance().loadDrawable(R.drawable.ic_drag_text)
        item.pressedIcon = AssetLoader.getInstance().loadDrawable(R.drawable.ic_drag_text_press)
        item.focusIcon = AssetLoader.getInstance().loadDrawable(R.drawable.ic_drag_text_press)
        item.setFeature("Drag_Bar_Text")
        this.dragItems[0] = item

        item = ButtonTooltipConfig()
        item.desc = res.getString(R.string.desc_drag_move)
        item.normalIcon = AssetLoader.getInstance().loadDrawable(R.drawable.ic_drag_move)
        item.pressedIcon = AssetLoader.getInstance().loadDrawable(R.drawable.ic_drag_move_press)
        item.focusIcon = AssetLoader.getInstance().loadDrawable(R.drawable.ic_drag_move_press)
        item.setFeature("Drag_Bar_Move")
        this.dragItems[1] = item

        // The button entry reuses the move description and one drawable for normal, pressed and
        // focus states.
        item = ButtonTooltipConfig()
        item.desc = res.getString(R.string.desc_drag_move)
        item.normalIcon = AssetLoader.getInstance().loadDrawable(R.drawable.ic_drag_btn)
        item.pressedIcon = AssetLoader.getInstance().loadDrawable(R.drawable.ic_drag_btn)
        item.focusIcon = AssetLoader.getInstance().loadDrawable(R.drawable.ic_drag_btn)
        item.setFeature("Drag_Button")
        this.dragItems[2] = item

        // Binding dereferences all six views with !!, so every one must be assigned before a skin
        // refresh.
        TooltipBinder.bind(textIcon!!, textContainer!!, dragItems[0])
        TooltipBinder.bind(moveIcon!!, dragTouchView!!, dragItems[1])
        TooltipBinder.bind(buttonIcon!!, buttonBg!!, dragItems[2])
    }

    /**
     * 显示拖动按钮，恢复键盘透明度，3秒后执行隐藏任务
     */
    fun showDragBar() {
        // In mode 2 the bar is not shown and no hide is scheduled.
        if (mode == 2) {
            return
        }
        getDragLottieView()?.cancelAnimation()
        // State 1 hides the Lottie view and dims moveIcon to 0.8.
        setDragState(1)
        this.buttonIcon?.visibility = View.VISIBLE

        //键盘存在透明度
        ImeController.getInstance().getImeView()?.keyboardRoot?.let { animationView ->
            val animation = ValueAnimator.ofFloat(animationView.alpha, 1f)
            // The keyboard root animates from its current alpha back to 1 over 150 ms.
            animation.addUpdateListener(AnimatorUpdateHandler(3, animationView))
            animation.duration = 150
            animation.start()
        }
        // Removing before posting restarts the 3-second countdown on each call instead of queueing
        // several hides.
        handler.removeCallbacks(this.hideTask)
        handler.postDelayed(this.hideTask, 3000)
    }

    /**
     * 根据配置初始化拖动栏状态和触摸监听
     */
    fun initDragBar() {
        val layout: ImeConfig = ImeViewManagerApi.getInstance().getConfig()
        // Edit mode starts in layout 2 with touches on dragTouchView. Otherwise the bar starts in
        // layout 3, is shown, and touches go to buttonTouchView.
        this.dragType.set(if (layout.isEditMode()) 2 else 3)
        this.mode = layout.mode

        getDragLottieView()?.apply {
            visibility = View.GONE
        }

        if (layout.isEditMode()) {
            this.dragTouchView?.setOnTouchListener(this.touchListener)
        } else {
            showDragBar()
            this.buttonTouchView?.setOnTouchListener(this.touchListener)
        }
    }

    /**
     * State 2 dims both texts to 0.8 and shows the Lottie view. Every other state restores text
     * alpha (secondaryText 0.5 when not adjustable). State 0 then shows the Lottie view with
     * moveIcon at 1, and any other value hides it with moveIcon at 0.8.
     */
    fun setDragState(state: Int) {
        if (state == 2) {
            this.funcTextView?.alpha = 0.8F
            this.secondaryText?.alpha = 0.8F
            getDragLottieView()?.apply {
                visibility = View.VISIBLE
            }
        } else {
            this.funcTextView?.alpha = 1F
            if (adjustable) {
                this.secondaryText?.alpha = 1F
            } else {
                this.secondaryText?.alpha = 0.5F
            }
            if (state == 0) {
                getDragLottieView()?.apply {
                    visibility = View.VISIBLE
                }
                this.moveIcon?.alpha = 1F
            } else {
                getDragLottieView()?.apply {
                    visibility = View.GONE
                }
                this.moveIcon?.alpha = 0.8F
            }
        }
    }

    @JvmField
    val dragRunnable = ClickDispatchListener(28, this)

    @JvmField
    val hideRunnable = TouchDispatchListener(4, this)
    @JvmField
    val configListener = DragBarListener()
    /**
     * One listener instance is shared by whichever touch view initDragBar selects.
     */
    @JvmField
    val touchListener = DragTouchListener(this)
    /**
     * Bound to the main looper, so hideTask and firstFloatTask run on the UI thread.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())
    /**
     * showDragBar posts this after 3000 ms, and updateLayout cancels it in layouts 1 and 2.
     */
    @JvmField
    val hideTask = TaskDispatchRunnable(26, this)
    /**
     * Posted 500 ms after a qualifying config change, replacing any pending copy.
     */
    @JvmField
    val firstFloatTask = MultiTaskRunnable(25, this)

    /**
     * Counterpart of fadeIn: 1 → 0 over 200 ms, with frames applied through GradientUpdateListener
     * together with this controller.
     */
    fun fadeOut(view: SkinTextView) {
        val animation = ValueAnimator.ofFloat(1f, 0f)
        animation.interpolator = BezierInterpolator(0.4f, 0f, 0.6f, 1f)
        animation.duration = 200
        animation.addUpdateListener(GradientUpdateListener(2, view, this))
        animation.start()
    }

    /**
     * 监听键盘配置变化，刷新拖动栏
     */
    inner class DragBarListener : ConfigObserver {

        /**
         * Returns the constant key "Dragbar" for this observer.
         */
        override fun getKey(): String {
            return "Dragbar"
        }

        /**
         * Runs in this order: rebind extract text, re-init and relayout with adjustability,
         * reskin, update the float window, then rescale text.
         */
        override fun onConfigChanged(config: ImeConfig) {
            if (!attached) {
                return
            }
            val changes = config.changes
            val viewChanged = changes.viewChanged
            val state = config.state
            // The extract text is rebound to inputEdit only when the view changed while visible
            // and an input method service exists.
            if (viewChanged && state.visible) {
                val controller = ImeController.getInstance()
                if (controller.getInputMethodService() != null) {
                    controller.setExtractText(inputEdit, null)
                }
            }
            if (changes.sizeChanged || changes.viewChanged || changes.orientationChanged) {
                // A mode change re-runs initDragBar before relayout, so dragType and touch
                // listeners match the new mode.
                if (mode != config.mode) {
                    initDragBar()
                }
                if (state.visible) {
                    // force is true when secondaryText is null or not VISIBLE, which triggers
                    // layout 4's fade-in.
                    updateLayout(secondaryText?.visibility != View.VISIBLE)
                    val currentConfig: ImeConfig = ImeViewManagerApi.getInstance().getConfig()
                    val enabled: Boolean
                    // Pad layout outside special mode, one-hand mode and split mode all disable
                    // adjusting. Otherwise the bottom present's context decides.
                    if (currentConfig.isPadLayout() && !currentConfig.isSpecialMode() ||
                        currentConfig.isOneHandMode() || currentConfig.isSplitMode()
                    ) {
                        enabled = false
                    } else {
                        val bottomPresent = PresentManager.getInstance().getBottomPresent()
                        bottomPresent.getPresentType()
                        enabled = bottomPresent.getPContext(currentConfig).canAdjust
                    }
                    adjustable = enabled
                    // 首次进入浮动模式时延迟提示
                    if (!floatTipShown && PresentManager.getInstance().isShown() &&
                        !MmkvStore.getInstance().getBoolean("first_float_mode", false) &&
                        (config.isFloatMode() || config.isEditMode())
                    ) {
                        // Removing first keeps at most one pending tip task when changes arrive in
                        // quick succession.
                        handler.removeCallbacks(firstFloatTask)
                        handler.postDelayed(firstFloatTask, 500)
                    }
                }
            }
            // && binds tighter than ||: a skin change always reskins, while a view change reskins
            // only while visible.
            if (changes.skinChanged || changes.viewChanged && state.visible) {
                refreshSkin()
            }
            // Both position and size changes go through updateRenderer, which re-checks its own
            // preconditions.
            if (changes.positionChanged || changes.sizeChanged) {
                updateRenderer()
            }
            if (changes.sizeChanged) {
                // 按键盘宽度缩放文字大小，最大38px
                val scale = config.inputWidth * 1.0f / config.displayInfo.width
                var textSize = 38.0f
                if (!(scale > 1.0f)) {
                    textSize = 38.0f * scale
                }
                // textSize is in raw pixels, not sp.
                funcTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                secondaryText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }
        }
    }

    companion object {
        @JvmField
        val instance: DragBarController = DragBarController()

        @JvmStatic
        fun getDragLottieView(): LottieAnimationView? {
            val controller = ImeController.getInstance()
            val imeView = controller.getImeView() ?: return null
            if (controller.getImeView()?.isFloating() == true) {
                return imeView.candidateView as LottieAnimationView
            }
            return null
        }

        @JvmStatic
        fun fadeIn(view: SkinTextView) {
            val animation = ValueAnimator.ofFloat(0f, 1f)
            animation.interpolator = BezierInterpolator(0.4f, 0f, 0.6f, 1f)
            animation.duration = 250
            animation.addUpdateListener(AnimatorUpdateHandler(4, view))
            animation.start()
        }
    }
}
