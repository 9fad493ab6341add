package layout

/**
 * Where a pinyin key draws its text and its shengmu/yunmu hints, as fractions of the key: startX
 * is the left inset of the hints, widthRatio the width of the main text, baseYRatio the main
 * text's baseline, tipYRatio the upper hint's baseline and tipRatio the lower hint's inset from
 * the bottom. One set per keyboard layout; wider keys (landscape, full screen) keep the hints
 * closer to the edges.
 */
class KeyLayoutMetrics(
    val startX: Float,
    val widthRatio: Float,
    val baseYRatio: Float,
    val tipYRatio: Float,
    val tipRatio: Float
) {
    companion object {
        @JvmField val DEFAULT = KeyLayoutMetrics(0.12f, 0.40f, 0.62f, 0.30f, 0.14f)
        @JvmField val LANDSCAPE = KeyLayoutMetrics(0.10f, 0.36f, 0.64f, 0.32f, 0.16f)
        @JvmField val FULL = KeyLayoutMetrics(0.10f, 0.38f, 0.62f, 0.30f, 0.14f)
        @JvmField val MODE3_LANDSCAPE = KeyLayoutMetrics(0.11f, 0.38f, 0.64f, 0.32f, 0.16f)
        @JvmField val MODE3_FULL = KeyLayoutMetrics(0.11f, 0.40f, 0.62f, 0.30f, 0.14f)
        @JvmField val EXTERNAL_PORTRAIT = KeyLayoutMetrics(0.12f, 0.40f, 0.62f, 0.30f, 0.14f)
        @JvmField val EXTERNAL_LANDSCAPE = KeyLayoutMetrics(0.10f, 0.36f, 0.64f, 0.32f, 0.16f)
        @JvmField val EXTERNAL_PORTRAIT_MODE3 = KeyLayoutMetrics(0.11f, 0.40f, 0.62f, 0.30f, 0.14f)
        @JvmField val EXTERNAL_LANDSCAPE_MODE3 = KeyLayoutMetrics(0.11f, 0.38f, 0.64f, 0.32f, 0.16f)
    }
}
