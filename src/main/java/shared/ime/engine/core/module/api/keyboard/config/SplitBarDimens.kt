package shared.ime.engine.core.module.api.keyboard.config

/** The split and choice bar's offset over the keyboard while it fades in and out. */
object SplitBarDimens {
    /** The offset that the bar starts from when it fades in and ends at when it fades out. */
    const val BAR_OFFSET = 0f

    /** The offset now, as the fade animations set it frame by frame. */
    @JvmStatic
    var currentOffset = 0
}
