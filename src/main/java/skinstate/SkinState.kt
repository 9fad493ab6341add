package skinstate

/** Whether a mechanical skin is being tried out (previewed) rather than applied. */
object SkinState {
    @Volatile
    private var tasting = false

    @JvmStatic
    fun isTasting(): Boolean = tasting

    @JvmStatic
    fun setTasting(value: Boolean) {
        tasting = value
    }
}
