package app.lazy

/** A value made on its first use and kept after it. */
typealias Lazy<T> = kotlin.Lazy<T>

/** Makes the lazy values that hold the request processors. */
object LazyFactory {
    @JvmStatic
    fun <T> create(initializer: () -> T): Lazy<T> = lazy(initializer)
}
