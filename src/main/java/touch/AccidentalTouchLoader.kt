package touch

/** Loads the stored key-transition counts of the accidental-touch model once ([loaded] then set). */
class AccidentalTouchLoader {
    @JvmField
    var loaded = false
}
