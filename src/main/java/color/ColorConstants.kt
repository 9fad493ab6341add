package color

/**
 * Colours that the screens compare against.
 */
object ColorConstants {
    /** The system bar colour of a screen that sets none; its icons then follow day or night mode. */
    const val DEFAULT_BAR_COLOR = 0
}
