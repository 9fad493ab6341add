/*
 * Holds a candidate index, an end index and a dirty flag; the shared instance starts both indices
 * at -1, while new instances start them at 0.
 */
package app.input.state

class CandidateState {
    @JvmField
    var index = 0

    @JvmField
    var endIndex = 0

    @JvmField
    var dirty = false

    fun setEndIndex(value: Int) {
        endIndex = value
    }

    fun markDirty() {
        dirty = true
    }

    companion object {
        @JvmField
        val instance = CandidateState().apply {
            index = -1
            endIndex = -1
        }
    }
}
