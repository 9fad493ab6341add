/*
 * Contract for a cache built from a Person list. It is read back as string-keyed multi-value maps
 * of ComposePerson, a string-to-string map and a string list, and clearCache is called on it.
 */
package app.service

import android.content.Context
import app.util2.MultiValueMap
import com.vivo.ai.ime.db.bean.ComposePerson
import com.vivo.ai.ime.db.bean.Person

interface KeyboardCacheService {
    companion object {
        /**
         * DEFAULT_CODE is a compile-time constant 0, which Java sees as a static field.
         */
        const val DEFAULT_CODE = 0
    }

    fun isEnabled(context: Context): Boolean

    fun buildKeyboardCache(persons: List<Person>)

    fun clearCache()

    fun queryTitleMap(): MultiValueMap<String, ComposePerson>

    fun queryTitleAllMap(): MultiValueMap<String, ComposePerson>

    fun queryCnTitleFullSpellMap(): MultiValueMap<String, ComposePerson>

    fun queryNumberMap(): MultiValueMap<String, ComposePerson>

    fun queryContentMap(): MultiValueMap<String, ComposePerson>

    fun queryKeyValueMap(): MultiValueMap<String, String>

    fun queryGeneralizeMap(): MutableList<String>
}
