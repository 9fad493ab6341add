package search

import com.xiaojinzi.component.impl.service.ServiceManager
import ime.FaceSearchPresent

/**
 * The search bar above the keyboard (the face search), a service registered with ServiceManager:
 * it is shown and dismissed, takes the typed text and starts the search.
 */
interface SearchBar {
    /** Where the search was opened from. */
    enum class From { FaceSearch, Recommend }

    fun show(query: String, needPlayAnim: Boolean, from: From)
    fun dismiss(needPlayAnim: Boolean)
    fun requestFocus()
    fun setSelection(direction: Boolean)

    /** Focuses the shown bar; false when it is not shown. */
    fun showAndFocus(): Boolean
    fun reInput()
    fun search()
    fun canShow(): Boolean
    fun getText(): String
    fun getTextLengthExcludePre(): Int
    fun getFrom(): From
    fun updateFrom()
    fun clearPresents()
    fun getFaceSearchPresent(): FaceSearchPresent
    fun deleteText()
    fun addText(text: CharSequence, isPreCommit: Boolean)
    fun clearText()

    companion object {
        /** The registered search bar. */
        @JvmStatic
        val instance: SearchBar
            get() = ServiceManager.get(SearchBar::class.java)!!
    }
}
