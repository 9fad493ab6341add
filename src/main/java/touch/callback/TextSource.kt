/*
 * Supplies a text label through a single getLabel call.
 */
package touch.callback

interface TextSource {
    fun getLabel(): String
}
