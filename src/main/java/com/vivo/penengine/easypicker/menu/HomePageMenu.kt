package com.vivo.penengine.easypicker.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.vivo.penengine.easypicker.toolview.BaseToolView

/**
 * The menu of the picker's home page: a click on a tool view selects that tool.
 */
class HomePageMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseMenu(context, attrs) {

    companion object {
        @JvmStatic
        fun onClick(menu: HomePageMenu, tool: BaseToolView, view: View?) {
            menu.selectTool(tool)
        }
    }
}
