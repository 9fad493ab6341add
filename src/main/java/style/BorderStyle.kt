package style

/** An outline: its width across and down, in pixels, and the design size in dp that they were scaled from. */
class BorderStyle(val widthX: Int, val widthY: Int, val designDp: Int)
