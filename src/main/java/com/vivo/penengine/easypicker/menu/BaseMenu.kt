package com.vivo.penengine.easypicker.menu

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.vivo.penengine.easypicker.toolview.BaseToolView

/**
 * A menu of the easy picker, shown over the picker; a click on one of its tool views selects that
 * tool and clears the one selected before.
 */
open class BaseMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** The tool view selected last, or null. */
    @JvmField
    var selectedTool: BaseToolView? = null

    fun selectTool(tool: BaseToolView) {
        selectedTool?.isSelected = false
        tool.isSelected = true
        selectedTool = tool
    }
}
