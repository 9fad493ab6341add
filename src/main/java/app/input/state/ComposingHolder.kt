/*
 * Keeps one process-wide composing text slot, reached through the shared instance and null until
 * something assigns it.
 */
package app.input.state

class ComposingHolder {

    @JvmField
    var text: String? = null

    companion object {
        @JvmField
        val instance = ComposingHolder()
    }
}
