/*
 * Builds the floating composing bar for an external keyboard, styles it from the active skin and
 * sizes it from the candidate size helpers. It shows composing text and error marks from the
 * engine. The constructor inflates the layout, finds the child views and wires a touch listener. A
 * tap that does not drag sideways is turned into a character index and puts the composing text
 * into edit mode. refreshSkin and then updateLayout run once during construction, and again from
 * the config observer whenever style or size changes while input is visible. Both methods also
 * style and size the cloud-word views held by ExternalPresent, so the bar and the cloud strip stay
 * matched.
 */
package com.vivo.ai.ime.ui.panel.view.external

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import appcontext.AppContextHolder
import app.utils.OperationSource
import engine.result.CoreEngine
import engine.result.EngineCommand
import engine.result.EngineRequest
import com.vivo.ai.ime.engine.bean.ComposingInfo
import com.vivo.ai.ime.engine.bean.ErrorInfo
import com.vivo.ai.ime.framework.JoviDeviceStateManager.DeviceStateHolder
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.ui.skin.view.SkinRelativeLayout
import com.vivo.ai.ime.vcodeless.PluginAgent
import assets.AssetLoader
import ime.background.BaseSkinStyleAdapter
import ime.config.ImeConfig
import ime.config.ExternalKeyboardConfig
import ime.config2.CandidateSizeHelper
import ime.config2.ConfigObserver
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import ime.keyboard.KeyboardModule
import ime.present.ImeController
import animation.AnimationAttributeBuilder
import app.util2.AppLogger
import app.util2.ContextFlagChecker
import app.util2.DeviceUtils
import app.util2.ViewUtils
import app.util2.WindowUtils
import java.util.ArrayList
import kotlin.math.abs

/**
 * All setup happens in init, so the views, skin and listener registration all exist as soon as an
 * instance is constructed; there is no separate attach step.
 */
class ExternalComposingView(imeContext: AppContextHolder) {

    /**
     * Holds the AppContextHolder passed in; it is used for dp-to-px conversion, resources and
     * touch slop.
     */
    var context: Context = imeContext

    var composingRootLayout: SkinLinearLayout? = null

    var composingViewParent: SkinRelativeLayout? = null
    var composingView: SkinRelativeLayout? = null
    var composingTextView: ExternalComposingTextView? = null

    var gradientLeftImage: SkinImageView? = null

    /**
     * Text that tap hit-testing measures and that updateComposing copies into composingBuilder;
     * when it is empty, a tap puts the edit cursor at index 0.
     */
    var composingText = ""

    /**
     * Stays -1 until refreshSkin reads the skin's gradient style or the fallback colour resources.
     */
    var gradientStartColor: Int = -1
    var gradientEndColor: Int = -1

    /**
     * Rebuilt on every refreshSkin, so the span always carries the colour of the skin that is
     * current.
     */
    var selectedTextColor: Int = -1
    var selectedTextSpan: ForegroundColorSpan? = null

    /**
     * Set on tap and always kept between the engine's highlighted length and composingText.length;
     * it is passed to applyComposing in mode 3.
     */
    var editCursorPosition = 0
    /**
     * A tap enters edit mode only while this is true.
     */
    var editEnabled = false

    /**
     * X position at ACTION_DOWN; each ACTION_MOVE compares its x against it to tell a tap from a
     * horizontal drag.
     */
    var touchDownX = 0F
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Null until updateComposing first runs, so a tap before any composing update never starts
     * editing.
     */
    var composingBuilder: SpannableStringBuilder? = null

    /**
     * Set true on each ACTION_DOWN and cleared once the finger moves farther sideways than the
     * touch slop; it stays false until the next down.
     */
    var clickable = true
    var externalPresent: ExternalPresent? = null

    /**
     * Refreshes only when style or size changed and input is visible; refreshSkin must run before
     * updateLayout, because updateLayout then overrides the gradient image width that refreshSkin
     * sets.
     */
    val configListener = object : ConfigObserver {
        override fun getKey(): String {
            return "ExternalComposingView"
        }

        override fun onConfigChanged(config: ImeConfig) {
            if ((config.showInfo.styleChanged || config.showInfo.sizeChanged) && config.layoutFlags.inputVisible) {
                refreshSkin()
                updateLayout()
            }
        }
    }

    // 输入法运行时重新设置最大宽度
    val widthUpdater = Runnable {
        // Runs only while the IME service is running. Max width is half of 290dp minus 23dp; at 3x
        // density that is about 435 − 69 = 366 px.
        if (ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder.isRunning()) {
            composingTextView?.maxWidth = DeviceUtils.dpToPx(context, 290f) / 2 - DeviceUtils.dpToPx(context, 23f)
        }
    }

    init {
        // 延迟创建共享的 LayoutInflater
        if (WindowUtils.layoutInflater == null) {
            // Double-checked locking creates the shared inflater once across threads. If
            // WindowUtils.appContext is still null, the inflater stays null and the !! at inflate
            // throws, so appContext must be set before the first construction.
            synchronized(WindowUtils.inflaterLock) {
                if (WindowUtils.layoutInflater == null) {
                    val appContext = WindowUtils.appContext
                    if (appContext != null) {
                        WindowUtils.layoutInflater = appContext.getSystemService("layout_inflater") as LayoutInflater?
                    }
                }
            }
        }
        // Inflated with no parent; the root is attached only below, and only when the IME view is
        // floating.
        composingRootLayout = WindowUtils.layoutInflater!!.inflate(
            R.layout.external_composing_layout,
            null
        ) as SkinLinearLayout

        composingViewParent = composingRootLayout?.findViewById(R.id.composing_view_parent)
        composingView = composingRootLayout?.findViewById(R.id.composing_view)
        composingTextView = composingRootLayout?.findViewById(R.id.composing_text)
        // Focusable in touch mode so the cursor and selection can show, while long-click and text
        // selection stay off.
        composingTextView?.isFocusable = true
        composingTextView?.isFocusableInTouchMode = true
        composingTextView?.isLongClickable = false

        composingTextView?.setTextIsSelectable(false)
        val config = ImeViewManagerApi.getInstance().config
        // An inputWidth of 0 means no width is known, so the default width is kept. Otherwise the
        // text takes half; for example 1080 gives 540, which the maxWidth set below can still cap.
        if (config.inputWidth != 0) {
            composingTextView?.width = config.inputWidth / 2
        }
        gradientLeftImage = composingRootLayout?.findViewById(R.id.image_gradient_left)
        externalPresent = ExternalPresent(imeContext, composingViewParent)
        composingTextView?.maxWidth = DeviceUtils.dpToPx(context, 290f) / 2 - DeviceUtils.dpToPx(context, 23f)

        composingTextView?.setOnScrollChangeListener(PlayDefaultTask(this))

        // Every event, not just taps, records an OTHERS operation with the engine first.
        composingTextView?.setOnTouchListener { _, event ->
            CoreEngine.getInstance().execute(EngineCommand.RECORD_OPERATION, OperationSource.OTHERS)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    clickable = true
                    touchDownX = event.x
                }
                MotionEvent.ACTION_MOVE -> {
                    val distance = Math.abs(event.x - touchDownX)
                    // Touch slop comes from ViewConfiguration, so the drag threshold follows the
                    // device's standard value rather than a fixed pixel count.
                    if (distance > ViewConfiguration.get(context).scaledTouchSlop) {
                        clickable = false
                    }
                }
                MotionEvent.ACTION_UP -> {
                    val deviceStateManager = DeviceStateHolder.instance
                    // 需要时先刷新设备状态
                    if (deviceStateManager.talkbackCache.isStale()) {
                        val contextRef = deviceStateManager.contextRef
                        if (contextRef != null) {
                            val stateContext = contextRef.get() as Context?
                            if (stateContext != null) {
                                val stateFlags = ContextFlagChecker.getStateFlags(stateContext)
                                deviceStateManager.updateTalkbackSettings(stateFlags[0] || stateFlags[2])
                                deviceStateManager.updateAccessibilitySettings(stateFlags[1])
                            }
                        }
                    }

                    // While talkback is on, a tap never starts composing edit.
                    if (!deviceStateManager.talkbackValue.getValue()) {
                        if (clickable && composingBuilder != null && editEnabled) {
                            val keyboardConfig = KeyboardModule.INSTANCE.kbConfig
                            if (keyboardConfig.isCursorEnabled()) {
                                // The engine enters edit mode only when the cursor setting is on;
                                // startEdit below is set either way.
                                CoreEngine.getInstance().execute(EngineCommand.SET_EDIT_MODE, true)
                            }
                            // 当开启光标配置时，点击显示光标
                            composingTextView?.isCursorVisible = keyboardConfig.isCursorEnabled()
                            // 点击时获取位置，置于composing的编辑状态，并更新位置
                            val clickX = event.x
                            val textWidth = composingTextView?.paint?.measureText(composingText) ?: 0F
                            val index = if (composingText.isNotEmpty() && composingTextView != null && textWidth > 0) {
                                val composingTextView = composingTextView!!
                                // The index comes from the tap position as a share of the text's
                                // total width, which treats all characters as equal width. For
                                // example, 5 chars over 100px, paddingStart 10, scrollX 0 and a
                                // tap at x=70 gives (70−10)/100×5 = 3.
                                var index = ((clickX + composingTextView.scrollX - composingTextView.paddingStart) / textWidth * composingText.length).toInt()
                                index = if (index < 0) 0 else index
                                // The cursor may not land inside the highlighted part; with
                                // highlight 4 the index 3 becomes 4, and the result is then capped
                                // at the text length.
                                val highlightLength = CoreEngine.getInstance().requestSync(EngineRequest.GET_HIGH_LIGHTED_LENGTH, null).highLightedLength
                                index = Math.max(highlightLength, index)
                                if (index > composingText.length) composingText.length else index
                            } else {
                                0
                            }
                            editCursorPosition = index
                            PluginAgent.aop(null, "10122", null, this@ExternalComposingView, arrayOf<Any>(true))
                            AppLogger.e("ExternalComposingView", "onClickStartEdit startEdit:true")
                            keyboardConfig.startEdit = true
                            // Mode 3 is the edit-start mode, used with the clamped position;
                            // updateComposing uses modes 1 and 2.
                            composingTextView?.applyComposing(composingBuilder, 3, editCursorPosition)
                        }
                    }
                }
            }
            // Returning false leaves the event for the text view's own handling, such as focus,
            // cursor and scroll.
            false
        }
        // Skin comes before layout, so the size-based image width from updateLayout wins over the
        // width set in refreshSkin.
        refreshSkin()
        updateLayout()
        ImeViewManagerApi.getInstance().listenerConfig(configListener)
        ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder.getImeView()?.let {
            if (it.isFloating()) {
                it.addFloatingView(composingRootLayout!!)
            }
        }
    }

    /**
     * Requires BaseSkinStyleAdapter.instance to be non-null, because every skin application uses !!. The
     * bar views are styled only when the root layout, the text view and the gradient image all
     * exist.
     */
    fun refreshSkin() {
        composingRootLayout?.let { rootLayout ->
            composingTextView?.let { textView ->
                gradientLeftImage?.let { imageView ->
                    val textContext = textView.context
                    AnimationAttributeBuilder(
                        "External_ComposingView_float_Bg",
                        BaseSkinStyleAdapter.instance!!.createForContext(textContext)
                    ).applyTo(rootLayout)
                    AnimationAttributeBuilder(
                        "External_Composing_Text",
                        BaseSkinStyleAdapter.instance!!.createForContext(textContext)
                    ).applyTo(textView)
                    AnimationAttributeBuilder(
                        "External_ComposingView_Gradient_Bg",
                        BaseSkinStyleAdapter.instance!!.createForContext(textContext)
                    ).applyTo(imageView)

                    // A custom theme, or a missing style or attribute, falls back to the common
                    // theme colour; otherwise the skin's text colour is used.
                    val combinationStyle = SkinManager.getInstance().current().loadAllStyle("External_ComposingEdit_SelectedText")
                    selectedTextColor = combinationStyle?.getmStyleAttribute()?.let {
                        if (SkinManager.getInstance().current().isCustomTheme) {
                            context.resources.getColor(com.vivo.vinput.common_base.R.color.color_theme)
                        } else {
                            it.getmTextColor()
                        }
                    } ?: context.resources.getColor(com.vivo.vinput.common_base.R.color.color_theme)
                    selectedTextSpan = ForegroundColorSpan(selectedTextColor)

                    val gradientStyle = SkinManager.getInstance().current().loadAllStyle("External_ComposingView_Gradient_Bg")
                    // The skin's normal and pressed background colours become the left and right
                    // ends of the gradient.
                    gradientStartColor = gradientStyle?.getmStyleAttribute()?.let { it.getBackgroundColor() }
                        ?: context.resources.getColor(R.color.composing_view_start_gradient)
                    gradientEndColor = gradientStyle?.getmStyleAttribute()?.let { it.getBackgroundColorPress() }
                        ?: context.resources.getColor(R.color.composing_view_end_gradient)
                    val gradientDrawable = AssetLoader.getInstance().createGradient(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(gradientStartColor, gradientEndColor)
                    )
                    imageView.background = gradientDrawable
                    // Only while the service runs, the gradient image width and background are
                    // chosen again. Edit mode uses the game gradient at 38dp. Otherwise the width
                    // is 40dp on 720px-wide screens and 46dp on all others.
                    if (ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder.isRunning()) {
                        val layoutParams = imageView.layoutParams
                        if (ImeViewManagerApi.getInstance().config.isEditMode()) {
                            val startColor = context.resources.getColor(R.color.composing_game_start_gradient)
                            val endColor = context.resources.getColor(R.color.composing_game_end_gradient)
                            layoutParams.width = DeviceUtils.dpToPx(context, 38f)
                            val gameGradientDrawable = AssetLoader.getInstance().createGradient(
                                GradientDrawable.Orientation.LEFT_RIGHT,
                                intArrayOf(startColor, endColor)
                            )
                            imageView.background = gameGradientDrawable
                        } else {
                            val screenWidth = DeviceUtils.getScreenWidthPx(context)
                            layoutParams.width = if (screenWidth == 720) {
                                DeviceUtils.dpToPx(context, 40f)
                            } else {
                                DeviceUtils.dpToPx(context, 46f)
                            }
                            imageView.background = gradientDrawable
                        }
                        imageView.layoutParams = layoutParams
                    }
                }
            }
        }

        // The cloud text and image are styled only when the edit text, the container and the image
        // all exist. The cloud view gets its own three-colour RIGHT_LEFT gradient, with a matched
        // fallback colour set when the skin lacks the style.
        externalPresent?.let { present ->
            val cloudEditText = present.cloudEditText
            if (cloudEditText != null && present.cloudContainer != null) {
                val cloudImage = present.cloudImage
                if (cloudImage != null) {
                    AnimationAttributeBuilder(
                        "External_CloudWord_Text",
                        BaseSkinStyleAdapter.instance!!.createForContext(present.context)
                    ).applyTo(cloudEditText)
                    AnimationAttributeBuilder(
                        "External_CloudWord_Text",
                        BaseSkinStyleAdapter.instance!!.createForContext(present.context)
                    ).applyTo(cloudImage)
                }
            }
            val cloudView = present.cloudView
            if (cloudView != null) {
                AnimationAttributeBuilder(
                    "External_CloudView_Gradient_Bg",
                    BaseSkinStyleAdapter.instance!!.createForContext(present.context)
                ).applyTo(cloudView)
                val cloudStyle = SkinManager.getInstance().current().loadAllStyle("External_CloudView_Gradient_Bg")
                val cloudAttribute = cloudStyle?.getmStyleAttribute()
                if (cloudAttribute != null) {
                    present.gradientStartColor = cloudAttribute.getBackgroundColor()
                    present.gradientCenterColor = cloudAttribute.getBackgroundDisableColor()
                    present.gradientEndColor = cloudAttribute.getBackgroundColorPress()
                } else {
                    present.gradientStartColor = present.context.resources.getColor(R.color.composing_view_start_gradient)
                    present.gradientCenterColor = present.context.resources.getColor(R.color.composing_view_center_gradient)
                    present.gradientEndColor = present.context.resources.getColor(R.color.composing_view_end_gradient)
                }
                cloudView.setBackgroundDrawable(
                    AssetLoader.getInstance().createGradient(
                        GradientDrawable.Orientation.RIGHT_LEFT,
                        intArrayOf(present.gradientStartColor, present.gradientCenterColor, present.gradientEndColor)
                    )
                )
            }
        }
    }

    /**
     * Passes the position straight to the text view's selection, with no clamping here.
     */
    fun setCursorPosition(cursorPosition: Int) {
        composingTextView?.setSelection(cursorPosition)
    }

    /**
     * isView only supplies the cursor setting. The builder is always rebuilt from composingText,
     * not from composingInfo's text.
     */
    fun updateComposing(
        errorInfoList: ArrayList<ErrorInfo>?,
        composingInfo: ComposingInfo?,
        isSelection: Boolean,
        isView: ExternalKeyboardConfig
    ) {
        composingTextView?.let { textView ->
            if (isView.isCursorEnabled()) {
                // A missing composingInfo means cursor position 0.
                val cursorPosition = composingInfo?.getCursorSelection() ?: 0
                composingBuilder = SpannableStringBuilder(composingText)
                if (textView.text.isNullOrEmpty()) { // 文本为空，全量更新composing
                    // Empty text gets a full write (mode 2) with an absolute cursor. Otherwise
                    // mode 1 gets the cursor offset relative to the current selection; for
                    // example, cursor 4 with selection 2 passes 2.
                    textView.applyComposing(composingBuilder, 2, cursorPosition)
                } else { // 否则，增量更新composing
                    textView.applyComposing(composingBuilder, 1, cursorPosition - textView.selection)
                }
            } else {
                composingBuilder = SpannableStringBuilder(composingText)
                // Without the cursor setting, mode 1 gets the absolute cursor position.
                textView.applyComposing(composingBuilder, 1, composingInfo?.getCursorSelection() ?: 0)

                // The selection is saved after the composing write and restored after the error
                // spans are applied, so marking errors does not move the cursor.
                val currentSelection = textView.selection
                composingInfo?.isEmoji()
                textView.applyErrors(composingBuilder, errorInfoList, isSelection)
                textView.setSelection(currentSelection)
            }
            // Cursor visibility follows the cursor setting on both paths.
            composingTextView?.isCursorVisible = isView.isCursorEnabled()
        }
    }

    /**
     * Every size comes from the bar height config and the candidate size calculator, so the bar
     * and the cloud strip scale together.
     */
    fun updateLayout() {
        ViewUtils.setViewHeight(composingView, ImeConfigHelper.externalFloatComposeBarHeight)
        composingTextView?.let { textView ->
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CandidateSizeHelper.calculator.getSize(16, 16, -1).toFloat())

            // abs guards against a negative width result, so the padding is never negative; the
            // same value is used for start and end.
            val composingTextPadding = abs(CandidateSizeHelper.calculator.getWidthSizeDefault(16, 10, -1, -1))
            ViewUtils.setPadding(textView, composingTextPadding, null, composingTextPadding, null)
        }

        // This image width replaces the one refreshSkin set whenever updateLayout runs after it.
        val imageWidth = CandidateSizeHelper.calculator.getWidthSizeDefault(26, 22, -1, -1)
        ViewUtils.setViewWidth(gradientLeftImage, imageWidth)

        externalPresent?.let {
            // The cloud panel uses the same bar height, so both strips line up.
            ViewUtils.setViewHeight(it.cloudPanelView, ImeConfigHelper.externalFloatComposeBarHeight)
            val keyboardConfig = ImeViewManagerApi.getInstance().config
            //cloudEditText
            val cloudEtSize = CandidateSizeHelper.calculator.getSize(16, 16, -1).toFloat()

            val cloudEditText = it.cloudEditText
            // The cloud text uses the same size and padding formulas as the composing text.
            cloudEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, cloudEtSize)
            ViewUtils.setTextPadding(
                cloudEditText,
                abs(CandidateSizeHelper.calculator.getWidthSizeDefault(16, 10, -1, -1))
            )
            //cloudView
            val cloudImageWidth = CandidateSizeHelper.calculator.getSize(26, 20, -1)
            // The cloud gradient width uses getSize, not getWidthSizeDefault, with a 20 second
            // argument rather than 22.
            ViewUtils.setViewWidth(it.cloudView, cloudImageWidth)
        }
    }
}
