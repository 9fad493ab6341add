/*
 * Contract for phrase data. It covers dictionary loading, observer registration tied to a Context,
 * phrase and tab queries, career word mode, function config, fuzzy and emoji settings, update
 * times, the Ja blacklist, a generalization list and a game list fetch.
 */
package app.service

import android.content.Context
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.db.bean.TabPhrase
import com.vivo.ai.ime.module.api.operation.funcconfig.bean.FuncConfigInfo

interface WordDataService {

    companion object{
        const val DEFAULT_CODE = 0
    }
     fun loadDict(forceLoad: Boolean)

    fun registerObserver(context: Context)

    fun unRegisterObserver(context: Context)

    fun queryPhrasesAsync(cursorText: String):MutableList<Phrase>?

    fun initClientWord(context: Context)

    fun setCareerWordMode()

    fun getCurrentCareerWordFileCode():String

    fun queryFuncConfigInfo():FuncConfigInfo

    fun setFuzzyAndEmoji()

    fun queryTabPhrases():MutableList<TabPhrase>?

    fun queryTabName(phrase: Phrase):String

    fun saveAllUpdateTime()

    /**
     * This returns nothing; getJaBlackList is the member here that hands back that list.
     */
    fun queryJaBlackListAsync()

    fun getJaBlackList():MutableList<String>

    fun getGeneralizationList():MutableList<String>

    fun fetchGameList(extData: String)
}
