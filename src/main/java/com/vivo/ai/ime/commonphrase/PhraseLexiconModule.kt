package com.vivo.ai.ime.commonphrase

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.service.LexiconService
import app.util2.CandidateEmojiCache
import app.util2.LogUtil2
import app.util2.MultiValueMap
import appcontext.AppContextHolder
import com.vivo.ai.ime.commonphrase.bar.PhraseTitleUtils
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.greendao.PhraseDao
import com.vivo.ai.ime.ui.panel.TopBarWidget
import com.vivo.ai.ime.ui.panel.view.candidatebar.CommonPhraseCandidateInterceptor
import com.vivo.ai.ime.vmemory.buildRelationTags
import com.xiaojinzi.component.anno.ServiceAnno
import database.PhraseDaoHelper

/**
 * The common-phrase lexicon: the user's common phrases (type 0 of the phrase table) by title, by
 * the title's full pinyin and its keypad digits, and by content, for the candidate bar's
 * common-phrase interceptor. Registered as a singleton, so every LexiconService lookup shares these
 * maps; the query methods return the live maps.
 */
@ServiceAnno(value = [LexiconService::class], singleTon = true)
class PhraseLexiconModule : LexiconService {

    private val mainHandler = Handler(Looper.getMainLooper())

    //title:visible
    private val mTitleMap = MultiValueMap<String, Phrase>()

    //title:all
    private val mTitleAllMap = MultiValueMap<String, Phrase>()

    //title full spell:visible
    private val mCnTitleFullSpellMap = MultiValueMap<String, Phrase>()

    //number code:visible
    private val mNumberCnMap = MultiValueMap<String, Phrase>()

    //content:all
    private val mContentMap = MultiValueMap<String, Phrase>()

    //keyValueMap title:content
    private val mKeyValueMap = MultiValueMap<String?, String?>()

    /** The relation words (category 1 of the generalization table) and the element words (category 2). */
    @Volatile
    private var relationWords: Set<String> = emptySet()

    @Volatile
    private var elementWords: Set<String> = emptySet()

    /** Set once the phrases are read; release clears it, so the next sync reads them again. */
    @Volatile
    private var loaded = false

    companion object {
        private const val TAG = "PhraseLexiconModule"

        /** A built-in phrase's title lists its keys split by this mark. */
        private const val TITLE_SEPARATOR = "、"
    }

    override fun sync(ctx: Context?, needForce: Boolean) {
        if (loaded && !needForce) {
            return
        }
        val context = ctx ?: AppContextHolder.instance ?: return
        val phrases = PhraseDaoHelper.getInstance(context).query(PhraseDao.Properties.Type.eq(0))
        val allTitleMap = MultiValueMap<String, Phrase>()
        val contentMap = MultiValueMap<String, Phrase>()
        for (phrase in phrases) {
            val title = phrase.title
            val content = phrase.content
            if (title.isNullOrEmpty() || content.isNullOrEmpty() || phrase.type != 0) {
                continue
            }
            // A built-in phrase counts only once modified, under each key of its title.
            val keys = if (phrase.isBuiltIn == 1) {
                if (phrase.isModify == 1) title.split(TITLE_SEPARATOR) else emptyList()
            } else {
                listOf(title)
            }
            for (key in keys) {
                val newTitle = key.trim()
                if (newTitle.isNotEmpty()) {
                    allTitleMap.put(newTitle, phrase)
                }
            }
            if (keys.isNotEmpty()) {
                contentMap.put(content, phrase)
            }
        }
        val visibleTitleMap = generateTitleMap(allTitleMap)
        val visibleTitleCodeMap = generateTitleCode(visibleTitleMap)
        val numberCodeMap = generateNumberCode(visibleTitleCodeMap)
        val keyValueMap = generateKeyValue(allTitleMap)
        val relationTags = buildRelationTags()
        val relations = relationTags.filter { it.category == 1 }.flatMap { it.generalization }.toSet()
        val elements = relationTags.filter { it.category == 2 }.flatMap { it.generalization }.toSet()
        loaded = true

        // The maps are built on the calling thread and swapped on the main looper, where the
        // interceptor reads them; a release posted later lands after this swap.
        mainHandler.post {
            relationWords = relations
            elementWords = elements
            mContentMap.copyFrom(contentMap)
            mTitleAllMap.copyFrom(allTitleMap)
            mTitleMap.copyFrom(visibleTitleMap)
            mCnTitleFullSpellMap.copyFrom(visibleTitleCodeMap)
            mNumberCnMap.copyFrom(numberCodeMap)
            mKeyValueMap.copyFrom(keyValueMap)
            LogUtil2.logError(
                TAG,
                "sync titleMap:${mTitleMap.entries.size},titleCodeMap:${mCnTitleFullSpellMap.entries.size},numberCodeMap:${mNumberCnMap.entries.size},titleAllMap:${mTitleAllMap.entries.size},contentMap:${mContentMap.entries.size}"
            )
            TopBarWidget.instance.initInterceptor(CommonPhraseCandidateInterceptor::class)
        }
    }

    override fun release() {
        loaded = false
        mainHandler.post {
            LogUtil2.logError(TAG, "release")
            mTitleMap.clear()
            mTitleAllMap.clear()
            mCnTitleFullSpellMap.clear()
            mNumberCnMap.clear()
            mContentMap.clear()
            mKeyValueMap.clear()
            relationWords = emptySet()
            elementWords = emptySet()
        }
    }

    override fun queryTitleMap(): MultiValueMap<String, Phrase> = mTitleMap

    override fun queryTitleAllMap(): MultiValueMap<String, Phrase> = mTitleAllMap

    override fun queryCnTitleFullSpellMap(): MultiValueMap<String, Phrase> = mCnTitleFullSpellMap

    override fun queryNumberCnMap(): MultiValueMap<String, Phrase> = mNumberCnMap

    override fun queryContentMap(): MultiValueMap<String, Phrase> = mContentMap

    override fun queryKeyValue(): MultiValueMap<String?, String?> = mKeyValueMap

    /** Whether the text is a relation word followed by an element word ("我妈" + "手机号"). */
    override fun isGeneralizedWordsPlusElements(elements: String?): Boolean {
        if (elements.isNullOrEmpty()) {
            return false
        }
        val elementSet = elementWords
        return relationWords.any { elements.startsWith(it) && elements.substring(it.length) in elementSet }
    }

    /**
     * title_cn:value
     */
    private fun generateTitleMap(allTitleMap: MultiValueMap<String, Phrase>): MultiValueMap<String, Phrase> {
        val visibleTitleMap = MultiValueMap<String, Phrase>()
        allTitleMap.forEachEntry { key, value ->
            if (CandidateEmojiCache.ExcludeFilter.isExcluded(key)) {
                return@forEachEntry
            }
            visibleTitleMap.put(key, value)
        }
        return visibleTitleMap
    }

    /**
     * title_code:value
     */
    private fun generateTitleCode(visibleTitleMap: MultiValueMap<String, Phrase>): MultiValueMap<String, Phrase> {
        val visibleTitleCodeMap = MultiValueMap<String, Phrase>()
        visibleTitleMap.forEachEntry { title, value ->
            if (PhraseTitleUtils.containsChinese(title)) {
                visibleTitleCodeMap.put(PhraseTitleUtils.toFullSpell(title), value)
            }
            visibleTitleCodeMap.put(title, value)
        }
        return visibleTitleCodeMap
    }

    /**
     * number code:value
     */
    private fun generateNumberCode(visibleTitleCodeMap: MultiValueMap<String, Phrase>): MultiValueMap<String, Phrase> {
        val numberCodeMap = MultiValueMap<String, Phrase>()
        visibleTitleCodeMap.forEachEntry { title, value ->
            numberCodeMap.put(PhraseTitleUtils.toNumberCode(title), value)
        }
        return numberCodeMap
    }

    /**
     * key value
     */
    private fun generateKeyValue(allTitleMap: MultiValueMap<String, Phrase>): MultiValueMap<String?, String?> {
        val data = MultiValueMap<String?, String?>()
        allTitleMap.forEachEntry { title, value ->
            data.put(title, value.content)
        }
        return data
    }
}
