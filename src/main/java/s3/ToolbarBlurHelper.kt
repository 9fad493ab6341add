package s3

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.torviria.core.utils.VPixelUtils
import com.torviria.widget.toolbar.VToolbar

/**
 * The blur of a toolbar drawn over a list: none while the list is at its top, growing with the
 * scroll over the first 12 dp, full beyond.
 */
class ToolbarBlurHelper {
    private val threshold = VPixelUtils.dp2Px(12.0f).toFloat()

    fun updateBlur(recyclerView: RecyclerView?, toolbar: VToolbar?, activity: Activity) {
        if (recyclerView == null || toolbar == null) {
            return
        }
        val offset = recyclerView.computeVerticalScrollOffset().toFloat()
        val ratio = if (offset <= 0f) 0f else minOf(1f, offset / threshold)
        toolbar.setVToolbarBlureAlpha(ratio)
    }
}
