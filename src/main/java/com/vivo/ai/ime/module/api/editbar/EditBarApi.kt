package com.vivo.ai.ime.module.api.editbar

/** The edit bar that can stand above the keyboard; its height adds to the keyboard's. */
open class EditBarApi {
    private var editBarHeight: Int = 0

    fun getEditBarHeight(): Int = editBarHeight

    fun setEditBarHeight(height: Int) {
        editBarHeight = height
    }

    object Holder {
        fun instance(): EditBarApi = INSTANCE
    }

    companion object {
        private val INSTANCE = EditBarApi()
    }
}
