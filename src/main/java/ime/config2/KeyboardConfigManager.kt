package ime.config2

/** The keyboard's config manager (ImeViewManager2) as a Lazy, under the name that callers use. */
object KeyboardConfigManager {
    object Holder {
        @JvmField
        val instance = this

        @JvmField
        val managerLazy: Lazy<ImeViewManager2> = ImeViewManager2.Companion.Holder.instance
    }
}
