package preview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

/**
 * Renders a skin preview: the layers drawn one over the other into one bitmap.
 */
object PreviewDrawableHelper {

    /**
     * Draws [layers] at the size of their first layer. An [alpha] from 0 to 1 is the top layer's
     * opacity; a negative one leaves the layers as they are.
     */
    @JvmStatic
    fun render(context: Context, layers: LayerDrawable, alpha: Float): Drawable {
        if (alpha >= 0f && layers.numberOfLayers > 1) {
            layers.getDrawable(layers.numberOfLayers - 1).mutate().alpha = (alpha.coerceAtMost(1f) * 255).toInt()
        }
        val first = layers.getDrawable(0)
        val width = first.intrinsicWidth.coerceAtLeast(1)
        val height = first.intrinsicHeight.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        layers.setBounds(0, 0, width, height)
        layers.draw(Canvas(bitmap))
        return BitmapDrawable(context.resources, bitmap)
    }
}
