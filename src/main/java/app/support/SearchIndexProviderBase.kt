package app.support

import android.content.Context
import com.vivo.ai.ime.search.Indexable

/**
 * The search provider that a settings page extends: it gives nothing to the search until the page
 * overrides what it has.
 */
open class SearchIndexProviderBase : Indexable.SearchIndexProvider {
    override fun getRawDataToIndex(context: Context?, enabled: Boolean): List<SearchIndexItem?>? = null

    override fun getXmlResourcesToIndex(context: Context?, enabled: Boolean): List<AddressClickListener>? = null

    override fun getNonIndexableKeys(context: Context?): List<String>? = null

    override fun getSettingsPath(context: Context?): MutableList<CheckAudioTask>? = null
}
