package accessibility.hover

/**
 * Makes the hover helpers of views: each takes the text that hovering speaks and the label that
 * replaces the name of the view's click action. The settings, panels and dialogs ask for it
 * under the names below.
 */
class HoverHelperFactory {
    fun createHelper(content: String, replaceString: String) = AccessibilityHoverHelper(content, replaceString)

    fun withDescription(content: String, replaceString: String) = createHelper(content, replaceString)

    fun createTip(content: String, replaceString: String) = createHelper(content, replaceString)

    fun createHoverHelper(content: String, replaceString: String) = createHelper(content, replaceString)

    fun createHover(content: String, replaceString: String) = createHelper(content, replaceString)

    fun describe(content: String, replaceString: String) = createHelper(content, replaceString)

    fun createHoverConfig(content: String, replaceString: String) = createHelper(content, replaceString)

    fun createHoverInfo(content: String, replaceString: String) = createHelper(content, replaceString)

    fun getFloatTextHolder(content: String, replaceString: String) = createHelper(content, replaceString)

    fun createHoverItem(content: String, replaceString: String) = createHelper(content, replaceString)

    fun buildHoverListener(content: String, replaceString: String) = createHelper(content, replaceString)

    /** The factory itself, for callers that read it as cache(). */
    operator fun invoke(): HoverHelperFactory = this
}
