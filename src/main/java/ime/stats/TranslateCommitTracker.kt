package ime.stats

/** The last commit from the cloud or a candidate click, for the translate report. */
object TranslateCommitTracker {
    @JvmField
    var active = false

    @JvmField
    var pending: String? = null

    @JvmField
    var presentType = 0

    @JvmField
    var textLength = 0

    /** -1 for a cloud commit, 1 for another. */
    @JvmField
    val sources = ArrayList<Int>()
}
