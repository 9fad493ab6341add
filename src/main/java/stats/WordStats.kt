package stats

/**
 * The clicked candidate of the current input: its source, original source, 1-based positions,
 * the edits made since, and whether it came from the recommendations.
 */
class WordStats {
    var source = 0
    var originalSource = 0
    val positions = ArrayList<Int>()
    var editCount = 0
    var fromRecommend = false

    companion object {
        @JvmField
        val instance = WordStats()
    }
}
