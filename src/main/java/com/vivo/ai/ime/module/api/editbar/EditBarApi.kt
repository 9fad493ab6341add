package com.vivo.ai.ime.module.api.editbar

/** The edit bar that can stand above the keyboard; its height adds to the keyboard's. */
open class EditBarApi {
    private var editBarHeight: Int = 0

    fun getEditBarHeight(): Int = editBarHeight

    fun setEditBarHeight(height: Int) {
        editBarHeight = height
    }

    /** True while the edit bar stands above the keyboard: committed text then goes into it, not the editor. */
    var isShowing = false

    /** The bar's text, and the composing text at its end. */
    val barText = StringBuilder()
    var barComposing: CharSequence = ""

    fun isImeEditBarShow(): Boolean = isShowing

    fun commitTextToImeEditBar(text: CharSequence, composing: Boolean) {
        if (composing) {
            barComposing = text
        } else {
            barText.append(text)
            barComposing = ""
        }
    }

    object Holder {
        fun instance(): EditBarApi = INSTANCE
    }

    companion object {
        private val INSTANCE = EditBarApi()

        @JvmField
        val instance = INSTANCE

        @JvmStatic
        fun getInstance(): EditBarApi = INSTANCE
    }
}
