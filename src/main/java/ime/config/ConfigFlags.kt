/*
 * Holds one Boolean per part of the input view, each a public mutable field that starts false.
 * Because every flag is a constructor property of a data class, equals, hashCode and copy cover
 * all of them. candidateBarShown has no field of its own: it only reads and writes showTopToolbar,
 * so it adds nothing to comparisons. reset sets every flag back to false on the same object, so
 * whoever holds it sees the change without getting a new instance.
 */
package ime.config

/**
 * What the input view shows for the present config: each bar, toolbar and padding, on or off.
 * ImeConfig compares and copies them.
 */
data class ConfigFlags(
    @JvmField var candidateBarForced: Boolean = false,
    @JvmField var candidateVisible: Boolean = false,
    @JvmField var darkMode: Boolean = false,
    @JvmField var deleteFlag: Boolean = false,
    @JvmField var flipped: Boolean = false,
    @JvmField var floatingEnabled: Boolean = false,
    @JvmField var forceVisible: Boolean = false,
    @JvmField var hasBottomPadding: Boolean = false,
    @JvmField var hasClipBoard: Boolean = false,
    @JvmField var hasLeftToolbar: Boolean = false,
    @JvmField var hasRightToolbar: Boolean = false,
    @JvmField var inputVisible: Boolean = false,
    @JvmField var isCompact: Boolean = false,
    @JvmField var isOneHandBlocked: Boolean = false,
    @JvmField var isSplit: Boolean = false,
    @JvmField var kbHandwriteEnabled: Boolean = false,
    @JvmField var layoutDirty: Boolean = false,
    @JvmField var layoutEnabled: Boolean = false,
    @JvmField var leftPadding: Boolean = false,
    @JvmField var leftToolbarShown: Boolean = false,
    @JvmField var needsCompose: Boolean = false,
    @JvmField var pipEnabled: Boolean = false,
    @JvmField var reset: Boolean = false,
    @JvmField var reversed: Boolean = false,
    @JvmField var rightPadding: Boolean = false,
    @JvmField var rightToolbarShown: Boolean = false,
    @JvmField var rtpShown: Boolean = false,
    @JvmField var selected: Boolean = false,
    @JvmField var showBottomToolbar: Boolean = false,
    @JvmField var showCandidateBar: Boolean = false,
    @JvmField var showComposeBar: Boolean = false,
    @JvmField var showDragBar: Boolean = false,
    @JvmField var showEditBar: Boolean = false,
    @JvmField var showExternalComposeBar: Boolean = false,
    @JvmField var showExtra: Boolean = false,
    @JvmField var showExtractEdit: Boolean = false,
    @JvmField var showFooter: Boolean = false,
    @JvmField var showFooterBar: Boolean = false,
    @JvmField var showHeader: Boolean = false,
    @JvmField var showHeaderBar: Boolean = false,
    @JvmField var showKeyboard: Boolean = false,
    @JvmField var showLeftToolbar: Boolean = false,
    @JvmField var showLorlaLioBar: Boolean = false,
    @JvmField var showPanel: Boolean = false,
    @JvmField var showPanelTitleBar: Boolean = false,
    @JvmField var showReservedPadding: Boolean = false,
    @JvmField var showRightToolbar: Boolean = false,
    @JvmField var showSpaceBottomBar: Boolean = false,
    @JvmField var showTopBar: Boolean = false,
    @JvmField var showTopToolbar: Boolean = false,
    @JvmField var showTranslateBar: Boolean = false,
    @JvmField var smartInput: Boolean = false,
    @JvmField var speechCandidateShown: Boolean = false,
    @JvmField var visible: Boolean = false,
    /** The top bar's candidate bar (TopBarWidget): full width, enabled, floating; the split sides locked. */
    @JvmField var candidateBarFull: Boolean = false,
    @JvmField var candidateBarEnabled: Boolean = false,
    @JvmField var floatingCandidate: Boolean = false,
    @JvmField var leftLocked: Boolean = false,
    @JvmField var rightLocked: Boolean = false,
) {
    /** showTopToolbar under the name that TopBarWidget sets it by: the tool bar shows while no candidates do. */
    var candidateBarShown: Boolean
        get() = showTopToolbar
        set(value) { showTopToolbar = value }

    /** Turns every flag off. */
    fun reset() {
        // Walks the class's own fields by reflection rather than naming each flag, so a flag added
        // to the constructor is cleared with no change here. Inherited fields are not in
        // declaredFields, and candidateBarShown, which has no backing field, turns off through
        // showTopToolbar.
        for (field in ConfigFlags::class.java.declaredFields) {
            // Matches only the primitive boolean type: a field declared as Boolean? is boxed, has
            // the type java.lang.Boolean and is left as it is, as is any field of another type.
            if (field.type == java.lang.Boolean.TYPE) {
                // Lets the write reach a field that is not public; the @JvmField flags here are
                // public already.
                field.isAccessible = true
                field.setBoolean(this, false)
            }
        }
    }
}
