/*
 * Marks a one-argument function type as a named action.
 */
package app.core.util

interface UnaryAction<P, R> : (P) -> R
