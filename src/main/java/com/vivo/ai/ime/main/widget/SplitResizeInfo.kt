package com.vivo.ai.ime.main.widget

/**
 * The split keyboard's size while it is resized: width and height, the margins it stands at and
 * the horizontal offset of its moving edge, all in px. copy() is the snapshot put back unsaved.
 */
data class SplitResizeInfo(
    var width: Int = 0,
    var height: Int = 0,
    var startMargin: Int = 0,
    var bottomMargin: Int = 0,
    var horizontalOffset: Int = 0
) {
    /** The split keyboard stands this far from the left edge. */
    val paddingLeft: Int
        get() = startMargin
}
