/*
 * Holds a shared integer value and an enabled switch, both starting cleared.
 */
package ime.stats

class FlagState {
    var value = 0
    var enabled = false

    companion object {
        val instance = FlagState()
    }
}
