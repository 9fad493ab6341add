/*
 * Holds one HoverHelperFactory, created along with the holder, and returns that same object from
 * every getter; instance is a shared, mutable and nullable holder.
 */
package accessibility.hover

class HoverConfigHolder {

    /**
     * Renaming the JVM getter avoids a clash with the explicit getCache() below, which would
     * otherwise have the same signature.
     */
    @get:JvmName("cacheValue")
    val cache = HoverHelperFactory()

    fun getCache(): HoverHelperFactory = cache

    fun getTipFactory(): HoverHelperFactory = cache

    fun provider(): HoverHelperFactory = cache

    fun getHoverConfig(): HoverHelperFactory = cache

    // 单例模式
    companion object {
        @JvmField
        var instance: HoverConfigHolder? = HoverConfigHolder()
    }
}
