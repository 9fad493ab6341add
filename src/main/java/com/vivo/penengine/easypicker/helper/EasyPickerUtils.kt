package com.vivo.penengine.easypicker.helper

/**
 * Tool types of the easy picker. Types 0 and 1 are the two erasers; the tool view of either is the
 * eraser tool, which stays selected while either eraser is in use.
 */
object EasyPickerUtils {
    @JvmStatic
    fun isEraser(toolType: Int): Boolean = toolType == 0 || toolType == 1
}
