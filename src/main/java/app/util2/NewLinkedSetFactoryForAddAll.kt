package app.util2

/**
 * Creates an empty `LinkedHashSet` for a key that is missing while copying
 * another MultiValueMap.
 */
object NewLinkedSetFactoryForAddAll : (Any?) -> MutableSet<Any?> {
    /**
     * A new set is made per call, so copied keys never share storage.
     */
    override fun invoke(ignored: Any?): MutableSet<Any?> = LinkedHashSet()
}
