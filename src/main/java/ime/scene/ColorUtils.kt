/*
 * Provides color helpers in the companion object: a dark-color test based on weighted channel
 * luminance, and a check for the -1 unset marker. Instances only carry a panel view, its container
 * and a layered background drawable as mutable fields.
 */
package ime.scene

import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.view.View

/*
 * 颜色工具类
 */
class ColorUtils {
    companion object {
        // 亮度计算中各颜色通道的权重
        private const val RED_WEIGHT = 0.299f
        private const val GREEN_WEIGHT = 0.587f
        private const val BLUE_WEIGHT = 0.114f

        // 默认的亮度阈值
        private const val DEFAULT_BRIGHTNESS_THRESHOLD = 0.45f

        // brightness 为 1 减去亮度占比，小于阈值时返回 true
        fun isDarkColor(color: Int): Boolean {
            val red = RED_WEIGHT * Color.red(color)
            val blue = BLUE_WEIGHT * Color.blue(color)
            val green = GREEN_WEIGHT * Color.green(color)
            // The weights sum to 1, so for mid grey (128, 128, 128) brightness is 1 − 128/255 ≈
            // 0.498.
            val brightness: Float = (1.0f - (blue + (green + red)) / 255.0f)
            // With the example above, 0.498 is not below 0.45, so the result is false.
            return brightness < DEFAULT_BRIGHTNESS_THRESHOLD
        }

        // -1 stands for a colour that the system did not set.
        fun isUnsetColor(color: Int): Boolean = color == -1
    }

    var panelView: View? = null
    var panelContainer: View? = null
    var backgroundDrawable: LayerDrawable? = null

}
