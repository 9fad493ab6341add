/*
 * Wraps a Kotlin function as a java.util.function.Function, casting its result to a mutable set.
 */
package app.util2

class SetMapperFunction(
    mapper: (Any?) -> Any?
) : java.util.function.Function<Any?, MutableSet<Any?>> {
    val mapper: (Any?) -> Any? = mapper

    override fun apply(key: Any?): MutableSet<Any?> {
        return mapper(key) as MutableSet<Any?>
    }
}
