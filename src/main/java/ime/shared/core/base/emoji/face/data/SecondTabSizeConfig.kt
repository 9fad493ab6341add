package ime.shared.core.base.emoji.face.data

import app.util2.DensityUtils
import appcontext.AppContextHolder
import com.vivo.ai.ime.module.api.layout.manager.DimensionCalculator

/** Sizes of the emoji pages (the second tab): as many emoji cells, 4 dp of space on each side, as the screen's width holds. */
class SecondTabSizeConfig private constructor() {
    val columnCount: Int
        get() {
            val context = AppContextHolder.instance!!
            val cell = DimensionCalculator.adaptSize(32, 28) + 2 * DensityUtils.dp2px(context, 4f)
            return maxOf(1, context.resources.displayMetrics.widthPixels / cell)
        }

    companion object {
        private val INSTANCE = SecondTabSizeConfig()

        @JvmStatic
        fun getInstance(): SecondTabSizeConfig = INSTANCE
    }
}
