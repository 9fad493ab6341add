package com.vivo.penengine.engine.draw.beautify

import android.widget.PopupWindow

/**
 * Drives the lasso's beautify flow: a beautify that was posted runs through the [callback], and
 * the dismissed beautify popup is let go and reported.
 */
class BeautifyHelper {

    /** Does the beautify of the lasso's strokes and hears of the popup's dismiss. */
    interface OnBeautifyCallback {
        fun onBeautify()

        fun onPopupDismiss()
    }

    @JvmField
    var callback: OnBeautifyCallback? = null

    @JvmField
    var popupWindow: PopupWindow? = null

    private fun beautify() {
        callback?.onBeautify()
    }

    companion object {
        /** Runs the posted beautify of [helper]. */
        @JvmStatic
        fun runBeautify(helper: BeautifyHelper) = helper.beautify()

        @JvmStatic
        fun runPosted(helper: BeautifyHelper) = helper.beautify()

        @JvmStatic
        fun onPostedRun(helper: BeautifyHelper) = helper.beautify()

        /** The beautify popup was dismissed. */
        @JvmStatic
        fun onPopupDismiss(helper: BeautifyHelper) {
            helper.popupWindow = null
            helper.callback?.onPopupDismiss()
        }
    }
}
