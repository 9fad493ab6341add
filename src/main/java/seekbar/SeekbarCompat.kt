package seekbar

/**
 * Whether the level seek bars keep to their older style even where the system offers the new one.
 */
object SeekbarCompat {
    @JvmField
    var newStyleDisabled = false
}
