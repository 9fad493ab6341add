/*
 * Holds one process-wide HashMap, exposed to Java as a static field.
 */
package app.refresh

object SharedCache {
    @JvmField
    val cache = HashMap<Any, Any>()
}
