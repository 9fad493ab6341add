/*
 * Wraps a value cast to Marker<T>; a value that is not a Marker fails at construction.
 */
package app.util2

class TypedHolder<T> (value: Any) {
    interface Marker<E>

    val value: Marker<T> = value as Marker<T>
}
