/*
 * Places a floating layout next to a clicked image view by setting the layout's margins.
 * Implementations supply a touchable width and an offset. positionLayout combines these with the
 * view's window location and any move amounts stored in the view's tags.
 */
package app.floatview

import android.view.ViewGroup
import com.vivo.ai.ime.main.R
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import app.util2.ViewUtils

interface FloatViewPositioner : TouchableWidthProvider {

    /**
     * 布局偏移量
     */
    fun getOffset(): Int

    /**
     * 布局位置帮助类
     */
    object PositionHelper {
        /**
         * 按被点击view在窗口中的位置更新布局位置
         */
        @JvmStatic
        fun positionLayout(
            provider: FloatViewPositioner,
            clickedView: SkinImageView,
            container: ViewGroup,
            layout: SkinLinearLayout
        ) {
            val location = IntArray(2)
            clickedView.getLocationInWindow(location)

            // An absent tag gives 0, but a tag holding a non-Int value makes the cast throw.
            val oldMoveX = clickedView.getTag(R.id.tag_move_x) as Int? ?: 0
            val oldMoveY = clickedView.getTag(R.id.tag_move_y) as Int? ?: 0
            val rightMargin = container.right
            val oldX = rightMargin - (location[0] + provider.getTouchableWidth())
            val newX = oldX + provider.getOffset() - oldMoveX
            // Example: with a container top of 1000, a container height of 800, the view at window
            // y 1500 and no stored move, this gives 800 - 500 = 300.
            val oldY = container.height - (location[1] - container.top) - oldMoveY
            ViewUtils.setMargins(
                layout,
                0,
                0,
                newX,
                oldY
            )
        }
    }

    fun interface PositionCallback {
        fun onDismiss()
    }
}
