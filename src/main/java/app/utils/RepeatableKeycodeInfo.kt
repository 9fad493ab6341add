/*
 * Immutable pair of a key code and an identity value.
 */
package app.utils

data class RepeatableKeycodeInfo(
    val keyCode: Int,
    val identity: Int
)
