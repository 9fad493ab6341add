package app.support

import android.content.Context
import com.vivo.ai.ime.search.ResultPayload

/**
 * One entry that a settings page gives the system settings' search: its title and summary, the
 * page (class, fragment) that the entry opens and how (intent action and package).
 */
class SearchIndexItem(val context: Context?) {
    var title: String? = null
    var summary: String? = null
    var key: String? = null
    var className: String = ""
    var fragmentName: String? = null
    var childFragment: String = ""
    var intentAction: String? = null
    var intentTargetPackage: String? = null
    var resultPayload: ResultPayload? = null
}
