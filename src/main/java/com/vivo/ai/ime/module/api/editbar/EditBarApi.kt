package com.vivo.ai.ime.module.api.editbar

import search.SearchBar

/** The edit bar that can stand above the keyboard; its height adds to the keyboard's. */
open class EditBarApi {
    private var editBarHeight: Int = 0

    fun getEditBarHeight(): Int = editBarHeight

    fun setEditBarHeight(height: Int) {
        editBarHeight = height
    }

    /** True while the edit bar stands above the keyboard: committed text then goes into it, not the editor. */
    var isShowing = false

    /** isShowing under the name that the presents read. */
    val isEnabled: Boolean
        get() = isShowing

    /** The edit box of the bar that is up (the translate bar's input), which takes the bar's text; null for none. */
    var editText: ImeEditText? = null

    /** The bar's text, and the composing text at its end. */
    val barText = StringBuilder()
    var barComposing: CharSequence = ""

    fun isImeEditBarShow(): Boolean = isShowing

    /** Idle: the bar isn't up, so nothing is being edited in it. */
    fun isIdle(): Boolean = !isShowing

    /** The bar edits its own text. */
    fun getEditor(): EditBarApi = this

    /** The text being edited, null when there is none. */
    fun getCurrentItem(): CharSequence? = if (barText.isEmpty()) null else barText

    /** Leaves the bar: its text is dropped and text goes to the editor again. */
    fun resetEditBar() {
        isShowing = false
        editText = null
        barText.setLength(0)
        barComposing = ""
    }

    /** Closes the bar of the given type: the one bar here is left as resetEditBar leaves it. */
    fun close(type: EditBarType) {
        resetEditBar()
    }

    /** The bar shows its text as it stands; nothing is cached to refresh. */
    fun refresh() {
    }

    /** The bar is up and its text is being edited. */
    val isEditing: Boolean
        get() = isShowing

    fun isEditPageShowing(): Boolean = isShowing

    /** The bar that stands above the keyboard, null when none does. */
    val editBar: EditBarApi?
        get() = if (isShowing) this else null

    fun hide() {
        resetEditBar()
    }

    fun close() {
        resetEditBar()
    }

    /** The kind of bar last picked from the tool bar. */
    var selectedType: EditBarType? = null

    fun selectItem(type: EditBarType) {
        selectedType = type
    }

    /** Whether the bar of that type is the one up. */
    fun getBarState(type: EditBarType): BarState = BarState(isShowing && selectedType == type)

    fun getEditHelper(type: EditBarType): BarState = getBarState(type)

    /** No phrase is added while the common-phrase bar is being edited. */
    fun isAddDisabled(): Boolean = getEditHelper(EditBarType.CommonPhrase).isEditing()

    /** Characters in the bar, composing text included. */
    val count: Int
        get() = barText.length + barComposing.length

    class BarState(private val shown: Boolean) {
        fun isVisible(): Boolean = shown

        fun isEditing(): Boolean = shown

        fun isShowing(): Boolean = shown
    }

    /** Text for the bar: the face search bar takes it into its search box. */
    fun commitTextToImeEditBar(text: CharSequence, composing: Boolean) {
        editText?.let {
            it.insertText(text, composing)
            return
        }
        if (composing) {
            barComposing = text
        } else {
            barText.append(text)
            barComposing = ""
        }
        if (selectedType == EditBarType.FaceSearch) {
            SearchBar.instance.addText(text, composing)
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

        @JvmStatic
        fun get(): EditBarApi = INSTANCE
    }
}
