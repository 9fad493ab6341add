package fixpath

/** The one fixed-path helper of the skins' sounds, made on first use. */
object FixPathHolder {
    @JvmStatic
    val instance: FixPathHelper by lazy { FixPathHelper() }

    @JvmStatic
    val fixPathHelper: FixPathHelper
        get() = instance
}
