package app.hwplate

/**
 * The handwriting plate's renderer: which plate it shows (by type) and whether the change was
 * animated; a posted task (ActionRunnable kind 3) shows plate 102 animated.
 */
class PlateRenderer {
    var shownType = 0
        private set
    var animated = false
        private set

    fun show(type: Int, animate: Boolean) {
        shownType = type
        animated = animate
    }
}
