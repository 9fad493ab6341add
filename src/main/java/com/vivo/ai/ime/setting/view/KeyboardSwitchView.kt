/*
 * Holds the views of the keyboard-layout switch entry and keeps its layout name label and its
 * accessibility in step with the grid setting in the current config. The view fields are public
 * and start out null, so whoever builds the view must assign them before calling
 * refreshLayoutInfo, which dereferences layoutContainer with !!. Screen readers hear the container
 * as a button. Its description joins the layout title and the label text, and its click action
 * runs a SwitchKeyboardCommand bound to this view.
 */
package com.vivo.ai.ime.setting.view

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.view.View
import android.widget.Button
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.skin.view.SkinConstraintLayout
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import app.ime.core.common.service.api.config.provider.ConfigHolder
import app.ime.core.common.setting.view.SwitchKeyboardCommand

class KeyboardSwitchView (context: Context) : SkinFrameLayout(context) {

    /**
     * Column count for the grid; starts at 3 and can be changed from outside.
     */
    var spanCount: Int = 3
    var recyclerView: RecyclerView? = null
    var adapter: KeyboardSwitchAdapter? = null
    var gridLayoutManager: GridLayoutManager? = null

    /**
     * View点击点
     */
    var touchPoint : PointF? = null

    /**
     * View范围
     */
    var bounds : RectF? = null

    var layoutMode:Int = 0

    var layoutContainer : SkinConstraintLayout? = null

    var iconView : SkinImageView? = null

    var arrowView : SkinImageView ? =null

    var titleView : SkinTextView ? =null

    var divider : View ? = null

    var layoutNameText  : SkinTextView? =null

    var switchContainer : SkinConstraintLayout ? =null

    /**
     * Call this again after the grid setting changes. The label is chosen from isGridEnable on
     * each call: the classic name when it is true, the default name otherwise.
     */
    fun refreshLayoutInfo() {
        if(ConfigHolder.provider.config.isGridEnable){
            layoutNameText?.setText(R.string.keyboard_layout_choice_classic)
        } else {
            layoutNameText?.setText(R.string.keyboard_layout_choice_default)
        }

        // The delegate and the click action are set up again on each call, replacing what the
        // previous call installed on the same container.
        ViewCompat.setAccessibilityDelegate(layoutContainer!!, object: AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // This runs when the node is initialized, not when the delegate is set, so it
                // reads whatever the label shows at that moment, joined to the title with a
                // hyphen.
                info.contentDescription = context.getString(R.string.keyboard_layout_str) + "-" + layoutNameText?.text
                info.className = Button::class.java.name
            }
        })
        // Replaces the label and the handler of the container's click action rather than adding a
        // second click action.
        ViewCompat.replaceAccessibilityAction(
            layoutContainer!!,
            AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
            context.getString(com.vivo.ai.ime.ui.R.string.desc_switch_keyboard_layout),
            SwitchKeyboardCommand(this)
        )
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
