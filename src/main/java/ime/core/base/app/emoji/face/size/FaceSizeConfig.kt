package ime.core.base.app.emoji.face.size

import android.content.Context
import appcontext.AppContextHolder
import app.util2.DensityUtils
import com.vivo.ai.ime.module.api.layout.manager.DimensionCalculator

/**
 * Sizes of the basic face grid: the emoji size for the keyboard's current scale, the height of the
 * flying emoji icon, and how many columns fit the screen's width.
 */
class FaceSizeConfig private constructor() {
    val context: Context
        get() = AppContextHolder.instance!!

    /** The emoji's size in pixels. */
    fun getEmojiSize(): Int = DimensionCalculator.adaptSize(32, 28)

    /** The flying emoji icon's height, the emoji's size. */
    fun getIconHeight(): Int = getEmojiSize()

    /** Columns that fit the screen: each cell is the emoji and 4 dp of space on each side. */
    val columnCount: Int
        get() {
            val cell = getEmojiSize() + 2 * DensityUtils.dp2px(context, 4f)
            return maxOf(1, context.resources.displayMetrics.widthPixels / cell)
        }

    companion object {
        private val INSTANCE = FaceSizeConfig()

        @JvmStatic
        fun getInstance(): FaceSizeConfig = INSTANCE
    }
}
