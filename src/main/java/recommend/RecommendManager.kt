package recommend

import kotlinx.coroutines.flow.MutableStateFlow
import search.SearchBar

/**
 * Opens the face search bar for a word (a recommendation, or the user's own search) and keeps
 * where the search was opened from.
 */
class RecommendManager {

    /** Where the search last shown was opened from. */
    val from = MutableStateFlow(SearchBar.From.FaceSearch)

    /** Shows the search bar with [word], opened from [type]. */
    fun show(type: SearchBar.From, word: String) {
        from.value = type
        SearchBar.instance.show(word, true, type)
    }

    companion object {
        @JvmStatic
        val instance = RecommendManager()

        /** Runs the search for the text in the search bar. */
        @JvmStatic
        fun search() = SearchBar.instance.search()
    }
}
