package com.vivo.penengine.easypicker.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.vivo.penengine.easypicker.toolview.BaseToolView

/**
 * The menu of favourite tools: a click on a tool view selects that tool and clears the others.
 */
class FavoriteMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseMenu(context, attrs) {

    /** The tool view selected last, or null. */
    @JvmField
    var selectedTool: BaseToolView? = null

    companion object {
        @JvmStatic
        fun onToolClick(menu: FavoriteMenu, tool: BaseToolView, view: View?) {
            menu.selectedTool?.isSelected = false
            tool.isSelected = true
            menu.selectedTool = tool
        }
    }
}
