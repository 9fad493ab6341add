/*
 * RelativeLayout subclass sharing one Handler, bound to the looper of whichever thread first loads
 * the class.
 */
package com.vivo.ai.ime.main.dialog

import android.os.Handler
import android.widget.RelativeLayout

class LongPressSpaceGuideView protected constructor() : RelativeLayout(null) {
    companion object {
        private val mHandler = Handler()
    }
}
