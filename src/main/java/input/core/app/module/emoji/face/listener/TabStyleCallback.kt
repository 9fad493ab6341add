package input.core.app.module.emoji.face.listener

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.widget.LinearLayout
import com.vivo.ai.ime.module.api.layout.manager.DimensionCalculator
import ime.core.base.app.util.EmojiViewTouchHelper
import com.torviria.widget.tabs.internal.VTabLayoutInternal
import com.vivo.ai.ime.emoji.face.view.FaceKeyboardContainer
import com.vivo.ai.ime.ui.panel.common.SimpleVTabView
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import input.core.app.module.ui.widget.tabs.CustomTabLayoutMediator
import input.core.app.module.emoji.face.data.FaceDataManager

/**
 * Sets up each bottom tab of the face keyboard: type 0 gets an image view showing its group's
 * first emoji (a plain dot for an empty group) and named after the group, the other types a text
 * tab with the group's name. The
 * tab starts unselected (updateTabColors marks the selected one with textColorPress); its view is registered in the container's page views as "type#position", where
 * updateTabColors finds it.
 */
class TabStyleCallback(private val container: FaceKeyboardContainer,
                       private val textColor: Int,
                       private val textColorPress: Int,
                       private val colors: ColorStateList) : CustomTabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: VTabLayoutInternal.Tab, position: Int) {
        val type = container.type
        val groups = FaceDataManager.getInstance().getGroups(type)
        val group = groups.getOrNull(position)
        val view = if (type == 0) {
            SkinImageView(container.context).also {
                val first = group?.faceList?.firstOrNull()?.content
                it.setImageDrawable(if (first != null) EmojiViewTouchHelper.loadDrawable(container.context, first)
                    else GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(textColor) })
                val size = DimensionCalculator.adaptSize(24, 20)
                it.layoutParams = LinearLayout.LayoutParams(size, size)
                it.contentDescription = group?.name
                it.setColorFilter(textColor)
                it.alpha = 0.5f
            }
        } else {
            SimpleVTabView(container.context).also {
                it.setText(group?.name)
                it.textView.setTextColor(colors)
                it.textView.alpha = 0.5f
            }
        }
        container.pageViews["$type#$position"] = view
        tab.setCustomView(view)
    }
}
