package ime.config

/** Whether the split and choice bar shows over the keyboard, and whether it was dismissed. */
class SplitConfig {
    @JvmField
    var showing = false

    @JvmField
    var dismissed = false
}
