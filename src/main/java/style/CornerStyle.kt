package style

/** Rounded corners: the radius across and down, in pixels, and the design size in dp that they were scaled from. */
class CornerStyle(val radiusX: Int, val radiusY: Int, val designDp: Int)
