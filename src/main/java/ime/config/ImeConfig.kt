/*
 * Holds one keyboard layout configuration: the mode number, screen and window state, sizes,
 * paddings and insets, and the layout, state and change flag objects. Most checks are computed on
 * each read from mode and screenMode. Some also read shared state: the view manager's config,
 * NavigationBarUtils screen info, settings, the skin manager and the accessibility state.
 * cloneConfig copies a new config into a kept one in place, and equals compares most of the same
 * fields, so callers can tell whether a layout changed. Many members are aliases or call forms of
 * others, under the names that callers use.
 */
package ime.config

import accessibility.AccessibilityState
import android.graphics.Rect
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import app.util2.LogUtil2
import app.util2.NavigationBarUtils
import app.util2.SettingUtils
import app.util3.ImeUtils
import com.vivo.ai.ime.module.api.editbar.EditBarApi
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.uiframwork.bean.ImeSize
import com.vivo.ai.ime.module.api.uiframwork.bean.ImeSpiltPosition
import com.vivo.ai.ime.module.api.uiframwork.bean.ImeState
import com.vivo.ai.ime.setting.ImeSettings
import ime.config2.AiPageController
import ime.config2.BlurManager
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import ime.present.ImeController
import ime.present.PresentManager
import logging.ValueLogger
import logtools.FlagLogger
import java.util.Objects

/**
 * 键盘配置类
 */
class ImeConfig {
    /**
     * Holds the scales and margins that isScaled and the content size getters read. cloneConfig
     * copies into this object with ImeSize.cloneSize rather than replacing it.
     */
    @JvmField
    val size: ImeSize = ImeSize()

    /**
     * cloneConfig, equals and hashCode all leave this out, so a kept config keeps its own display
     * info.
     */
    @JvmField
    val displayInfo: DisplayInfo = DisplayInfo().apply {
        width = 0
        height = 0
    }

    /**
     * Holds the show flags of each bar. topExtraHeight and bottomExtraHeight add up bar sizes by
     * these flags, and cloneConfig copies them one by one into the existing object.
     */
    @JvmField
    val layoutFlags: ConfigFlags = ConfigFlags()
    /**
     * cloneConfig copies only its state field, while equals compares the whole object.
     */
    @JvmField
    val imeState : ImeState = ImeState()

    /**
     * cloneConfig copies only its position. shouldShowLeftMargin and shouldShowFloatingNav read
     * the position from the view manager's shared config, not from this field.
     */
    val splitPosition = ImeSpiltPosition()

    /** The split and choice bar's state: shown, or dismissed. */
    @JvmField
    val splitConfig = SplitConfig()

    /**
     * changeFlags and changes return this same object, so a write through any of the three names
     * is seen through all of them. toString prints it last.
     */
    val showInfo = ConfigChangeFlags()

    /** The change flags (showInfo) under the names that callers read. */
    val changeFlags: ConfigChangeFlags
        get() = showInfo

    /**
     * A third name for showInfo.
     */
    val changes: ConfigChangeFlags
        get() = showInfo

    /**
     * equals compares it and cloneConfig copies it. Settings.flag reads and writes it.
     */
    var isRaise = false //是否DragRaise

    /** Settings of the config under the names that the face search bar and the reports read. */
    val settings = Settings()

    /**
     * Inner, so each Settings object reads and writes the isRaise of the config that created it.
     */
    inner class Settings {
        /** The raise (drag) mode: isRaise. */
        var flag: Boolean
            get() = isRaise
            set(value) {
                isRaise = value
            }

        /** Whether the tool bar may offer the search; off while the face search bar shows. */
        var searchEnable = true
    }

    /** The permission bar over the keyboard: whether it shows (the panel reports read it). */
    val permissionConfig = PermissionConfig()

    /**
     * Nested rather than inner, so it keeps its own flag apart from the config's other fields.
     * equals and cloneConfig ignore it.
     */
    class PermissionConfig {
        var showPermissionBar = false
    }

    /**
     * shouldShowAiSkin needs this on and shouldShowBlurSkin needs it off, so at most one of the
     * two skins applies.
     */
    var shouldAi = false //是否启动Ai

    /** The keyboard's alt and symbol layers: the half-screen handwriting keys' delete repeat reads them. */
    var altMode = false
    /**
     * equals does not compare altMode or symbolMode, and cloneConfig does not copy them.
     */
    var symbolMode = false

    /** A long press on a stroke key commits the symbol of its popup (full width); the stroke keyboard reads it. */
    var symbolCommitEnabled = true

    fun isAltMode() = altMode
    fun isSymbolMode() = symbolMode

    /**
     * The mode number behind most checks: 1 is isPureModeActive, 2 isEditMode, 3 isMode3, 4
     * isSpecialSplit, 6 isVoiceMode and 7 isClassicUiMode. Modes 2, 6, 7 and 8 count as
     * isSpecialMode, and clearSpecialSplit turns 4 back into 1.
     */
    var mode = 1

    var isLandscape = false

    var hasNavigation = false // 当前界面是否有导航条

    /**
     * Left-right multi-window gates isSplitLayout, the full-screen half of shouldShowLeftMargin
     * and shouldShowFloatingNav. It also picks the width source in activityWidth and turns
     * isScaled off.
     */
    var isMultiWindowLR = false

    var isMultiWindow = false

    var isCurvedScreen = false

    /**
     * Together with a special window, this makes isPipAllowed false, which turns off the split
     * layout, the full-screen left margin and the floating nav.
     */
    var isPipMode = false

    /**
     * toString prints this value under the isStateOnline label.
     */
    var pageIndex = 0
    /**
     * 是否纯净模式
     */
    var isPureMode = false

    /** The keyboard is shown as a preview, where only hiding it works. */
    var isPreviewMode = false

    /**
     * Makes isPadFullMode false and decides which of canSwitchToFloat and canSwitchToNormal can be
     * true.
     */
    var isFloating = false

    // 多窗口左右模式是否为开启键盘在左边
    var multiWindowLeft = true

    /**
     * toString prints it, but equals does not compare it and cloneConfig does not copy it.
     */
    var multiWindowCloseLeftForSpilt = true

    // The split keyboard's sides are mirrored: a drag to the lock zone and back counts the other way
    var spiltMirrored = false

    var isClassicUi = true // 经典模式

    var isInputLocked = false

    // The editor is pay-limited: common phrases can be neither added nor edited there
    var payLimit = false

    /**
     * Only toString reads it; equals and cloneConfig ignore it.
     */
    var isSpiltComputer = true//电脑分屏,默认电脑分屏

    // 是否开启触控板
    var cyviToEnable = false

    //设备是否支持触控板
    var cyviToSupport = false

    /**
     * equals compares it with null handled on both sides, and cloneConfig copies the reference.
     */
    var skinPath: String? = null

    // 全面屏模式
    var screenMode = 0

    /** The fold state that the service set at the last screen layout change (0 unfolded). */
    var foldState = 0

    /**
     * activityWidth uses it only in left-right multi-window and only when it is not null.
     * cloneConfig does not copy it.
     */
    var multiWindowRect: Rect? = null

    /**
     * cloneConfig copies the reference, so both configs then share one Rect object. equals does
     * not compare it.
     */
    var multiWindowArea: Rect? = null

    /**
     * availableHeight subtracts paddingLeft and paddingRight from imeWidth.
     */
    var paddingLeft = 0

    var paddingRight = 0

    /**
     * availableWidth subtracts insetTop and insetBottom from imeHeight.
     */
    var insetTop = 0

    var insetBottom = 0

    /**
     * cloneConfig copies inputHeight and inputWidth. For the input types that are stored, it also
     * copies them into inputLeft and inputTop.
     */
    var inputHeight = 0

    var inputWidth = 0

    // 只在需要保存的输入类型下由 inputHeight/inputWidth 复制而来
    var inputLeft = 0

    var inputTop = 0

    //键盘高度
    var imeHeight = 0

    //键盘宽度
    var imeWidth = 0

    /**
     * cloneConfig copies lastHeight and lastWidth, but equals does not compare them.
     */
    var lastHeight = 0

    var lastWidth = 0

    /**
     * -1 until set. cloneConfig copies it, and the new value decides whether inputLeft and
     * inputTop are stored.
     */
    var inputType = -1

    /**
     * shouldShowBlurSkin needs this on, together with the blur theme and an input type that allows
     * blur.
     */
    var shouldBlur = false

    var isCursorMoving = false

    var reservedWidth = 0

    var reservedHeight = 0

    /** Hide the keyboard when the user unlocks the device (user present). */
    var hideOnPresent = false

    /** The game keyboard is on: the editor's app takes it (SettingUtils) and the setting mounts it. */
    val isGameMode: Boolean
        get() = SettingUtils.gameKeyboardActive && gameKeyboardEnabled

    /**
     * The JVM name stops this function from clashing with the getter of the isGameMode property,
     * which would have the same JVM signature.
     */
    @JvmName("isGameModeCall") fun isGameMode() = isGameMode

    /** The setting that mounts the game keyboard. */
    val gameKeyboardEnabled: Boolean
        get() = ImeSettings.instance.getBooleanValue("game_keyboard_status")

    /** Further flags of the layout, read under this name. */
    val extra: ConfigFlags
        get() = layoutFlags

    /** The layout flags under the name that the drag bar reads. */
    val state: ConfigFlags
        get() = layoutFlags

    /** The config as text, handed on with each commit. */
    fun getValue(): String = toString()

    /**
     * screenMode 1 is full screen and 0 is normal (see isScreenModeNormal). Other values match
     * neither.
     */
    // Callers use these checks both as properties and as calls.
    @get:JvmName("isScreenModeFullValue") val isScreenModeFull: Boolean get() = isScreenModeFull()
    /**
     * Each ...Call name gives the function its own JVM name. Without it, a function such as
     * isEditMode() would have the same JVM signature as the getter of the property with the same
     * name.
     */
    @JvmName("isSpecialModeCall") fun isSpecialMode() = isSpecialMode
    @JvmName("isEditModeCall") fun isEditMode() = isEditMode
    @JvmName("isPreviewModeCall") fun isPreviewMode() = isPreviewMode
    @JvmName("isVoiceModeCall") fun isVoiceMode() = isVoiceMode
    @JvmName("isSpecialSplitCall") fun isSpecialSplit() = isSpecialSplit
    @JvmName("isSplitLayoutCall") fun isSplitLayout() = isSplitLayout
    /**
     * isSplitMode is another name for isSplitLayout.
     */
    @JvmName("isSplitModeCall") fun isSplitMode() = isSplitLayout
    @JvmName("isClassicUiModeCall") fun isClassicUiMode() = isClassicUiMode
    @JvmName("isScreenModeNormalCall") fun isScreenModeNormal() = isScreenModeNormal
    @JvmName("isMode3Call") fun isMode3() = isMode3
    @JvmName("shouldShowFloatingNavCall") fun shouldShowFloatingNav() = shouldShowFloatingNav
    @JvmName("shouldShowLeftMarginCall") fun shouldShowLeftMargin() = shouldShowLeftMargin
    /**
     * isFloatMode reads the isFloating field.
     */
    @JvmName("isFloatModeCall") fun isFloatMode() = isFloating

    /** A pad keyboard in landscape (the sizes' padLandscape case). */
    fun isPadLand() = ImeUtils.isPadIme() && isLandscape

    /** The layout's compact flag, the full-screen width, and a foldable's wide keyboard, as layout offsets read them. */
    fun isCompactMode() = layoutFlags.isCompact
    /**
     * isFullWidth is the same test as isScreenModeFull. isWideMode asks DeviceUtils through
     * isFoldStyle and does not read foldState.
     */
    fun isFullWidth() = isScreenModeFull()
    fun isWideMode() = isFoldStyle()

    /** The pad's keyboard layout, and the one-hand mode that the setting switches on. */
    fun isPadLayout() = ImeUtils.isPadIme()
    /**
     * Asks OneHandModeManager on each call; this config stores no one-hand state.
     */
    fun isOneHandMode() = feature.OneHandModeManager.getOneHandMode()

    /** A pad keyboard docked at full width rather than floating. */
    fun isPadFullMode() = ImeUtils.isPadIme() && !isFloating

    /** The special split (mode 4) is used once: the next layout goes back to the plain mode. */
    fun clearSpecialSplit() {
        // Any other mode stays as it is.
        if (mode == 4) mode = 1
    }

    /** The split layout under the name that the tool items read. */
    val isSplitKeyboard: Boolean
        get() = isSplitLayout

    /** The keyboard styles that the setting pictures follow: a foldable's, landscape, and the pad's default. */
    fun isFoldStyle() = app.util2.DeviceUtils.isFoldable()
    /**
     * isLandStyle follows only the isLandscape field.
     */
    val isLandStyle: Boolean
        get() = isLandscape
    fun isDefaultStyle() = ImeUtils.isPadIme()

    /** A docked keyboard outside the special modes may float; a floating one may dock again. */
    fun canSwitchToFloat(): Boolean = !isFloating && !isSpecialMode
    /**
     * Both are false in a special mode. Outside one, exactly one of them is true, chosen by
     * isFloating.
     */
    fun canSwitchToNormal(): Boolean = isFloating && !isSpecialMode

    /**
     * Call forms of the width and height getters, with JVM names that do not clash with the
     * property getters.
     */
    @JvmName("availableWidthCall") fun getAvailableWidth() = availableWidth
    @JvmName("contentWidthCall") fun getContentWidth() = contentWidth
    @JvmName("topExtraHeightCall") fun getTopExtraHeight() = topExtraHeight

    /** The keyboard's width (imeWidth), under the name that callers read. */
    val keyboardWidth: Int
        get() = imeWidth

    @JvmName("keyboardWidthCall") fun getKeyboardWidth() = imeWidth

    /** Whether the present of this type keeps the keyboard out of multi-window: its context allows no split. */
    fun isMultiWindowExcluded(presentType: Int): Boolean =
        ImeController.getInstance().getInputPresent(presentType)?.getPContext(this)?.isSplitAllowed == false

    fun isScreenModeFull(): Boolean {
        return screenMode == 1;
    }

    /**
     * True only outside left-right multi-window, in mode 1 or voice mode 6, when either scale is
     * not exactly 1.0. For example, mode 1 with widthScale 0.9 gives true, while mode 2 gives
     * false at any scale.
     */
    fun isScaled(): Boolean {
        return if (!isMultiWindowLR && (isPureModeActive || isVoiceMode)) (this.size.widthScale != 1.0f || this.size.heightScale != 1.0f) else false
    }

    /**
     * Needs the AI theme, shouldAi, no edit mode, and an input type that AiPageActions allows. The
     * skin manager is asked first on every call.
     */
    fun shouldShowAiSkin(inputType: Int): Boolean {
        return SkinManager.Holder.instance().isAiTheme() && !isEditMode && shouldAi && AiPageController.AiPageActions.canPresentAi(
            inputType
        )
    }

    /**
     * Needs shouldAi off, so it is never true together with shouldShowAiSkin.
     */
    fun shouldShowBlurSkin(inputType: Int): Boolean {
        return SkinManager.Holder.instance().isBlurTheme() && !isEditMode && !shouldAi && shouldBlur && BlurManager.BlurPolicy.canPresentBlur(
            inputType
        )
    }

    /**
     * False only in picture-in-picture mode inside a special window. For example, isPipMode false
     * gives true without asking NavigationBarUtils.
     */
    val isPipAllowed: Boolean
        get() = !isPipMode || !NavigationBarUtils.isSpecialWindow()

    /**
     * Width of the window the keyboard serves. A special window gives the screen bounds width.
     * Otherwise, left-right multi-window with a known multiWindowRect gives that rect's width.
     * Anything else gives the screen bounds width. The value is logged on every read.
     */
    val activityWidth: Int
        get() {
            val focusWidnowWidth: Int
            if (NavigationBarUtils.isSpecialWindow()) {
                // The screen info is set up on first use, before its bounds are read.
                if (NavigationBarUtils.screenInfo == null) {
                    NavigationBarUtils.initScreenInfo()
                }
                focusWidnowWidth = NavigationBarUtils.screenInfo!!.bounds.width()
            } else if (isMultiWindowLR && multiWindowRect != null) {
                focusWidnowWidth = multiWindowRect!!.width()
            } else {
                if (NavigationBarUtils.screenInfo == null) {
                    NavigationBarUtils.initScreenInfo()
                }
                focusWidnowWidth = NavigationBarUtils.screenInfo!!.bounds.width()
            }

            ValueLogger.logInt(focusWidnowWidth, "getActivityWidth focusWindowWidth=", "ImeConfig")
            return focusWidnowWidth
        }

    /**
     * 是否是专用模式
     */
    val isSpecialMode: Boolean
        get() = isVoiceMode || isEditMode || isClassicUiMode || mode == 8

    /**
     * 是否是编辑模式
     */
    val isEditMode: Boolean
        get() = mode == 2

    /**
     * 是否是语音模式
     */
    val isVoiceMode: Boolean
        get() = mode == 6

    /**
     * 是否是纯净模式
     */
    val isPureModeActive: Boolean
        get() = mode == 1

    /**
     * 是否是特殊分屏
     */
    val isSpecialSplit: Boolean
        get() = if (AccessibilityState.isEnabled()) false else if (mode == 4) true else false

    /**
     * 左右分屏时，普通屏横屏或全面屏且允许画中画时为 true
     */
    val isSplitLayout: Boolean
        get() = (isMultiWindowLR && isScreenModeNormal && isLandscape && isPipAllowed)
                || (isMultiWindowLR && isScreenModeFull && isPipAllowed)

    /**
     * 当前是否经典UI模式
     */
    val isClassicUiMode: Boolean
        get() = mode == 7

    /**
     * 是否是普通屏幕模式
     */
    val isScreenModeNormal: Boolean
        get() = screenMode == 0

    /**
     * Reads splitPosition from the shared ImeViewManagerApi config, not from this instance. The result
     * is always true on a normal screen.
     */
    val shouldShowLeftMargin: Boolean
        get() {
            val config = ImeViewManagerApi.Accessor.Holder.instance.value.config
            // On full screen, split position 2 keeps the margin off. Any screenMode other than 0
            // or 1 gives false.
            return isScreenModeNormal
                    || isScreenModeFull && isMultiWindowLR && config.splitPosition.position != 2 && isPipAllowed
        }

    val isMode3: Boolean
        get() = mode == 3

    /**
     * True on full screen in any mode except voice.
     */
    val isFullscreenNotCursor: Boolean
        get() = isScreenModeFull && !isVoiceMode

    /**
     * 全面屏、左右分屏、允许画中画且分屏位置不为 2 时为 true
     */
    val shouldShowFloatingNav: Boolean
        get() {
            // This is the same test as the full-screen half of shouldShowLeftMargin, so on full
            // screen the two always agree.
            val config = ImeViewManagerApi.Accessor.Holder.instance.value.config
            return isScreenModeFull && isMultiWindowLR && isPipAllowed && config.splitPosition.position != 2
        }

    /**
     * Starts from availableHeight, which comes from imeWidth, then subtracts the side toolbar
     * widths and the left and right margins. For example, imeWidth 1080, paddings 0, a left
     * toolbar of 100 and margins 10 and 10 give 960.
     */
    val contentHeight: Int
        get() {
            val availableHeight = availableHeight - bottomExtraHeight
            return availableHeight - size.marginLeft - size.marginRight
        }

    /**
     * Starts from availableWidth, which comes from imeHeight, then subtracts the stacked bar
     * heights and the top and bottom margins. For example, imeHeight 900, insets 0, topExtraHeight
     * 150 and margins 5 and 5 give 740.
     */
    val contentWidth: Int
        get() {
            val contentWidth = availableWidth - topExtraHeight
            return contentWidth - size.marginTop - size.marginBottom
        }

    /**
     * Adds the height of each bar whose flag is set, so it is 0 with no flags. Only the edit bar
     * height comes from EditBarApi; the rest come from ImeConfigHelper. For example, a candidate
     * bar of 120 plus a drag bar of 30 gives 150.
     */
    val topExtraHeight: Int
        get() {
            var height = 0
            if (layoutFlags.showLorlaLioBar) {
                height += ImeConfigHelper.lorlaLioBarHeight
            }
            if (layoutFlags.showEditBar) {
                height += EditBarApi.Holder.instance().getEditBarHeight()
            }
            if (layoutFlags.showExtractEdit) {
                height += ImeConfigHelper.extractEditHeight
            }
            if (layoutFlags.showComposeBar) {
                height += ImeConfigHelper.composeBarHeight
            }

            if (layoutFlags.showExternalComposeBar) {
                height += ImeConfigHelper.externalFloatComposeBarHeight
            }
            if (layoutFlags.showTopToolbar) {
                height += ImeConfigHelper.topToolbarTotal
            }
            if (layoutFlags.showCandidateBar) {
                height += ImeConfigHelper.candidateBarHeight
            }
            if (layoutFlags.showPanelTitleBar) {
                height += ImeConfigHelper.panelTitleBarTotal
            }
            if (layoutFlags.showSpaceBottomBar) {
                height += ImeConfigHelper.spaceBottomBarHeight
            }
            if (layoutFlags.showBottomToolbar) {
                height += ImeConfigHelper.bottomToolbarHeight
            }
            if (layoutFlags.showDragBar) {
                height += ImeConfigHelper.dragbarHeight
            }
            if (layoutFlags.showReservedPadding) {
                height += ImeConfigHelper.reservedPadding
            }
            return height
        }

    /**
     * Adds the left and right toolbar widths from ImeConfigHelper, and is 0 when neither shows.
     * contentHeight subtracts it.
     */
    val bottomExtraHeight: Int
        get() {
            var height = 0
            if (layoutFlags.showLeftToolbar) {
                height += ImeConfigHelper.leftToolbarWidth
            }
            if (layoutFlags.showRightToolbar) {
                height += ImeConfigHelper.rightToolbarWidth
            }
            return height
        }

    /**
     * imeHeight minus both insets; for example, 900, 20 and 30 give 850. It is negative when the
     * insets add up to more than imeHeight.
     */
    val availableWidth: Int
        get() = imeHeight - insetBottom - insetTop

    /**
     * imeWidth minus both paddings; for example, 1080, 24 and 24 give 1032.
     */
    val availableHeight: Int
        get() = imeWidth - paddingLeft - paddingRight

    /**
     * Compares size, layout flags, split position and most scalar fields, then skinPath, imeState,
     * isClassicUi and shouldBlur. It ignores inputType, lastHeight, lastWidth, multiWindowRect,
     * multiWindowArea, multiWindowLeft, altMode, symbolMode and isPreviewMode, so configs that
     * differ only in those fields are equal.
     */
    override fun equals(@Nullable o: Any?): Boolean {
        if (o == null) {
            return false
        }
        if (o is ImeConfig) {
            val newConfig = o
            var result: Boolean
            result = newConfig.size ==size && (newConfig.layoutFlags ==layoutFlags
                    && (newConfig.splitPosition ==splitPosition) && (newConfig.mode == mode) && (newConfig.isLandscape == isLandscape)
                    && (newConfig.hasNavigation == hasNavigation) && (newConfig.isMultiWindowLR == isMultiWindowLR)
                    && (newConfig.isMultiWindow == isMultiWindow) && (newConfig.isCurvedScreen == isCurvedScreen)
                    && (newConfig.isPipMode == isPipMode) && (newConfig.cyviToEnable == cyviToEnable) && (newConfig.cyviToSupport == cyviToSupport)
                    && (newConfig.isRaise == isRaise) && (newConfig.shouldAi == shouldAi) && (newConfig.pageIndex == pageIndex)
                    && (newConfig.isPureMode == isPureMode) && (newConfig.isCursorMoving == isCursorMoving) && (newConfig.screenMode == screenMode)
                    && (newConfig.isFloating == isFloating) && (newConfig.paddingLeft == paddingLeft) && (newConfig.paddingRight == paddingRight)
                    && (newConfig.insetTop == insetTop) && (newConfig.insetBottom == insetBottom) && (newConfig.inputHeight == inputHeight)
                    && (newConfig.inputWidth == inputWidth) && (newConfig.imeHeight == imeHeight) && (newConfig.imeWidth == imeWidth)
                    && (newConfig.inputLeft == inputLeft) && (newConfig.inputTop == inputTop))
            // The two branches differ only in how skinPath is matched. A null new path needs a
            // null own path, so two null paths count as equal.
            result = if (newConfig.skinPath != null) {
                result and (newConfig.skinPath == skinPath) && newConfig.imeState == imeState && newConfig.isClassicUi == isClassicUi
                        && newConfig.shouldBlur == shouldBlur
            } else {
                result and (skinPath == null) && newConfig.imeState == imeState && newConfig.isClassicUi == isClassicUi
                        && newConfig.shouldBlur == shouldBlur
            }
            return result
        }
        return false
    }

    /**
     * Hashes only size, split position, layout flags and the size, padding and inset fields.
     * equals also compares each of these, so equal configs get equal hashes.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            size, splitPosition, layoutFlags, inputHeight, inputWidth, imeHeight, imeWidth,
            paddingLeft, paddingRight, insetTop, insetBottom
        )
    }

    @NonNull
    override fun toString(): String {
        // Writes one line of scalar fields, then the layout flags, split position, size, state and
        // change flags, each on its own line. getValue returns this text.
        val sb = StringBuilder()
        sb.append("Config: mode = ")
            .append(mode)
            .append(",isRaise = ")
            .append(isRaise)
            .append(",shouldAi = ")
            .append(shouldAi)
            .append(",multiWindowArea = ")
            .append(multiWindowArea)
            .append(",isLandscape = ")
            .append(isLandscape)
            .append(",hasNavigation = ")
            .append(hasNavigation)
            .append(",isMultiWindowLR = ")
            .append(isMultiWindowLR)
            .append(",isMultiWindow = ")
            .append(isMultiWindow)
            .append(",isCurvedScreen = ")
            .append(isCurvedScreen)
            .append(",isSpiltComputer = ")
            .append(isSpiltComputer)
            .append(",inputHeight = ")
            .append(inputHeight)
            .append(",inputWidth = ")
            .append(inputWidth)
            .append(",imeHeight = ")
            .append(imeHeight)
            .append(",imeWidth = ")
            .append(imeWidth)
            .append(",isStateOnline =")
            .append(pageIndex)
            .append(",isPureMode =")
            .append(isPureMode)
            .append(",shouldBlur =")
            .append(shouldBlur)
            .append(",screenMode =")
            .append(screenMode)
            .append(",multiWindowLeft =")
            .append(multiWindowLeft)
            .append(",multiWindowCloseLeftforSpilt =")
            .append(multiWindowCloseLeftForSpilt)
            .append(",cyviToEnable =")
            .append(cyviToEnable)
            .append(",cyviToSupport =")
            .append(cyviToSupport)
            .append(",isPipMode =")
            .append(isPipMode)
            .append(",isClassicUi=")
            .append(isClassicUi)
            .append(",skinPath=")
            .append(skinPath)
            .append(",cursormoving=")
            .append(isCursorMoving)
            .append("\n")
            .append(layoutFlags)
            .append("\n")
            .append(splitPosition)
            .append("\n")
            .append(size)
            .append("\n")
            .append(imeState)
            .append("\n")
            .append(showInfo)
        return sb.toString()
    }

    companion object {
        /** The view manager that holds the current config, for callers that read instance.config. */
        @JvmStatic
        val instance: ImeViewManagerApi
            get() = ImeViewManagerApi.getInstance()

        /**
         * 把 newConfig 的配置复制到 oldConfig
         */
        @JvmStatic
        fun cloneConfig(oldConfig: ImeConfig, newConfig: ImeConfig) {
            // Copies newConfig into oldConfig in place, so holders of oldConfig see the new values
            // without getting a new object. Nested objects are updated field by field rather than
            // swapped.
            oldConfig.splitPosition.position = (newConfig.splitPosition.position)
            val oldSize = oldConfig.size
            val newSize = newConfig.size
            // cloneSize copies into oldSize, so the log shows the size after the copy.
            ImeSize.cloneSize(oldSize, newSize)
            LogUtil2.logInfo("ImeConfig", "cloneConfigBase oldConfig.size = $oldSize")

            val newFlags = newConfig.layoutFlags
            val oldFlags = oldConfig.layoutFlags
            // Each flag is copied by hand, so a ConfigFlags field that has no line here keeps its
            // old value.
            oldFlags.visible = newFlags.visible
            oldFlags.showKeyboard = newFlags.showKeyboard
            oldFlags.showPanel = newFlags.showPanel
            oldFlags.showHeader = newFlags.showHeader
            oldFlags.showPanelTitleBar = newFlags.showPanelTitleBar
            oldFlags.showTopToolbar = newFlags.showTopToolbar
            oldFlags.showBottomToolbar = newFlags.showBottomToolbar
            oldFlags.showLeftToolbar = newFlags.showLeftToolbar
            oldFlags.showRightToolbar = newFlags.showRightToolbar
            oldFlags.showSpaceBottomBar = newFlags.showSpaceBottomBar
            oldFlags.showComposeBar = newFlags.showComposeBar
            oldFlags.showExternalComposeBar = newFlags.showExternalComposeBar
            oldFlags.showCandidateBar = newFlags.showCandidateBar
            oldFlags.showLorlaLioBar = newFlags.showLorlaLioBar
            oldFlags.showEditBar = newFlags.showEditBar
            oldFlags.showExtractEdit = newFlags.showExtractEdit
            oldFlags.showDragBar = newFlags.showDragBar
            oldFlags.showReservedPadding = newFlags.showReservedPadding
            oldFlags.showFooter = newFlags.showFooter

            // Logs the new reserved padding flag under the ImeShow tag.
            FlagLogger.appendAndLog(StringBuilder("cloneShow newShow:"), newFlags.showReservedPadding, "ImeShow")

            val oldImeState = oldConfig.imeState
            val newImeState = newConfig.imeState
            // Only the state field of ImeState is copied.
            oldImeState.state = newImeState.state

            val oldShowInfo = oldConfig.showInfo
            val newShowInfo = newConfig.showInfo

            // Change flags are copied the same way as the layout flags, one line each.
            oldShowInfo.sizeChanged = newShowInfo.sizeChanged
            oldShowInfo.modeChanged = newShowInfo.modeChanged
            oldShowInfo.orientationChanged = newShowInfo.orientationChanged
            oldShowInfo.navigationChanged = newShowInfo.navigationChanged
            oldShowInfo.multiWindowChanged = newShowInfo.multiWindowChanged
            oldShowInfo.curvedScreenChanged = newShowInfo.curvedScreenChanged
            oldShowInfo.pipModeChanged = newShowInfo.pipModeChanged
            oldShowInfo.raiseChanged = newShowInfo.raiseChanged
            oldShowInfo.aiChanged = newShowInfo.aiChanged
            oldShowInfo.blurChanged = newShowInfo.blurChanged
            oldShowInfo.pureModeChanged = newShowInfo.pureModeChanged
            oldShowInfo.floatingChanged = newShowInfo.floatingChanged
            oldShowInfo.classicUiChanged = newShowInfo.classicUiChanged
            oldShowInfo.cyviToChanged = newShowInfo.cyviToChanged
            oldShowInfo.screenModeChanged = newShowInfo.screenModeChanged
            oldShowInfo.splitChanged = newShowInfo.splitChanged
            oldShowInfo.inputTypeChanged = newShowInfo.inputTypeChanged
            oldShowInfo.paddingChanged = newShowInfo.paddingChanged
            oldShowInfo.insetChanged = newShowInfo.insetChanged
            oldShowInfo.cursorChanged = newShowInfo.cursorChanged
            oldShowInfo.stateChanged = newShowInfo.stateChanged
            oldShowInfo.skinChanged = newShowInfo.skinChanged
            oldShowInfo.themeChanged = newShowInfo.themeChanged
            oldShowInfo.densityChanged = newShowInfo.densityChanged
            oldShowInfo.candidateChanged = newShowInfo.candidateChanged
            oldShowInfo.toolbarChanged = newShowInfo.toolbarChanged
            oldShowInfo.keyboardChanged = newShowInfo.keyboardChanged

            // Scalars follow. displayInfo, splitConfig, settings.searchEnable, permissionConfig,
            // altMode, symbolMode, isPreviewMode, multiWindowRect, foldState, payLimit and any
            // other field not named here keep their old values.
            oldConfig.isRaise = newConfig.isRaise //是否处于上滑状态
            oldConfig.shouldAi = newConfig.shouldAi
            oldConfig.mode = newConfig.mode //当前配置模式
            oldConfig.isFloating = newConfig.isFloating
            oldConfig.hasNavigation = newConfig.hasNavigation
            oldConfig.isMultiWindowLR = newConfig.isMultiWindowLR //是否是左右分屏
            oldConfig.isMultiWindow = newConfig.isMultiWindow
            oldConfig.isCurvedScreen = newConfig.isCurvedScreen
            oldConfig.pageIndex = newConfig.pageIndex

            oldConfig.isPureMode = newConfig.isPureMode
            oldConfig.inputHeight = newConfig.inputHeight
            oldConfig.inputWidth = newConfig.inputWidth

            oldConfig.imeHeight = newConfig.imeHeight
            oldConfig.imeWidth = newConfig.imeWidth

            oldConfig.lastHeight = newConfig.lastHeight
            oldConfig.lastWidth = newConfig.lastWidth

            oldConfig.paddingLeft = newConfig.paddingLeft
            oldConfig.paddingRight = newConfig.paddingRight
            oldConfig.insetTop = newConfig.insetTop
            oldConfig.insetBottom = newConfig.insetBottom

            oldConfig.isPipMode = newConfig.isPipMode
            oldConfig.cyviToEnable = newConfig.cyviToEnable
            oldConfig.cyviToSupport = newConfig.cyviToSupport
            oldConfig.isClassicUi = newConfig.isClassicUi
            oldConfig.skinPath = newConfig.skinPath
            oldConfig.multiWindowLeft = newConfig.multiWindowLeft
            oldConfig.isCursorMoving = newConfig.isCursorMoving
            oldConfig.shouldBlur = newConfig.shouldBlur
            oldConfig.inputType = newConfig.inputType
            oldConfig.multiWindowArea = newConfig.multiWindowArea

            // Reads newConfig's type. When the present manager stores that type, or the type is 44
            // or 24, inputHeight is saved into inputLeft and inputWidth into inputTop. Otherwise
            // both keep their old values.
            val inputType = newConfig.inputType
            if (PresentManager.Accessor.Holder.instance.needStoreInputPresentType(newConfig.inputType) || inputType == 44 || inputType == 24) {
                oldConfig.inputLeft = newConfig.inputHeight
                oldConfig.inputTop = newConfig.inputWidth
            }

            oldConfig.isLandscape = newConfig.isLandscape
            oldConfig.screenMode = newConfig.screenMode
        }

        /**
         * 当前编辑框属于本应用包名且机械键盘设置存在时为 true
         */
        @JvmStatic
        @JvmName("isMechanicalKeyboardAppCall")
        fun isMechanicalKeyboardApp() = isMechanicalKeyboardApp

        /**
         * Reads the live service on each call. A missing service, missing editor info, or an
         * editor from another package gives false rather than an error.
         */
        @JvmStatic
        val isMechanicalKeyboardApp: Boolean
            get() {
                val inputMethodService =
                    ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder.getInputMethodService()
                        ?: return false
                val currentInputEditorInfo = inputMethodService.currentInputEditorInfo ?: return false

                val currentPackageName = currentInputEditorInfo.packageName
                if (ImeUtils.packageName != currentPackageName) {
                    return false
                }

                return ImeSettings.Accessor.Holder.instance.mechanicalSettingReference != null
            }
    }
}
