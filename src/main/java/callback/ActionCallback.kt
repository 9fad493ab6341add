package callback

/** A callback that hands back a value of type T when invoked. */
typealias ActionCallback<T> = () -> T
