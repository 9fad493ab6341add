/*
 * Supplies the sticker search bar: createView builds a FaceSearchView from the current keyword and
 * mode, and getView and getEditText expose that view and its edit field. searchMode and keyword
 * are lateinit, so they must be set, by reset or a caller, before createView runs, or it throws.
 * reset recycles the soft keyboard cache on the main thread, restores the FaceSearch mode and an
 * empty keyword, and drops the view so the next createView builds a new one.
 */
package face.search

import android.view.View
import app.keyboard.cache.SoftKeyboardCache
import com.vivo.ai.ime.core.module.api.R
import com.vivo.ai.ime.ModuleApp
import com.vivo.ai.ime.emoji.face.searchbar.FaceSearchView
import com.vivo.ai.ime.module.api.editbar.BaseEditBar
import com.vivo.ai.ime.module.api.editbar.EditBarType
import com.vivo.ai.ime.module.api.editbar.ImeEditText
import ime.config.ImeConfig
import search.SearchBar.From as RecommendType

class FaceSearchBar : BaseEditBar() {
    /**
     * 表情包搜索栏
     */
    @JvmField
    var searchView: FaceSearchView? = null
    lateinit var searchMode: RecommendType
    lateinit var keyword: String

    override fun getType(): EditBarType {
        return EditBarType.FaceSearch
    }

    override fun getTag(): String {
        return "search"
    }

    override fun createView() {
        // The third argument is true for every mode except Recommend.
        searchView = FaceSearchView(ModuleApp.app!!, keyword, searchMode != RecommendType.Recommend)
    }

    override fun getView(): View? {
        return searchView
    }

    override fun getEditText(): ImeEditText? {
        return searchView?.searchEditView
    }

    override fun getSearchBarHeight(config: ImeConfig): Int {
        val res = ModuleApp.app!!.resources
        // Special modes use the float bar height; all others use the regular height.
        return if (config.isSpecialMode()) {
            res.getDimensionPixelOffset(R.dimen.float_face_search_bar_height)
        } else {
            res.getDimensionPixelOffset(R.dimen.face_search_bar_height)
        }
    }

    override fun reset() {
        SoftKeyboardCache.InstanceHolder.instance.recycleOnMainThread()
        searchMode = RecommendType.FaceSearch
        keyword = ""
        searchView = null

    }
}
