package accidentaltouch

/**
 * Collects the words typed for the accidental-touch model. [pendingUpdate] is set when new records
 * wait to be folded into the stored key-transition counts; the posted update clears it and then the
 * records.
 */
class AccidentalTouchRecorder {
    @JvmField
    var pendingUpdate = false

    companion object {
        /** The typed words not yet counted. */
        @JvmField
        var touchRecords: ArrayList<String>? = ArrayList()
    }
}
