package floatstate

/**
 * The floating keyboard's shared state: whether its main view shows the voice panel, and whether
 * a post was deferred until the view is shown.
 */
object FloatState {
    @JvmField
    var voiceMode = false

    @JvmField
    var pendingPost = false
}
