package ime.config2

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.inputmethodservice.InputMethodService
import android.util.TypedValue
import com.vivo.ai.ime.setting.SettingCache
import feature.OneHandModeManager
import ime.config.ImeConfig
import ime.present.Present

/**
 * Sizes of the input view's parts and the steps that turn a config and a present into the
 * keyboard's size: screen size, mode, the present's flags, the keyboard size, the margins.
 * Sizes are in pixels, set from dp by initDefaultSize.
 */
object ImeConfigHelper {
    const val FLOAT_INPUT_HEIGHT_DP = 220
    const val INPUT_HEIGHT_DP = 250

    @JvmField var candidateBarHeight = dp(44)
    @JvmField var composeBarHeight = dp(24)
    @JvmField var composingBarHeight = dp(24)
    @JvmField var externalFloatComposeBarHeight = dp(32)
    @JvmField var extractEditHeight = dp(48)
    @JvmField var lorlaLioBarHeight = dp(40)
    @JvmField var topToolbarTotal = dp(40)
    @JvmField var bottomToolbarHeight = dp(40)
    @JvmField var spaceBottomBarHeight = dp(36)
    @JvmField var customToolBarHeight = dp(220)
    @JvmField var panelTitleBarHeight = dp(44)
    @JvmField var panelTitleBarMarginTop = dp(4)
    @JvmField var panelTitleBarTotal = dp(48)
    @JvmField var dragbarHeight = dp(16)
    @JvmField var dragbarTopOffset = dp(4)
    @JvmField var reservedPadding = dp(8)
    @JvmField var leftToolbarWidth = dp(40)
    @JvmField var rightToolbarWidth = dp(40)
    @JvmField var leftAdjustWidth = dp(8)
    @JvmField var oneHandSidePadding = dp(60)
    @JvmField var oneHandPaddingLeft = 0
    @JvmField var oneHandPaddingRight = 0
    @JvmField var extraOffset = dp(6)
    @JvmField var backgroundExtraBottom = dp(8)
    @JvmField var backgroundExtraSide = dp(8)
    @JvmField var bottomPadding = dp(4)
    @JvmField var navigationBarHeight = dp(48)
    @JvmField var imeInputHeight = dp(INPUT_HEIGHT_DP)
    @JvmField var floatInputHeight = dp(FLOAT_INPUT_HEIGHT_DP)
    @JvmField var fullHwContainerHeight = dp(300)
    @JvmField var floatFullHwContainerHeight = dp(260)
    @JvmField var FLOAT_INPUT_HEIGHT = floatInputHeight
    @JvmField var HALF_HW_INPUT_HEIGHT = imeInputHeight
    @JvmField var screenMaxSide = maxOf(screen().widthPixels, screen().heightPixels)
    @JvmField var screenMinSide = minOf(screen().widthPixels, screen().heightPixels)
    @JvmField var screenHeight = screen().heightPixels

    private fun screen() = Resources.getSystem().displayMetrics

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), screen()).toInt()

    @JvmStatic
    fun getTopToolbarTotal(): Int = topToolbarTotal

    /** Sets every size from dp for the density of the given context. */
    @JvmStatic
    fun initDefaultSize(context: Context, config: ImeConfig?) {
        val metrics = context.resources.displayMetrics
        val scale = metrics.density
        fun px(value: Int) = (value * scale + 0.5f).toInt()
        candidateBarHeight = px(44)
        composeBarHeight = px(24)
        composingBarHeight = px(24)
        topToolbarTotal = px(40)
        bottomToolbarHeight = px(40)
        spaceBottomBarHeight = px(36)
        panelTitleBarTotal = panelTitleBarHeight + panelTitleBarMarginTop
        imeInputHeight = px(INPUT_HEIGHT_DP)
        floatInputHeight = px(FLOAT_INPUT_HEIGHT_DP)
        FLOAT_INPUT_HEIGHT = floatInputHeight
        HALF_HW_INPUT_HEIGHT = imeInputHeight
        screenMaxSide = maxOf(metrics.widthPixels, metrics.heightPixels)
        screenMinSide = minOf(metrics.widthPixels, metrics.heightPixels)
        screenHeight = metrics.heightPixels
        if (config != null) {
            computeImeSize(config)
        }
    }

    /** Applies the sizes of the context to the config and recomputes the keyboard size. */
    @JvmStatic
    fun applyConfig(context: Context, config: ImeConfig) {
        initDefaultSize(context, config)
        recomputeMargins(config, 0)
    }

    /** Reads the display size and orientation of the service into the config. */
    @JvmStatic
    fun updateScreenSize(config: ImeConfig, service: InputMethodService?) {
        val resources = service?.resources ?: Resources.getSystem()
        val metrics = resources.displayMetrics
        config.displayInfo.width = metrics.widthPixels
        config.displayInfo.height = metrics.heightPixels
        config.isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        screenMaxSide = maxOf(metrics.widthPixels, metrics.heightPixels)
        screenMinSide = minOf(metrics.widthPixels, metrics.heightPixels)
        screenHeight = metrics.heightPixels
    }

    /** Mode 6 for the voice panel (type 3), the edit mode (2) stays, else pure (1). */
    @JvmStatic
    fun computeMode(config: ImeConfig, presentType: Int) {
        config.mode = when {
            presentType == 3 -> 6
            config.mode == 2 || config.mode == 7 || config.mode == 4 -> config.mode
            else -> 1
        }
    }

    /** Copies what the present asks to show into the config's layout flags. */
    @JvmStatic
    fun updatePresentFlags(config: ImeConfig, present: Present) {
        val pContext = present.getPContext(config)
        val flags = config.layoutFlags
        flags.showTopToolbar = pContext.showToolbar
        flags.showCandidateBar = pContext.showCandidateBar && !pContext.showToolbar
        flags.showPanelTitleBar = pContext.showTitlebar || pContext.needUsePresentController
        flags.showLeftToolbar = pContext.showLeftToolbar
        flags.showRightToolbar = pContext.showRightToolbar
        flags.showSpaceBottomBar = pContext.showBottomBar
        flags.showBottomToolbar = pContext.showNavBar && !pContext.showBottomBar
        flags.showDragBar = config.isFloating
        flags.hasLeftToolbar = pContext.showLeftToolbar
        flags.hasRightToolbar = pContext.showRightToolbar
    }

    /** The keyboard's input area: full width (or the window's) and the default height. */
    @JvmStatic
    fun loadKvSize(service: InputMethodService?, config: ImeConfig, present: Present?, windowArea: Rect?) {
        if (config.displayInfo.width == 0) {
            updateScreenSize(config, service)
        }
        val width = windowArea?.width()?.takeIf { it > 0 } ?: config.displayInfo.width
        config.inputWidth = if (config.isFloating) screenMinSide * 4 / 5 else width
        config.inputHeight = if (config.isFloating) floatInputHeight else imeInputHeight
    }

    /** The keyboard size: the input area and every bar and toolbar that shows around it. */
    @JvmStatic
    fun computeImeSize(config: ImeConfig) {
        config.imeHeight = config.inputHeight + config.topExtraHeight
        config.imeWidth = config.inputWidth
    }

    @JvmStatic
    fun refreshCurrentSize(config: ImeConfig) {
        computeImeSize(config)
    }

    /**
     * Side paddings: none, except in one-hand mode of a docked keyboard (the single one in mode 3,
     * else the double one, as the tool box's item turns them), which leaves oneHandSidePadding free
     * on one side: the left at the one-hand position 0, the right at 1 (the full screen's position
     * for a full screen).
     */
    @JvmStatic
    fun recomputeMargins(config: ImeConfig, type: Int) {
        val oneHand = !config.isFloating &&
            if (config.isMode3) OneHandModeManager.getOneHandMode() else OneHandModeManager.getDoubleOneHandMode()
        val position = SettingCache.getIntValue(if (config.isScreenModeFull) "double_one_hand_position" else "default_one_hand_position")
        oneHandPaddingLeft = if (oneHand && position != 1) oneHandSidePadding else 0
        oneHandPaddingRight = if (oneHand && position == 1) oneHandSidePadding else 0
        config.paddingLeft = oneHandPaddingLeft
        config.paddingRight = oneHandPaddingRight
    }

    /** Keeps the size the keyboard had for this present type, when one was stored. */
    @JvmStatic
    fun restoreImeState(config: ImeConfig, present: Present?) {
        if (config.lastHeight > 0 && present != null && present.presentType == config.inputType) {
            config.inputHeight = config.lastHeight
        }
        config.lastHeight = config.inputHeight
        config.lastWidth = config.inputWidth
    }

    /** A split keyboard only stays split in the left-right multi-window layout. */
    @JvmStatic
    fun restoreSplitPosition(config: ImeConfig) {
        if (!config.isSplitLayout) {
            config.splitPosition.position = 0
        }
    }

    @JvmStatic
    fun getBottomBarSpace(config: ImeConfig): Int =
        if (config.layoutFlags.showSpaceBottomBar) spaceBottomBarHeight else 0

    @JvmStatic
    fun isFloatModeEnabled(config: ImeConfig): Boolean = config.isFloating

    /** Game mode is for the landscape keyboard over a full-screen app. */
    @JvmStatic
    fun shouldGameMode(): Boolean = ImeViewManagerApi.getInstance().getConfig().let { it.isLandscape && it.isScreenModeFull() }
}
