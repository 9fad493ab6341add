package com.vivo.penengine.engine.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.SurfaceView
import java.util.concurrent.CountDownLatch

/**
 * The surface that the pen's ink is drawn on: it keeps the drawn content in a bitmap and draws it
 * onto the surface when a draw that was posted runs.
 */
class InkSurfaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SurfaceView(context, attrs) {

    /** The ink drawn so far. */
    @JvmField
    var contentBitmap: Bitmap? = null

    /** A draw was asked for and has not run yet. */
    @Volatile
    @JvmField
    var drawPending = false

    private fun drawContent() {
        drawPending = false
        val canvas = holder.lockCanvas() ?: return
        try {
            contentBitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
        } finally {
            holder.unlockCanvasAndPost(canvas)
        }
    }

    companion object {
        /** Runs a draw that was posted to the view. */
        @JvmStatic
        fun performPostedDraw(view: InkSurfaceView) {
            view.drawContent()
        }

        /** Puts into [values] whether a draw is pending, then counts [latch] down. */
        @JvmStatic
        fun collectBooleans(view: InkSurfaceView, values: Array<Boolean>, latch: CountDownLatch) {
            values[0] = view.drawPending
            latch.countDown()
        }

        /** Puts a copy of the drawn ink into [out] (null when nothing is drawn), then counts [latch] down. */
        @JvmStatic
        fun captureBitmap(view: InkSurfaceView, out: Array<Bitmap?>, latch: CountDownLatch) {
            out[0] = view.contentBitmap?.let { it.copy(it.config ?: Bitmap.Config.ARGB_8888, false) }
            latch.countDown()
        }
    }
}
