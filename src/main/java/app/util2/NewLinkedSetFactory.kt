/*
 * Makes a new empty LinkedHashSet on each call, ignoring the key, for computeIfAbsent.
 */
package app.util2

object NewLinkedSetFactory : (Any?) -> MutableSet<Any?> {
    override fun invoke(ignored: Any?): MutableSet<Any?> {
        return LinkedHashSet()
    }
}
