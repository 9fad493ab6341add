/*
 * Routes clicks from several views through one OnClickListener, picking the handler by the integer
 * kind given at construction. Kind 0 forwards to RightQuickBar.handleClick, and kind 1 scrolls a
 * lexicon activity's nested scroll view back to the top. Any other kind treats the target as a
 * PanelTitlebar and dispatches on the clicked view's id to that titlebar's listeners. The target
 * is cast without a check on each click, so kind and target must match or onClick throws
 * ClassCastException.
 */
package quickbar

import android.view.View
import app.util2.LogUtil2
import app.util2.NavigationBarUtils
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.operation.ui.activity.BaseLexiconActivity
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import ime.background.BaseSkinStyleAdapter

class ClickDispatcher(val kind: Int, val target: Any) : View.OnClickListener {
    /**
     * A null view still reaches the kind 0 handler, but in the titlebar branch v?.id is then null
     * and matches no id, so nothing runs.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (target as RightQuickBar).handleClick(v)
            1 -> (target as BaseLexiconActivity).mNestedScrollView?.scrollTo(0, 0)
            else -> {
                val titlebar = target as PanelTitlebar
                LogUtil2.e("PanelTitlebar", "handleClick called")
                when (v?.id) {
                    R.id.title_back_layout -> {
                        LogUtil2.e("PanelTitlebar", "backClick")
                        titlebar.backClickListener?.onClick(v)
                        // This runs after the back listener. It throws if BaseSkinStyleAdapter has no
                        // instance, mContext is null, or the first text resource is null.
                        val styleContext = BaseSkinStyleAdapter.instance!!.getStyleContext(titlebar.context!!)
                        // The style builder takes the titlebar's first item config and must apply
                        // its attributes before commit.
                        val builder = styleContext.builderFor(titlebar.itemConfigs[0]!!)
                        builder.applyAttributes()
                        builder.commit()
                    }
                    R.id.title_delete_layout -> titlebar.deleteClickListener?.onClick(v)
                    // 设置按钮不做处理
                    R.id.title_setting_layout -> {}
                    R.id.title_split_and_choice -> titlebar.splitAndChoiceListener?.onClick(v)
                    R.id.title_manage_layout -> titlebar.manageListener?.onClick(v)
                    R.id.title_add_layout -> titlebar.addListener?.onClick(v)
                    R.id.title_edit_layout -> titlebar.editListener?.onClick(v)
                    R.id.title_tool_edit_layout -> {
                        val manager = JoviDeviceStateManager.instance
                        // Navigation states are re-read only when the talkback cache is stale; if
                        // the context reference is gone, the stale cached value is used as it
                        // stands.
                        if (manager.talkbackCache.isStale()) {
                            val context = manager.contextRef?.get()
                            if (context != null) {
                                val states = NavigationBarUtils.readNavigationStates(context)
                                // Talkback is set when either the first or the third state is
                                // true, and accessibility follows the second.
                                manager.updateTalkbackSettings(states[0] || states[2])
                                manager.updateAccessibilitySettings(states[1])
                            }
                        }
                        // The tool-edit listener fires only while the talkback value is false.
                        if (!manager.talkbackValue.getValue()) {
                            titlebar.toolEditListener?.onClick(v)
                        }
                    }
                }
            }
        }
    }
}
