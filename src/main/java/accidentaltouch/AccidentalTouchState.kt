package accidentaltouch

/** The accidental-touch check's state: the last touch it looked at (null after an update). */
class AccidentalTouchState {
    @JvmField
    var lastTouch: Any? = null

    companion object {
        @JvmField
        val instance = AccidentalTouchState()
    }
}
