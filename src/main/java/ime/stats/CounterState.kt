/*
 * Holds a shared counter and flag; increment adds one to count.
 */
package ime.stats

class CounterState {
    var count = 0
    var flag = false

    companion object {
        val instance = CounterState()
    }

    fun increment() {
        count++
    }
}
