package com.vivo.penengine.common.util

import android.view.animation.Interpolator
import android.view.animation.PathInterpolator

/** The cubic Bézier easing (control points x1,y1 and x2,y2) of the pen panels' animations. */
class CubicInterpolator(x1: Float, y1: Float, x2: Float, y2: Float) :
    Interpolator by PathInterpolator(x1, y1, x2, y2)
