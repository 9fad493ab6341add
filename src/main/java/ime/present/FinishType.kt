package ime.present

/** How a key press ended: the gesture that committed (or dropped) the key. */
enum class FinishType {
    BY_CLICK,
    BY_DOUBLE_CLICK,
    BY_LONG_PRESS_POPUP,
    BY_PRESS_MOVEUP_POPUP,
    BY_LONG_PRESS_DELETE,
    BY_FLING,
    BY_FLING_LEFT,
    BY_MOVE_CURSOR,
    BY_REINPUT,
    BY_CENCEL,
}
