package shoot

/** What one finished input came to: the committed word, the codes typed for it and how it ended. */
class SentenceShoot(@JvmField var complete: Boolean) : BaseShoot() {
    @JvmField
    var word: String? = null

    @JvmField
    var code: String? = null

    @JvmField
    var mode: Int = 0
}
