package app.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import com.vivo.ai.ime.skin.skincreate.customeview.DataBean
import java.io.File
import java.io.FileOutputStream

/** The brightness that the skin maker sets on the chosen background picture. */
object ColorFilterUtil {
    /** Scales the colours to [fraction] of their brightness (1 keeps them, 0 makes them black); alpha stays. */
    @JvmStatic
    fun brightnessFilter(fraction: Float): ColorFilter =
        ColorMatrixColorFilter(ColorMatrix().apply { setScale(fraction, fraction, fraction, 1f) })

    @JvmStatic
    fun createColorFilter(fraction: Float): ColorFilter = brightnessFilter(fraction)

    /**
     * The picture as the skin maker laid it out: scaled to the cropped size plus its margins and
     * shifted by the left and top crop, the way the final page shows it (null without a picture
     * or a layout).
     */
    @JvmStatic
    fun createPreviewBitmap(source: Bitmap?, bean: DataBean?): Bitmap? =
        drawCropped(source, bean, null)

    /**
     * Saves the GIF background into the theme's animation folder as res_bg2.webp, cropped as the
     * preview and at the chosen brightness; the GIF drawable hands over its current frame.
     */
    @JvmStatic
    fun saveGif(gif: pl.droidsonroids.gif.GifDrawable, path: String, brightness: Float, bean: DataBean?) {
        val frame = drawCropped(gif.f, bean, brightnessFilter(brightness)) ?: return
        File(path).mkdirs()
        FileOutputStream(File(path, "res_bg2.webp")).use {
            frame.compress(Bitmap.CompressFormat.WEBP, 100, it)
        }
    }

    private fun drawCropped(source: Bitmap?, bean: DataBean?, filter: ColorFilter?): Bitmap? {
        if (source == null || bean == null || bean.width < 1f || bean.height < 1f) return null
        val result = Bitmap.createBitmap(bean.width.toInt(), bean.height.toInt(), Bitmap.Config.ARGB_8888)
        val matrix = Matrix()
        matrix.postScale(
            (bean.width + bean.cropLeft + bean.cropRight) / source.width,
            (bean.height + bean.cropTop + bean.cropBottom) / source.height
        )
        matrix.postTranslate(-bean.cropLeft, -bean.cropTop)
        Canvas(result).drawBitmap(source, matrix, Paint(Paint.FILTER_BITMAP_FLAG).apply { colorFilter = filter })
        return result
    }
}
