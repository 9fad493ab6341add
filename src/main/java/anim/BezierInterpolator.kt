package anim

import android.view.animation.PathInterpolator

/** A cubic Bézier easing curve from (0, 0) to (1, 1) through the two control points. */
open class BezierInterpolator(x1: Float, y1: Float, x2: Float, y2: Float) : PathInterpolator(x1, y1, x2, y2)
