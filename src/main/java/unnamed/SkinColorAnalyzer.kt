package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import appcontext.AppContextHolder
import java.io.IOException

/**
 * Reads the main colour of a skin image: the keyboard background's colour where the theme gives
 * only an image (or an animation's first image).
 */
object SkinColorAnalyzer {

    /** The image at a skin path: a file for an absolute path, an asset for any other; null if none. */
    @JvmStatic
    fun loadBitmap(path: String?): Bitmap? {
        if (path.isNullOrEmpty()) return null
        if (path.startsWith("/")) return BitmapFactory.decodeFile(path)
        return try { AppContextHolder.getAppContext().assets.open(path).use { BitmapFactory.decodeStream(it) } } catch (e: IOException) { null }
    }

    /** The most frequent colour of the image (colours grouped by their upper four bits per channel). */
    @JvmStatic
    fun dominantColor(bitmap: Bitmap): Int {
        val counts = IntArray(4096)
        val stepX = maxOf(1, bitmap.width / 64)
        val stepY = maxOf(1, bitmap.height / 64)
        for (y in 0 until bitmap.height step stepY) {
            for (x in 0 until bitmap.width step stepX) {
                val pixel = bitmap.getPixel(x, y)
                if (Color.alpha(pixel) == 0) continue
                counts[(Color.red(pixel) shr 4 shl 8) or (Color.green(pixel) shr 4 shl 4) or (Color.blue(pixel) shr 4)]++
            }
        }
        val best = counts.indices.maxByOrNull { counts[it] } ?: return 0
        if (counts[best] == 0) return 0
        return Color.rgb((best shr 8 and 0xF) * 17, (best shr 4 and 0xF) * 17, (best and 0xF) * 17)
    }
}
