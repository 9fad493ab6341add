package com.vivo.penengine.easypicker.helper

import com.vivo.penengine.easypicker.toolview.BaseToolView

/**
 * Lays out the easy picker's tool views from their arrangement values: a tool stands at its base
 * position, turned to its real angle.
 */
object LocationHelper {
    @JvmStatic
    fun getInstance(): LocationHelper = this

    fun updateToolParams(tool: BaseToolView) {
        tool.x = tool.toolBaseX
        tool.y = tool.toolBaseY
        tool.rotation = tool.toolRealAngle
    }
}
