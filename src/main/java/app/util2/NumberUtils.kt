/*
 * Reports whether every character is an ASCII digit; an empty string counts as numeric.
 */
package app.util2

fun isNumeric(ch: String): Boolean {
    ch.toCharArray().forEach {
        if (it !in '0'..'9') return false
    }

    return true
}
