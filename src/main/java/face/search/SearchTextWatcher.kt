/*
 * Makes the search view refresh its state after every edit of the search text; the other two
 * callbacks do nothing.
 */
package face.search

import android.text.Editable
import android.text.TextWatcher
import com.vivo.ai.ime.emoji.face.searchbar.FaceSearchView

class SearchTextWatcher(private val searchView: FaceSearchView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        searchView.refreshState()
    }
}
