/*
 * LinearLayout subclass built without a context, exposing a fixed guide page index of zero.
 */
package com.vivo.ai.ime.main.dialog

import android.widget.LinearLayout

class SpiltFloatPositionGuideDialog protected constructor() : LinearLayout(null) {

    companion object {
        val guidePageIndex = 0
    }
}
