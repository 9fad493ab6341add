/*
 * Wraps an IllegalAccessException in a general Exception, keeping it as cause.
 */
package exception

class AccessWrapException(cause: IllegalAccessException) : Exception(cause) {
}
