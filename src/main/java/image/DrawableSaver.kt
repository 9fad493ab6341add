/*
 * Saves a drawable as a PNG file. It reuses the bitmap that a BitmapDrawable already holds, and
 * otherwise draws the drawable onto a new ARGB bitmap of its intrinsic size.
 */
package image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Writes a drawable to a file as PNG.
 */
class DrawableSaver {
    /** True when the file at [path] was written. */
    fun save(context: Context, drawable: Drawable, path: String): Boolean {
        val bitmap = if (drawable is BitmapDrawable && drawable.bitmap != null) {
            drawable.bitmap
        } else {
            // Drawables without an intrinsic size report -1 (a ColorDrawable, for one), so each
            // side is kept at 1 pixel or more and createBitmap gets no zero size.
            val width = drawable.intrinsicWidth.coerceAtLeast(1)
            val height = drawable.intrinsicHeight.coerceAtLeast(1)
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                val canvas = Canvas(it)
                drawable.setBounds(0, 0, width, height)
                drawable.draw(canvas)
            }
        }
        return try {
            // The result of mkdirs is not checked; a missing directory then shows up as the
            // stream's IOException and gives false.
            File(path).parentFile?.mkdirs()
            FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: IOException) {
            false
        }
    }

    companion object {
        @JvmField
        val instance = DrawableSaver()
    }
}
