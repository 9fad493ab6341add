package com.iflytek.inputmethod.smartengine

/** One recorded point of a swipe: where it was and its kind (0 down, 1 up, 2 move). */
data class SwypePoint(val x: Int, val y: Int, val kind: Int)
