package engine.result

/**
 * A bar above the keyboard that engine results are shown in.
 */
enum class BarArea {
    CLOUD_WORD_BAR,
    COMPOSING_BAR,
    TOP_BAR
}
