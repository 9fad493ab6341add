package com.vivo.ai.ime.module.api.uiframwork.bean

/** Where the floating keyboard's menu stands: its margins in the window. */
data class ImeFloatMenu(
    var leftMargin: Int = 0,
    var topMargin: Int = 0,
    var rightMargin: Int = 0,
    var bottomMargin: Int = 0
) {
    companion object {
        /** The menu before the user has moved it: at the top left. */
        @JvmStatic
        fun getDefault(): ImeFloatMenu = ImeFloatMenu()
    }
}
