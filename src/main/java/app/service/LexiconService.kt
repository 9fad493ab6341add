/*
 * Contract for a lexicon that is synced (optionally forced), released and queried as string-keyed
 * multi-value maps of Phrase. Only queryKeyValue may return null, and its map allows null keys and
 * values.
 */
package app.service

import android.content.Context
import app.util2.MultiValueMap
import com.vivo.ai.ime.db.bean.Phrase

interface LexiconService {
    //同步词库  [needForce] 强制更新
    fun sync(ctx: Context?, needForce: Boolean)

    //释放词库
    fun release()

    //词库map
    fun queryTitleMap(): MultiValueMap<String, Phrase>
    fun queryTitleAllMap(): MultiValueMap<String, Phrase>
    fun queryCnTitleFullSpellMap(): MultiValueMap<String, Phrase>
    fun queryNumberCnMap(): MultiValueMap<String, Phrase>
    fun queryContentMap(): MultiValueMap<String, Phrase>
    fun queryKeyValue(): MultiValueMap<String?, String?>?

    //判断是否是生成词的组件
    fun isGeneralizedWordsPlusElements(elements: String?): Boolean
}
