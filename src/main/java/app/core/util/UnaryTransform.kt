/*
 * Marks a one-argument function type as a named transform.
 */
package app.core.util

interface UnaryTransform<P, R> : (P) -> R
