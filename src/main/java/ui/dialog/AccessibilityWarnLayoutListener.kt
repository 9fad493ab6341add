/*
 * On every global layout pass, sets the width of the dialog's title and content text views from
 * the parent view's current width. 32dp is subtracted only when the navigation bar position is 0.
 * The text then gets 180dp when the space is at least 190dp, and otherwise the available width
 * minus 10dp.
 */
package ui.dialog

import android.content.Context
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import com.vivo.ai.ime.ui.dialog.AccessibilityWarnDialog
import app.util2.DisplayUtil
import util.LogUtil
import util.ScreenUtil
import app.util2.ViewUtil

class AccessibilityWarnLayoutListener(
        private val dialog: AccessibilityWarnDialog,
        private val context: Context,
        private val parentView: LinearLayout,
        private val dialogTitle: TextView,
        private val dialogContent: TextView
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        LogUtil.log("AccessibilityWarnDialog", "onGlobalLayout finished rootView width " + dialog.rootView.width)
        val isNavigationBarAtBottom = ScreenUtil.getNavigationBarPosition(context) == 0
        //弹窗本身可展示宽度
        var availableWidth = parentView.width
        if (isNavigationBarAtBottom) {
            //可展示宽度减去32dp
            availableWidth = parentView.width - DisplayUtil.dp2px(context, 32f)
        }

        /***
         * 可展示宽度小于190dp时，标题和内容宽度按可展示宽度压缩，否则固定为180dp
         */
        val titleWidth = DisplayUtil.dp2px(context, 190f)
        // Example: a 200dp parent with position 0 leaves 168dp, which is below 190dp, so both
        // texts get 158dp. A 240dp parent leaves 208dp, so both get 180dp.
        if (availableWidth < titleWidth) {
            //文本宽度取可展示宽度减去10dp
            val padding = DisplayUtil.dp2px(context, 10f)
            val textContentWidth = availableWidth - padding
            ViewUtil.setWidth(dialogTitle, textContentWidth)
            ViewUtil.setWidth(dialogContent, textContentWidth)
        } else {
            ViewUtil.setWidth(dialogTitle, DisplayUtil.dp2px(context, 180f))
            ViewUtil.setWidth(dialogContent, DisplayUtil.dp2px(context, 180f))
        }
    }
}
