package com.vivo.ai.ime.search

import android.content.Context
import app.support.AddressClickListener
import app.support.CheckAudioTask
import app.support.SearchIndexItem

/** A settings page that the system settings' search indexes, through its SEARCH_INDEX_DATA_PROVIDER. */
interface Indexable {
    /** What one page gives the search: its entries, its indexed XML, the keys left out and its path. */
    interface SearchIndexProvider {
        fun getRawDataToIndex(context: Context?, enabled: Boolean): List<SearchIndexItem?>?

        fun getXmlResourcesToIndex(context: Context?, enabled: Boolean): List<AddressClickListener>?

        fun getNonIndexableKeys(context: Context?): List<String>?

        fun getSettingsPath(context: Context?): MutableList<CheckAudioTask>?
    }
}
