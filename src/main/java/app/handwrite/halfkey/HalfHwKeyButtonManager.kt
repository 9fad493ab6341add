/*
 * Lays out and skins the keys of a half-screen handwriting panel: a writing view, a right column
 * as wide as the enter key that holds the delete key and a scrollable symbol list, and a row of
 * keys sized by the bottom ratios. updateRatios picks width and height fractions from the pad,
 * special-mode, full-screen, compat and orientation flags. updatePanelView calls it first, then
 * turns those fractions into LinearLayout params for every view, using the configured panel size
 * and the floating view's offsets and gaps. initRenders attaches a render and matching style id to
 * each key and styles the symbol list's scrollbar. Every lateinit view must be assigned before
 * either public method runs.
 */
package app.handwrite.halfkey

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.vivo.ai.ime.handwrite.R
import com.vivo.ai.ime.handwrite.generalhandwrite.view.HalfHwView
import com.vivo.ai.ime.handwrite.generalhandwrite.view.HwBottomBarView
import com.vivo.ai.ime.handwrite.generalhandwrite.view.HwSoftKeyEnterText
import com.vivo.ai.ime.handwrite.generalhandwrite.view.HwSoftKeyLongDeleteButton
import com.vivo.ai.ime.handwrite.generalhandwrite.view.OverScrollVerticalRecyclerView
import com.vivo.ai.ime.handwrite.generalhandwrite.view.SoftKeyButton
import com.vivo.ai.ime.handwrite.generalhandwrite.view.SoftKeyImageButton
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import com.vivo.ai.ime.ui.panel.view.symbolbar.HandWriteSymbolAdapter
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.ui.skin.view.SkinRelativeLayout
import com.vivo.ai.ime.ui.skin.view.SoftKeyView
import ime.present.ImeView
import ime.present.ImeController
import ime.config2.ImeViewManagerApi
import ime.config2.CandidateSizeHelper
import ime.background.BaseSkinStyleAdapter
import app.callbacks.DispatchListener
import app.keyboard.support.CommonCoreDelegate
import app.util2.LogUtil2
import app.util2.DeviceUtils
import app.util2.ViewUtils
import app.util3.ImeUtils
import app.handwrite2.SoftKeyboardListener
import keyboard.render.DualIconKey
import keyboard.render.KeyRender
import keyboard.render.SoftKeyFactory
import keyboard.render.SoftKeyBase
import keyboard.render.createSoftKey
import keyboard.render.SpaceRender
import keyboard.render.ThemeColorSetter
import animation.AnimationAttributeBuilder as SkinStyleApplier
import keyboard.SoftKey
import assets.AssetLoader
import theme.ScrollbarStyler

/**
 * parentView is the panel root that updatePanelView resizes and pads in floating mode. context
 * supplies resources, dp conversion and the symbol adapter.
 */
class HalfHwKeyButtonManager(val context: Context, @JvmField val parentView: View) {

    @JvmField
    var softKeyboardListener: SoftKeyboardListener? = null

    @JvmField
    val resources: Resources = context.resources

    /**
     * Responder instance fetched once at construction and kept for the lifetime of this manager.
     */
    val manager = HwKeyEventResponder.getInstance()

    /**
     * The view fields below are set by whoever inflates the panel. Reading one before that, in
     * initRenders or updatePanelView, throws UninitializedPropertyAccessException.
     */
    lateinit var bottomLayout: SkinLinearLayout
    lateinit var deleteButton: HwSoftKeyLongDeleteButton
    lateinit var numTextButton: SoftKeyButton

    lateinit var halfHwView: HalfHwView

    lateinit var handwriteLayout: SkinRelativeLayout
    lateinit var symbolRecycler: OverScrollVerticalRecyclerView
    lateinit var symbolListButton: SoftKeyView
    lateinit var symbolKeyButton: SoftKeyView
    /**
     * Label for the number key. initRenders reads it through orEmpty, so null gives an empty
     * label. The string is copied into the render when it is built, so a new value only shows
     * after another initRenders call.
     */
    @JvmField
    var numText: String? = null
    /**
     * Label for the symbol key, with the same null-to-empty handling and rebuild rule as numText.
     */
    @JvmField
    var symbolText: String? = null

    lateinit var modeTextButton: SoftKeyImageButton
    lateinit var spaceButton: SoftKeyImageButton
    lateinit var enTextButton: SoftKeyImageButton
    lateinit var enterButton: HwSoftKeyEnterText
    lateinit var middleContainer: ViewGroup
    lateinit var bottomBarView: HwBottomBarView
    /**
     * Passed to ImeUtils.setCommitStatusAndRefresh for the enter key in initRenders.
     * updatePanelView instead asks the IME view whether it is floating.
     */
    @JvmField
    var isFloatingMode: Boolean = false

    /** Whether the keys show symbols; a symbol committed from the list leaves symbol mode. */
    var symbolMode: Boolean = false

    // 布局比例相关
    var rightBtnWidthRatio: Double = 0.0
    /**
     * Ratio1 is the share of each small bottom key, ratio2 the space key's share, and ratio3 the
     * share of the wider key or enter, depending on the branch in updatePanelView. All stay 0.0
     * until updateRatios runs, which would size every key to zero.
     */
    var bottomBtnWidthRatio1: Double = 0.0
    var bottomBtnWidthRatio2: Double = 0.0
    var bottomBtnWidthRatio3: Double = 0.0
    /**
     * Fraction of the inner panel height minus one vertical gap that each key row gets.
     */
    var bottomBtnHeightRatio: Double = 0.0

    /**
     * Assigned only inside initRenders. Reading them before the first call throws.
     */
    lateinit var numTextRender: KeyRender
    lateinit var symbolKeyRender: KeyRender
    lateinit var spaceRender: SpaceRender
    lateinit var modeTextRender: KeyRender
    lateinit var enTextRender: DualIconKey
    lateinit var enterKeyStyle: SoftKey
    lateinit var enterRender: SoftKeyBase

    lateinit var layoutManager: LinearLayoutManager
    /**
     * Null until updatePanelView builds it for a visible symbol list, which is why initRenders
     * notifies it with a safe call.
     */
    var symbolAdapter: HandWriteSymbolAdapter? = null

    @JvmField
    val tempRect = Rect()
    @JvmField
    val locationBuffer = IntArray(2)

    /**
     * When false, updatePanelView explicitly invalidates the enter and symbol keys after setting
     * their corner radius. When true it skips that invalidate.
     */
    @JvmField
    var needsInvalidate = true

    /**
     * Chooses one of nine ratio sets. Special mode is checked before landscape or full screen, so
     * it wins over both. Pad uses fixed fractions, and phones read integer resources in hundredths
     * of a percent. For example, a resource value of 1689 becomes 1689 / 10 000 = 0.1689. Must run
     * before updatePanelView computes sizes, which is why that method calls it first.
     */
    fun updateRatios() {
        val imeViewManager = ImeViewManagerApi.getInstance()
        val imeConfig = imeViewManager.config

        if (ImeUtils.isPadIme()) {
            when {
                imeConfig.isSpecialMode() -> {
                    rightBtnWidthRatio = 0.1666666716337204
                    bottomBtnWidthRatio1 = 0.16603773832321167
                    bottomBtnWidthRatio2 = 0.3358490467071533
                    bottomBtnWidthRatio3 = 0.16603773832321167
                    bottomBtnHeightRatio = 0.19801980257034302
                }
                imeConfig.isLandscape -> {
                    rightBtnWidthRatio = 0.1457194834947586
                    bottomBtnWidthRatio1 = 0.09518599510192871
                    bottomBtnWidthRatio2 = 0.5995623469352722
                    bottomBtnWidthRatio3 = 0.11487965285778046
                    bottomBtnHeightRatio = 0.1990521401166916
                }
                else -> {
                    // In each pad set, three ratio1 keys plus ratio2 plus ratio3 sum to about 1.
                    // Here 3 × 0.0915 + 0.6132 + 0.1124 ≈ 1.0001, so the keys fill the width left
                    // after the enter key.
                    rightBtnWidthRatio = 0.1439790576696396
                    bottomBtnWidthRatio1 = 0.09149277955293655
                    bottomBtnWidthRatio2 = 0.613162100315094
                    bottomBtnWidthRatio3 = 0.11235955357551575
                    bottomBtnHeightRatio = 0.18518517911434174
                }
            }
        } else {
            when {
                imeConfig.isSpecialMode() -> {
                    rightBtnWidthRatio = resources.getInteger(R.integer.hw_half_float_right_btn_width_percent) / 10_000.0
                    bottomBtnWidthRatio1 = resources.getInteger(R.integer.hw_float_bottom_btn_width_percent_1) / 10_000.0
                    bottomBtnWidthRatio2 = resources.getInteger(R.integer.hw_float_bottom_btn_width_percent_2) / 10_000.0
                    bottomBtnWidthRatio3 = resources.getInteger(R.integer.hw_float_bottom_btn_width_percent_3) / 10_000.0
                    bottomBtnHeightRatio = resources.getInteger(R.integer.hw_half_float_bottom_btn_height_percent) / 10_000.0
                }
                imeConfig.isScreenModeFull() -> {
                    // Compat mode in full screen uses one fixed set regardless of orientation.
                    if (CommonCoreDelegate.needsCompatMode(imeConfig)) {
                        rightBtnWidthRatio = 0.1689
                        bottomBtnWidthRatio1 = 0.1777
                        bottomBtnWidthRatio2 = 0.2926
                        bottomBtnWidthRatio3 = 0.176
                        bottomBtnHeightRatio = 0.1745
                    } else {
                        if (imeConfig.isLandscape) {
                            rightBtnWidthRatio = resources.getInteger(R.integer.hw_half_double_screen_right_btn_width_percent_land) / 10_000.0
                            bottomBtnWidthRatio1 = resources.getInteger(R.integer.hw_half_double_bottom_btn_width_percent_1_land) / 10_000.0
                            bottomBtnWidthRatio2 = resources.getInteger(R.integer.hw_half_double_bottom_btn_width_percent_2_land) / 10_000.0
                            bottomBtnWidthRatio3 = resources.getInteger(R.integer.hw_half_double_bottom_btn_width_percent_3_land) / 10_000.0
                            bottomBtnHeightRatio = resources.getInteger(R.integer.hw_half_double_screen_bottom_btn_height_percent_land) / 10_000.0
                        } else {
                            rightBtnWidthRatio = resources.getInteger(R.integer.hw_half_double_screen_right_btn_width_percent) / 10_000.0
                            bottomBtnWidthRatio1 = resources.getInteger(R.integer.hw_half_double_bottom_btn_width_percent_1) / 10_000.0
                            bottomBtnWidthRatio2 = resources.getInteger(R.integer.hw_half_double_bottom_btn_width_percent_2) / 10_000.0
                            bottomBtnWidthRatio3 = resources.getInteger(R.integer.hw_half_double_bottom_btn_width_percent_3) / 10_000.0
                            bottomBtnHeightRatio = resources.getInteger(R.integer.hw_half_double_screen_bottom_btn_height_percent) / 10_000.0
                        }
                    }
                }
                else -> {
                    // Normal screen mode on a phone splits only by orientation, each side with its
                    // own resource names.
                    if (imeConfig.isLandscape) {
                        rightBtnWidthRatio = resources.getInteger(R.integer.hw_half_normal_right_btn_width_percent_land) / 10_000.0
                        bottomBtnWidthRatio1 = resources.getInteger(R.integer.hw_half_normal_bottom_btn_width_percent_1_land) / 10_000.0
                        bottomBtnWidthRatio2 = resources.getInteger(R.integer.hw_half_normal_bottom_btn_width_percent_2_land) / 10_000.0
                        bottomBtnWidthRatio3 = resources.getInteger(R.integer.hw_half_normal_bottom_btn_width_percent_3_land) / 10_000.0
                        bottomBtnHeightRatio = resources.getInteger(R.integer.hw_half_normal_bottom_btn_height_percent_land) / 10_000.0
                    } else {
                        rightBtnWidthRatio = resources.getInteger(R.integer.hw_half_normal_right_btn_width_percent) / 10_000.0
                        bottomBtnWidthRatio1 = resources.getInteger(R.integer.hw_half_normal_bottom_btn_width_percent_1) / 10_000.0
                        bottomBtnWidthRatio2 = resources.getInteger(R.integer.hw_half_normal_bottom_btn_width_percent_2) / 10_000.0
                        bottomBtnWidthRatio3 = resources.getInteger(R.integer.hw_half_normal_bottom_btn_width_percent_3) / 10_000.0
                        bottomBtnHeightRatio = resources.getInteger(R.integer.hw_half_normal_bottom_btn_height_percent) / 10_000.0
                    }
                }
            }
        }
    }

    /**
     * Builds a render for each key and binds it together with its style id. BaseSkinStyleAdapter.instance
     * must be set, or the !! throws. numText and symbolText may be null when they are used as
     * labels.
     */
    fun initRenders() {
        // Custom themes take the symbol list style unless both styles share the same background colour
        val skinStyleId = if (SkinManager.getInstance().isCustomTheme) {
            // Both styles are built only to compare background colours. If either build returns
            // null, the symbol list style is used even under a custom theme.
            val skinStyle: StyleAttribute? = SkinStyleApplier(
                "HalfHwContainer_Setting_HalfHandWriteView",
                BaseSkinStyleAdapter.instance!!.createForContext(context)
            ).build()
            val symbolStyle: StyleAttribute? = SkinStyleApplier(
                "HalfHwContainer_Setting_Symbol_List",
                BaseSkinStyleAdapter.instance!!.createForContext(context)
            ).build()

            if (skinStyle != null && symbolStyle != null &&
                skinStyle.getBackgroundColor() == symbolStyle.getBackgroundColor()) {
                "HalfHwContainer_Setting_HalfHandWriteView"
            } else {
                "HalfHwContainer_Setting_Symbol_List"
            }
        } else {
            "HalfHwContainer_Setting_HalfHandWriteView"
        }

        // Fresh adapter context on every call, so a theme change is picked up when initRenders is
        // run again.
        SkinStyleApplier(skinStyleId, BaseSkinStyleAdapter.instance!!.createForContext(context)).applyTo(halfHwView)

        ImeViewManagerApi.getInstance().config

        // Clearing the will-not-draw flag makes the recycler run its own draw pass, which is where
        // its scrollbar thumb is painted.
        symbolRecycler.setWillNotDraw(false)
        symbolRecycler.isNestedScrollingEnabled = true

        val scrollbarStyler = ScrollbarStyler.lazyInstance.value
        // Gives the scrollbar thumb corners a 3 dp radius, converted to pixels for this device.
        scrollbarStyler.setRadius(symbolRecycler, DeviceUtils.dpToPx(context, 3f))

        // The thumb is picked in priority order: edit mode uses a fixed scroller drawable, then a
        // custom theme uses a colour resource, then the colour of the scrollbar style. The same
        // colour resource is the fallback when that style has no attribute.
        if (ImeViewManagerApi.getInstance().config.isEditMode()) {
            symbolRecycler.verticalScrollbarThumbDrawable =
                AssetLoader.Holder.instance.loadDrawable(com.vivo.ai.ime.ui.R.drawable.os2_scroller_bar_game)
        } else {
            if (SkinManager.getInstance().isCustomTheme) {
                symbolRecycler.verticalScrollbarThumbDrawable =
                    AssetLoader.Holder.instance.loadDrawable(com.vivo.vinput.common_base.R.color.text_color_88)
            } else {
                val myView: View = symbolRecycler
                val styleId = "Keyboard_Scrollbar_Color"

                if (!TextUtils.isEmpty(styleId)) {
                    val combinationStyle: CombinationStyle? = SkinManager.getInstance().loadAllStyle(styleId)
                    val styleAttribute: StyleAttribute? = combinationStyle?.getmStyleAttribute()

                    if (styleAttribute != null) {
                        val scrollbarColor = styleAttribute.getmTextColor()
                        val radius = DeviceUtils.dpToPx(context, 3f)
                        // All eight radii are equal, so each corner is rounded by 3 dp. Null inset
                        // and inner radii make the shape solid.
                        val drawable = ShapeDrawable(RoundRectShape(
                            floatArrayOf(radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat(),
                                radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat()),
                            null, null
                        ))
                        drawable.paint.color = scrollbarColor

                        when (myView) {
                            is ScrollView -> myView.verticalScrollbarThumbDrawable = drawable
                            else -> myView.verticalScrollbarThumbDrawable = drawable
                        }
                    } else {
                        // Fallback when the scrollbar style or its attribute cannot be loaded.
                        val defaultDrawable = AssetLoader.Holder.instance.loadDrawable(com.vivo.vinput.common_base.R.color.text_color_88)
                        when (myView) {
                            is ScrollView -> myView.verticalScrollbarThumbDrawable = defaultDrawable
                            else -> myView.verticalScrollbarThumbDrawable = defaultDrawable
                        }
                    }
                }
            }
        }

        // Corner rounding on the enter key follows the current IME view's touch setting at call
        // time.
        enterButton.setShowRadius(ImeView.current().isTouchEnabled())
        ImeUtils.setCommitStatusAndRefresh(enterButton, isFloatingMode)

        // Only has an effect after updatePanelView has created the adapter.
        symbolAdapter?.notifyDataSetChanged()

        // Each key below follows the same steps: build a render from a key code and the shared
        // value 6, give the render and the button the same style name, attach the render and
        // invalidate the button. The symbol list key carries an empty label.
        val symbolListRender = SoftKeyFactory.createLabeledKey(-28, 6, "")
        symbolListRender.styleName = "HalfHwContainer_Setting_Symbol_List"
        symbolListButton.setStyleId("HalfHwContainer_Setting_Symbol_List")
        symbolListButton.setRender(symbolListRender)
        symbolListButton.invalidate()

        val deleteRender = SoftKeyFactory.createBasicKey(67, 6)
        deleteRender.styleName = "HalfHwContainer_Setting_DeleteImg"
        deleteButton.setStyleId("HalfHwContainer_Setting_DeleteImg")
        deleteButton.setRender(deleteRender)
        deleteButton.invalidate()

        // Marked repeatable, so holding the symbol key can fire it more than once. Its label comes
        // from symbolText, read only at this point.
        symbolKeyRender = SoftKeyFactory.createLabeledKey(-14, 6, symbolText.orEmpty())
        symbolKeyRender.isRepeatable = true
        symbolKeyRender.styleName = "KEY_symbol"
        symbolKeyButton.setStyleId("KEY_symbol")
        symbolKeyButton.setRender(symbolKeyRender)
        symbolKeyButton.invalidate()

        numTextRender = SoftKeyFactory.createLabeledKey(-13, 6, numText.orEmpty())
        numTextRender.styleName = "HalfHwContainer_Setting_NumText"
        numTextButton.setStyleId("HalfHwContainer_Setting_NumText")
        numTextButton.setRender(numTextRender)
        numTextButton.invalidate()

        // The mode key always takes the portrait style name, while the language key below picks a
        // land or port style by orientation.
        modeTextRender = SoftKeyFactory.createBasicKey(-29, 6)
        modeTextRender.styleName = "HalfHwContainer_Setting_ModeText_port"
        modeTextButton.setStyleId("HalfHwContainer_Setting_ModeText_port")
        modeTextButton.setRender(modeTextRender)
        modeTextButton.invalidate()

        // Space and enter build their key style through an adapter for parentView.context rather
        // than for context.
        val styleHalf = BaseSkinStyleAdapter.instance!!.createForContext(parentView.context).createSoftKey(62)
        spaceRender = SpaceRender(6, styleHalf)
        spaceRender.styleName = "HalfHwContainer_Setting_SpaceImg"
        spaceButton.setStyleId("HalfHwContainer_Setting_SpaceImg")
        spaceButton.setRender(spaceRender)
        spaceButton.invalidate()

        val styleImg = BaseSkinStyleAdapter.instance!!.createForContext(parentView.context).createSoftKey(-12)
        enTextRender = SoftKeyFactory.newDualIconKey(6, styleImg)
        // Orientation is read once here, so rotating the panel needs another initRenders call to
        // switch style names.
        if (ImeViewManagerApi.Provider.Holder.lazyInstance.value.config.isLandscape) {
            enTextRender.styleName = "HalfHwContainer_Setting_Ch_EnText_land"
            enTextButton.setStyleId("HalfHwContainer_Setting_Ch_EnText_land")
        } else {
            enTextRender.styleName = "HalfHwContainer_Setting_Ch_EnText_port"
            enTextButton.setStyleId("HalfHwContainer_Setting_Ch_EnText_port")
        }
        enTextButton.setRender(enTextRender)
        enTextButton.invalidate()

        enterKeyStyle = BaseSkinStyleAdapter.instance!!.createForContext(parentView.context).createSoftKey(66)
        // Replaces the normal drawable that the adapter set with a fixed enter icon before the
        // render is built from this style.
        enterKeyStyle.mNormalDrawable =
            AssetLoader.Holder.instance.loadDrawable(com.vivo.ai.ime.ui.R.drawable.ic_enter_white)

        enterRender = SoftKeyBase(6, enterKeyStyle)
        // Enter is the only key whose bar theme is marked highlighted.
        enterRender.barTheme.setHighlighted(true)
        enterRender.styleName = "KEY_enter"
        enterButton.setRender(enterRender)
        enterButton.setStyleId("KEY_enter")
        enterButton.invalidate()
    }

    /**
     * Always refreshes the ratios and corner radii. The resize work runs only while the IME view
     * is floating, so outside floating mode the views keep their previous layout params.
     */
    fun updatePanelView() {
        LogUtil2.logInfo("HalfHwKeyButtonManager", "updatePanelView")

        updateRatios()

        val imeController = ImeController.Provider.Holder.instance
        if (imeController.imeView != null && imeController.imeView.isFloating()) {
            if (parentView != null) {
                val imeConfig = ImeViewManagerApi.Provider.Holder.lazyInstance.value.config
                val panelWidth = imeConfig.inputWidth
                val panelHeight = imeConfig.inputHeight
                val imeView = imeController.imeView

                if (imeView != null && imeController.imeView.isFloating()) {
                    val layoutConfig = ImeViewManagerApi.Provider.Holder.lazyInstance.value.config
                    // The four offsets read here become the root's top, left, bottom and right
                    // padding. The two scales become the horizontal and vertical gaps between
                    // areas.
                    val paddingTop = imeView.getOffset(1)
                    val paddingLeft = imeView.getOffset(2)
                    val paddingBottom = imeView.getOffset(3)
                    val paddingRight = imeView.getOffset(4)

                    val horizontalGap = imeController.imeView.getScale(1).toInt()
                    val verticalGap = imeController.imeView.getScale(2).toInt()

                    val PARENT_VIEW_DEFAULT_SIZE = Point(horizontalGap, verticalGap)
                    val PARENT_VIEW_PADDING = Rect(paddingLeft, paddingTop, paddingRight, paddingBottom)

                    // Inner area inside the padding. For example, a 1080 × 900 panel with 20 px
                    // padding on every side gives 1040 × 860.
                    val middleWidth = panelWidth - paddingLeft - paddingRight
                    val middleHeight = panelHeight - paddingTop - paddingBottom

                    // The root takes the inner size as its own size and then gets the padding set
                    // on it.
                    ViewUtils.setSize(parentView, middleWidth, middleHeight)
                    ViewUtils.setPadding(
                        parentView, PARENT_VIEW_PADDING.left, PARENT_VIEW_PADDING.top,
                        PARENT_VIEW_PADDING.right, PARENT_VIEW_PADDING.bottom
                    )

                    // Only pad adds a gap before the mode key, and only pad lays out the mode key.
                    val padding = if (ImeUtils.isPadIme()) horizontalGap else 0

                    var emailKeyMargin = horizontalGap
                    val bottomMargin: Int
                    // On phones outside special mode, normal landscape or full screen uses scaled
                    // 6 dp and 8 dp margins. Every other case uses the horizontal gap for both
                    // margins. Compat mode then makes the two margins equal.
                    if (!layoutConfig.isSpecialMode() && !ImeUtils.isPadIme() &&
                        (layoutConfig.isScreenModeNormal() && layoutConfig.isLandscape || layoutConfig.isScreenModeFull())
                    ) {
                        val baseMargin = DeviceUtils.dpToPx(context, 6f)
                        emailKeyMargin = CandidateSizeHelper
                            .scalePointByConfig(PointF(baseMargin.toFloat(), 0f))
                            .x.toInt()

                        val runMargin = DeviceUtils.dpToPx(context, 8f)
                        bottomMargin = CandidateSizeHelper
                            .scalePointByConfig(PointF(runMargin.toFloat(), 0f))
                            .x.toInt()
                        if (CommonCoreDelegate.needsCompatMode(layoutConfig)) {
                            emailKeyMargin = bottomMargin
                        }
                    } else {
                        bottomMargin = emailKeyMargin
                    }

                    // The vertical gap is taken out before the ratio applies. With a middle height
                    // of 860, a gap of 10 and a ratio of 0.1852, this gives (860 − 10) × 0.1852 ≈
                    // 157.4, truncated to 157.
                    val buttonHeight = ((middleHeight - PARENT_VIEW_DEFAULT_SIZE.y) * bottomBtnHeightRatio).toInt()

                    val imeConfig1 = ImeViewManagerApi.getInstance().config
                    // Subtracts each left margin given to the keys below: emailKeyMargin for the
                    // number and enter keys, bottomMargin for space and language, and padding for
                    // the mode key. For example, 1040 − 10 − 0 − 10 − 10 − 10 = 1000.
                    val buttonAreaWidth =
                        middleWidth - emailKeyMargin - padding - bottomMargin - bottomMargin - emailKeyMargin

                    val rightButtonWidth: Int
                    // On pad, the enter width comes from rightBtnWidthRatio applied to the middle
                    // width minus the gap. The remaining width is shared out by the bottom
                    // ratios.
                    if (ImeUtils.isPadIme()) {
                        // With 1040 wide, a gap of 10 and a ratio of 0.1440, enter gets 148,
                        // leaving 852. The small keys get 77 each, space 522 and language 95.
                        // Truncation leaves a few pixels unused.
                        rightButtonWidth =
                            ((middleWidth - PARENT_VIEW_DEFAULT_SIZE.x) * rightBtnWidthRatio).toInt()
                        val remainingWidth = (buttonAreaWidth - rightButtonWidth).toDouble()

                        setViewLayout(symbolKeyButton, (bottomBtnWidthRatio1 * remainingWidth).toInt(), buttonHeight, 0, 0)
                        setViewLayout(numTextButton, (bottomBtnWidthRatio1 * remainingWidth).toInt(), buttonHeight, emailKeyMargin, 0)
                        setViewLayout(modeTextButton, (bottomBtnWidthRatio1 * remainingWidth).toInt(), buttonHeight, padding, 0)
                        setViewLayout(spaceButton, (bottomBtnWidthRatio2 * remainingWidth).toInt(), buttonHeight, bottomMargin, 0)
                        setViewLayout(enTextButton, (remainingWidth * bottomBtnWidthRatio3).toInt(), buttonHeight, bottomMargin, 0)
                        setViewLayout(enterButton, rightButtonWidth, buttonHeight, emailKeyMargin, 0)
                    } else if (imeConfig1.isSpecialMode() || !imeConfig1.isScreenModeNormal() || imeConfig1.isEditMode()) {
                        rightButtonWidth = (bottomBtnWidthRatio3 * buttonAreaWidth).toInt()

                        if (CommonCoreDelegate.needsCompatMode(imeConfig1)) {
                            setViewLayout(symbolKeyButton, (bottomBtnWidthRatio3 * buttonAreaWidth).toInt(), buttonHeight, 0, 0)
                        } else {
                            setViewLayout(symbolKeyButton, (bottomBtnWidthRatio1 * buttonAreaWidth).toInt(), buttonHeight, 0, 0)
                        }
                        setViewLayout(numTextButton, (bottomBtnWidthRatio1 * buttonAreaWidth).toInt(), buttonHeight, emailKeyMargin, 0)
                        setViewLayout(spaceButton, (bottomBtnWidthRatio2 * buttonAreaWidth).toInt(), buttonHeight, bottomMargin, 0)
                        setViewLayout(enTextButton, (bottomBtnWidthRatio1 * buttonAreaWidth).toInt(), buttonHeight, bottomMargin, 0)
                        setViewLayout(enterButton, (buttonAreaWidth * bottomBtnWidthRatio3).toInt(), buttonHeight, emailKeyMargin, 0)
                    } else if (imeConfig1.isLandscape) {
                        rightButtonWidth = (bottomBtnWidthRatio3 * buttonAreaWidth).toInt()

                        setViewLayout(symbolKeyButton, (bottomBtnWidthRatio1 * buttonAreaWidth).toInt(), buttonHeight, 0, 0)
                        setViewLayout(numTextButton, (bottomBtnWidthRatio1 * buttonAreaWidth).toInt(), buttonHeight, emailKeyMargin, 0)
                        setViewLayout(spaceButton, (bottomBtnWidthRatio2 * buttonAreaWidth).toInt(), buttonHeight, bottomMargin, 0)
                        setViewLayout(enTextButton, (buttonAreaWidth * bottomBtnWidthRatio1).toInt(), buttonHeight, bottomMargin, 0)
                        setViewLayout(enterButton, rightButtonWidth, buttonHeight, emailKeyMargin, 0)
                    } else if ("PD1950" == DeviceUtils.getProductName()) {
                        rightButtonWidth = (0.132 * buttonAreaWidth).toInt()

                        setViewLayout(symbolKeyButton, rightButtonWidth, (buttonHeight * 0.91).toInt(), 0, 0)
                        setViewLayout(numTextButton, rightButtonWidth, (buttonHeight * 0.91).toInt(), emailKeyMargin, 0)
                        setViewLayout(spaceButton, (buttonAreaWidth * 0.472).toInt(), (buttonHeight * 0.91).toInt(), bottomMargin, 0)
                        setViewLayout(enTextButton, rightButtonWidth, (buttonHeight * 0.91).toInt(), bottomMargin, 0)
                        setViewLayout(enterButton, rightButtonWidth, (buttonHeight * 0.91).toInt(), emailKeyMargin, 0)
                    } else {
                        // Default phone portrait: enter and the right column use ratio1, space
                        // takes a fixed 0.462 and keys are 91% high.
                        rightButtonWidth = (bottomBtnWidthRatio1 * buttonAreaWidth).toInt()

                        setViewLayout(symbolKeyButton, rightButtonWidth, (buttonHeight * 0.91).toInt(), 0, 0)
                        setViewLayout(numTextButton, (bottomBtnWidthRatio1 * buttonAreaWidth).toInt(), (buttonHeight * 0.91).toInt(), emailKeyMargin, 0)
                        setViewLayout(spaceButton, (0.462 * buttonAreaWidth).toInt(), (buttonHeight * 0.91).toInt(), bottomMargin, 0)
                        setViewLayout(enTextButton, (buttonAreaWidth * bottomBtnWidthRatio1).toInt(), (buttonHeight * 0.91).toInt(), bottomMargin, 0)
                        setViewLayout(enterButton, rightButtonWidth, (buttonHeight * 0.91).toInt(), emailKeyMargin, 0)
                    }

                    // The symbol column sits under the delete key and one vertical gap, so its
                    // height is topLayoutHeight − buttonHeight − gap. For example, 800 − 2 × 146
                    // − 2 × 10 = 488.
                    val handWriteMaxHeight = middleHeight - buttonHeight * 2 - 2 * PARENT_VIEW_DEFAULT_SIZE.y
                    // The writing view takes what is left after the right column and the gap
                    // between them.
                    val handWriteWidth = middleWidth - rightButtonWidth - PARENT_VIEW_DEFAULT_SIZE.x
                    // Height above the key row. With 860, 157 and 10, it is 693.
                    val topLayoutHeight = middleHeight - buttonHeight - PARENT_VIEW_DEFAULT_SIZE.y

                    android.support.v4.media.StringErrorHelper.logTwoValues(
                        buttonHeight, topLayoutHeight, "setParentViewParams buttonHeight = ", ", panelHeight = ",
                        "HalfHwKeyButtonManager"
                    )

                    // The top margin of one vertical gap separates the bar from the area above it.
                    setViewLayout(bottomBarView, middleWidth, buttonHeight, 0, PARENT_VIEW_DEFAULT_SIZE.y)
                    setViewLayout(bottomLayout, middleWidth, topLayoutHeight, 0, 0)
                    // The right column sits one horizontal gap to the right of the writing view
                    // and spans the full top height.
                    setViewLayout(middleContainer, rightButtonWidth, topLayoutHeight, PARENT_VIEW_DEFAULT_SIZE.x, 0)
                    setViewLayout(halfHwView, handWriteWidth, topLayoutHeight, 0, 0)
                    setViewLayout(deleteButton, rightButtonWidth, buttonHeight, 0, 0)
                    setViewLayout(handwriteLayout, rightButtonWidth, handWriteMaxHeight, 0, PARENT_VIEW_DEFAULT_SIZE.y)

                    // A new adapter is made on each resize so that its cells match the current
                    // column width and height. Its listener forwards back to this manager.
                    if (handwriteLayout.visibility == View.VISIBLE && symbolRecycler.visibility == View.VISIBLE) {
                        symbolAdapter = HandWriteSymbolAdapter(context, 6, rightButtonWidth, handWriteMaxHeight)

                        symbolRecycler.adapter = symbolAdapter

                        symbolAdapter?.listener = DispatchListener(16, this)
                    }
                }
            }
        }

        // Runs in and out of floating mode, so a touch-setting change updates the corners even
        // when no resize happened.
        enterButton.setShowRadius(ImeView.current().isTouchEnabled())
        symbolKeyButton.setShowRadius(ImeView.current().isTouchEnabled())

        if (!needsInvalidate) {
            enterButton.invalidate()
            symbolKeyButton.invalidate()
        }
    }

    companion object {
        @JvmStatic
        fun setViewLayout(view: View?, width: Int, height: Int, leftMargin: Int, topMargin: Int) {
            LogUtil2.logBuffer
            val layoutParams = LinearLayout.LayoutParams(width, height)
            layoutParams.setMargins(leftMargin, topMargin, 0, 0)
            view!!.layoutParams = layoutParams
        }
    }
}
