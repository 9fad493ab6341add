package fixpath

/** The one fixed-path helper of the skins' sounds, made on first use of the holder. */
object FixPathHolder {
    @JvmField
    val instance = FixPathHelper()

    val fixPathHelper
        get() = instance
}
