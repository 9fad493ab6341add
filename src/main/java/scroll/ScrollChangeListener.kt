package scroll

import android.view.View
import com.torviria.core.utils.VPixelUtils
import com.vivo.ai.ime.setting.activity.BaseSettingActivity
import kotlin.math.abs
import kotlin.math.min

/**
 * The scroll listener of a settings page's web view (the policy pages; [offset] is the scroll
 * position at which the page's content starts, 0 for them): the tool bar's blur follows how far
 * the page is scrolled, from none at the top to full after 12 dp, as NestedScrollViewBlur does for
 * the scroll views of the other pages.
 */
class ScrollChangeListener(private val activity: BaseSettingActivity, private val offset: Int) :
    View.OnScrollChangeListener {
    private val threshold = VPixelUtils.dp2Px(12.0f)

    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val distance = abs(scrollY - offset).toFloat()
        val ratio = if (distance == 0f) 0f else min(distance / threshold, 1f)
        activity.mToolBar?.setVToolbarBlureAlpha(ratio)
    }
}
