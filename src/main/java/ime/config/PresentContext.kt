package ime.config

/**
 * What a present asks of the input view around it: the bars and toolbars to show, its height and
 * how the status area follows it. Present.getPContext starts from the defaults for the config, and
 * each present changes the fields it needs.
 */
class PresentContext @JvmOverloads constructor(config: ImeConfig? = null) {
    var showToolbar = config == null || shouldShowToolbar(config)
    var showLeftToolbar = config != null && config.isMultiWindowLR.not() && !config.isFloating
    var showRightToolbar = config != null && config.isMultiWindowLR.not() && !config.isFloating
    var showCandidateBar = true
    var showExtraBar = false
    var showBottomBar = config != null && shouldShowBottomBar(config)
    var bottomBarMode = 0
    var showNavBar = config != null && needNavBar(config)
    var showSideBar = true
    var fixedHeight = false
    var customContent = false
    var overlay = false
    var reuseView = true
    var fullWidth = false
    var floatBackground = false
    var needBackground = true
    var isInteractive = true
    var isFloating = config != null && resolveFloating(config)
    var isMechanical = false
    var isSplitAllowed = true
    /** Whether the drag bar may adjust the keyboard's size over this present. */
    var canAdjust = true
    var hasInputArea = true
    var height = 0
    var inputHeight = 0
    var inputViewHeightFollow = false
    var containerPaddingHorizontalFollow = true
    var statusHeightFollow = true
    var statusColorFollow = false
    var statusWindowFollow = true

    /** Set by the clipboard panels: handled by the present controller, no navigation blank below, margins shown, no common hot keys, symbol bar allowed. */
    var needUsePresentController = false
    var hasNavBlank = true
    var showMargins = false
    var hasCommonHotKey = true
    var canShowSymbolBar = true

    /** Set by the common phrase pages: a title bar instead of the candidate bar, over a hidden keyboard. */
    var showTitlebar = false
    var showKeyboard = true
    var coverKeyboard = false
    var showCandidate: Boolean
        get() = showCandidateBar
        set(value) {
            showCandidateBar = value
        }

    /** Flags that single presents set: the composing view shown, the language bar's place kept,
     * the number layout forced, the full candidate panel showing. */
    var isShowComposingView = false
    var isReserveLangBar = false
    var forceNumberLayout = false
    var fullCandidate = false

    /** The candidate bar in the top bar: forced on, extended. */
    var candidateBarForced = false
    var candidateBarExtended = false
    /** showToolbar under the name that TopBarWidget reads: the tool bar shows when the candidates hide. */
    var candidateBarAllowed: Boolean
        get() = showToolbar
        set(value) { showToolbar = value }

    /** The full-screen handwriting present's layout, background and touch over the whole view. */
    var fullHwLayout = false
    var fullHwBackground = false
    var fullHwTouch = false

    /** The other side of showCandidateBar, under the name that presents use. */
    var hideCandidates: Boolean
        get() = !showCandidateBar
        set(value) {
            showCandidateBar = !value
        }

    /** Other names of showLeftToolbar and showRightToolbar that presents use. */
    var leftToolbar: Boolean
        get() = showLeftToolbar
        set(value) {
            showLeftToolbar = value
        }
    var rightToolbar: Boolean
        get() = showRightToolbar
        set(value) {
            showRightToolbar = value
        }
    var leftToolbarEnabled: Boolean
        get() = showLeftToolbar
        set(value) {
            showLeftToolbar = value
        }
    var rightToolbarEnabled: Boolean
        get() = showRightToolbar
        set(value) {
            showRightToolbar = value
        }

    /** The bars below the keyboard as ImeConfigHelper.updatePresentFlags sets them: the space bar
     * with the bottom bar, the bottom toolbar with the navigation space when there is no bottom bar. */
    val isSpaceBarVisible: Boolean
        get() = showBottomBar
    val isBottomToolbarVisible: Boolean
        get() = showNavBar && !showBottomBar

    companion object {
        /** The top toolbar shows, on a docked or floating keyboard, unless the input is locked. */
        @JvmStatic
        fun shouldShowToolbar(config: ImeConfig): Boolean = !config.isInputLocked

        /** The keyboard floats in float mode or in a special split. */
        @JvmStatic
        fun resolveFloating(config: ImeConfig): Boolean = config.isFloating || config.isSpecialSplit

        /** The navigation bar space shows when the screen has one and the keyboard is docked. */
        @JvmStatic
        fun needNavBar(config: ImeConfig): Boolean = config.hasNavigation && !config.isFloating

        /** The bottom bar shows on a full screen, docked and not split. */
        @JvmStatic
        fun shouldShowBottomBar(config: ImeConfig): Boolean =
            config.isScreenModeFull() && !config.isFloating && !config.isMultiWindowLR
    }
}
