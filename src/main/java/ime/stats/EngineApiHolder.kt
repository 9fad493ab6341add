package ime.stats

/**
 * What the candidate views tell the engine side about one input: the entry picked in the full
 * list, how far the candidate bar scrolled, the Wubi choice, and the size of the input view.
 */
class EngineApiHolder {
    var selectedIndex = -1
    var scrolledDistance = 0
    var wuBiClickCount = 0
    var chosenWuBiType = 0
    var layoutWidth = 0
    var layoutHeight = 0

    fun endSession(index: Int) {
        selectedIndex = index
        scrolledDistance = 0
    }

    fun handleCandidateViewScrolled(dx: Int) {
        scrolledDistance += dx
    }

    fun clickedWuBiCandidate() {
        wuBiClickCount++
    }

    fun setWuBiChooseType(type: Int) {
        chosenWuBiType = type
    }

    fun setLayoutParams(width: Int, height: Int) {
        layoutWidth = width
        layoutHeight = height
    }

    companion object {
        @JvmField
        val instance = EngineApiHolder()
    }
}
