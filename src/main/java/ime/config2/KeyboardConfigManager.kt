package ime.config2

/** The keyboard's config manager (ImeViewManagerApi) as a Lazy, under the name that callers use. */
object KeyboardConfigManager {
    object Holder {
        @JvmField
        val instance = this

        @JvmField
        val managerLazy: Lazy<ImeViewManagerApi> = ImeViewManagerApi.Companion.Holder.instance
    }
}
