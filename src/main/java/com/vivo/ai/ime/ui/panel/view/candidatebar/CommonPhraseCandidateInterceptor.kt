/*
 * Injects the user's common phrases into the engine's candidate list as a candidate-bar plugin.
 * init loads phrase lookup maps from the lexicon service and a generalize-word list from the
 * keyboard cache. setup runs on each candidate refresh, checks editor and engine state, reads four
 * function flags from the current present, and then takes one of two paths. If the engine has its
 * own candidates that are not recommendations, phrases are matched against those candidates;
 * otherwise they are matched against the text before the cursor. Each matcher builds a map from
 * insertion index to phrase contents and hands it to CoreCandidateUtilsBase.insertCandidates.
 * insertedTexts and the priority-2 markers set by addInterceptedWord keep one pass from inserting
 * or re-triggering the same word.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.content.Context
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.db.bean.removeDe
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.editbar.EditBarApi
import com.vivo.ai.ime.module.api.editbar.EditBarType
import app.engine.state.CandidateWords
import app.utils.ExtractedTextCache
import engine.result.CoreEngine
import engine.result.EngineRequest
import app.service.KeyboardCacheServiceHolder
import app.service.LexiconServiceHolder
import ime.present.ImeController
import ime.present.PresentManager
import app.util.MultiComparator
import app.util2.CandidateEmojiCache
import app.util2.LogUtil2
import app.util2.MultiValueMap
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet

/**
 * Plugin registered under TAG with a fixed priority; isEnabled always returns true, so only the
 * checks inside setup gate its work.
 */
class CommonPhraseCandidateInterceptor : CoreCandidateUtilsBase(), CandidatePlugin {

    override fun getName(): String {
        return TAG
    }
    override fun getPriority(): Int {
        return interceptPriority
    }

    /**
     * Set once in the init block to 4 and reported through getPriority.
     */
    private val interceptPriority: Int

    init {
        JoviDeviceStateManager.instance.isDeviceLocked()
        interceptPriority = 4
    }

    /**
     * Exact-title lookup: a title key that equals a candidate word yields that title's phrases; it
     * is used in the title stage of commonPhraseCandidate.
     */
    var titleMap: MultiValueMap<String, Phrase> = MultiValueMap()
    /**
     * Searched with PhraseKeyMatcher against text before the cursor, optionally joined with the
     * first candidate; the matches are then narrowed to exact titles, with ADDRESS and
     * HOME_ADDRESS treated as aliases.
     */
    var titleAllMap: MultiValueMap<String, Phrase> = MultiValueMap()
    /**
     * Searched with AlignInfoPhraseFilter on the last input; used only when the present type is
     * not 11.
     */
    var fullSpellTitleMap: MultiValueMap<String, Phrase> = MultiValueMap()
    /**
     * Searched with the raw query code, and only on present type 2.
     */
    var numberCnMap: MultiValueMap<String, Phrase> = MultiValueMap()// 数字与中文互转
    /**
     * Keys are phrase contents; they are scanned by the content collectors and by substring search
     * in overrideRecommendedItem. A zero size here disables both paths.
     */
    var contentMap: MultiValueMap<String, Phrase> = MultiValueMap()
    /**
     * Stops the before-cursor scans: once a window is in this list (after removeDe), shorter
     * windows are not tried.
     */
    var generalizeWords: List<String> = ArrayList()

    val insertedTexts = LinkedHashSet<String>() // 已插入的拦截词集合

    /**
     * Must run before setup; until it does every map is empty, and every size-guarded path in
     * setup is skipped.
     */
    override fun init(context: Context) {
        val phraseService = LexiconServiceHolder.lexiconService
        fullSpellTitleMap = phraseService.queryCnTitleFullSpellMap()
        titleMap = phraseService.queryTitleMap()
        titleAllMap = phraseService.queryTitleAllMap()
        numberCnMap = phraseService.queryNumberCnMap()
        contentMap = phraseService.queryContentMap()
        generalizeWords = KeyboardCacheServiceHolder.keyboardCacheService.queryGeneralizeMap()
        logTitleMapSize()
    }

    /**
     * Logs the five map sizes at error level, so the load result shows up in release logs.
     */
    private fun logTitleMapSize() {
        val titleCodeMapSize: Int = fullSpellTitleMap.entries.size
        val titleMapSize = titleMap.entries.size
        val titleAllMapSize = titleAllMap.entries.size
        val numberMapSize = numberCnMap.entries.size
        val mapSize = contentMap.entries.size
        val sbLog = StringBuilder()

        sbLog.append("init titleCodeMapSize:")
            .append(titleCodeMapSize)
            .append(" titleMapSize:")
            .append(titleMapSize)
            .append("contentMapSize:")
            .append(titleAllMapSize)
            .append("numberMapSize:")
            .append(numberMapSize)
            .append("mContentList:")
            .append(mapSize)
        LogUtil2.e(TAG, sbLog.toString())
    }

    override fun isEnabled(context: Context): Boolean {
        return true

    }

    /**
     * Resolves the path for one refresh. Only one branch of the path choice below runs:
     * candidate-driven matching returns early, so the before-cursor matchers run only when the
     * engine list is empty apart from intercepted words, or holds recommendations.
     */
    override fun setup(context: Context, words: CandidateWords) {
        // While the common-phrase edit bar is editing, nothing is inserted, and insertedTexts is
        // left as it was.
        if (EditBarApi.instance.getEditHelper(EditBarType.CommonPhrase).isEditing()) {
            LogUtil2.e(TAG, "intercept ImeEditHelper")
            return
        } else {
            // Clearing here scopes duplicate suppression in addInterceptedWord to this single
            // pass.
            insertedTexts.clear()
            val wordsList = words.words
            // True if any candidate came from recommendation; such a list is handled as
            // association rather than as typed input.
            val fromRecommend = wordsList.find {
                it.isFromRecommend
            } != null
            val engineServiceProxy: CoreEngine = CoreEngine.instance
            val composingTextResult = engineServiceProxy.requestSync(
                EngineRequest.GET_CURRENT_STATUS,
                null
            )
            // A status of -1 from the engine aborts the pass before any flags are read.
            if (composingTextResult.currentStatus == -1) {
                return
            }

            val present = PresentManager.instance
            val currentKeyboardType = present.getCurrentPresentType()
            val openStatus = present.getCurrentPresent().isCandidateFunctionEnabled().toList()
            // Indices 0 to 3 are read below, so a shorter flag array would throw; it aborts
            // instead.
            if (openStatus.size < 4) {
                return
            }
            val openCommonPhrase = openStatus[COMMON_PHRASE_FUNC_INDEX]
            val openRelative = openStatus[RELATIVE_FUNC_INDEX]
            val openCnPlace = openStatus[CN_PLACE_INDEX]
            val openPersonalVocab = openStatus[PERSONAL_VOCAB_INDEX]
            // Entries this interceptor inserted earlier are ignored when deciding whether the
            // engine produced real candidates. A list made only of them counts as empty.
            val wordsListWithoutIntercept = wordsList.filter {
                it.source != WordInfo.WORD_SOURCE.CLIENT_INTERCEPT.ordinal
            }
            // Example: the user typed a code and the engine returned ordinary candidates.
            // Content-prefix matching runs if its flag is on, then common-phrase matching, and the
            // association branch below is skipped.
            if (wordsListWithoutIntercept.isNotEmpty() && !fromRecommend) {
                if (openCnPlace && wordsList.isNotEmpty() && contentMap.entries.size != 0) {
                    matchContentPrefix(wordsList)
                }
                if (openCommonPhrase) {
                    commonPhraseCandidate(currentKeyboardType, words.lastInput, words.query, wordsList)
                }
                return
            }
            // Both association matchers may run in sequence on the same list; the second sees the
            // words inserted by the first.
            if (openPersonalVocab && contentMap.entries.size != 0) {
                overrideRecommendedItem(wordsList)
            }
            if (openRelative && titleAllMap.entries.size != 0) {
                matchQueryCodeBeforeCursor(wordsList)
            }
        }
    }

    // 按候选词在常用短语内容中的匹配结果插入
    private fun matchContentPrefix(wordsList: ArrayList<WordInfo>) {
        System.nanoTime()
        // Candidates marked with priority 2 were used as triggers or inserted by
        // addInterceptedWord, so they are excluded to avoid chaining. Emoji candidates of any
        // length are kept in one map, and non-emoji words of at least 3 characters in another.
        // associate keeps the last index when a word repeats.
        val indexedWords = wordsList.withIndex()
        val emojiWordIndexes = indexedWords.filter { (_, wordInfo) ->
            wordInfo.triggerPriority != 2 && wordInfo.triggeredPriority != 2 &&
                wordInfo.getWord().isNotEmpty() && CandidateEmojiCache.isEmoji(wordInfo.getWord())
        }.associate { it.value.getWord() to it.index }
        val longWordIndexes = indexedWords.filter { (_, wordInfo) ->
            wordInfo.triggerPriority != 2 && wordInfo.triggeredPriority != 2 &&
                wordInfo.getWord().isNotEmpty() && !CandidateEmojiCache.isEmoji(wordInfo.getWord()) &&
                wordInfo.getWord().length >= 3
        }.associate { it.value.getWord() to it.index }
        val emojiMatches = ArrayList<MatchItem>()
        // The collectors walk every contentMap entry and append MatchItem results to the given
        // lists; emoji and word matches are gathered separately.
        contentMap.forEachEntry(EmojiPairCollector(emojiWordIndexes, wordsList, emojiMatches))
        val wordMatches = ArrayList<MatchItem>()
        contentMap.forEachEntry(PhraseMatchCollector(longWordIndexes, wordMatches, wordsList))
        // sortedWith is stable, so items the comparator treats as equal keep word matches ahead of
        // emoji matches.
        val matches = (wordMatches + emojiMatches).sortedWith(ReverseSortComparator(1))
        if (matches.isEmpty()) {
            return
        }
        val recommendMap = LinkedHashMap<Int, List<String>>()
        // Phrases go right after the candidate they matched: a match on index 2 is grouped under
        // key 3. Contents already present in the list are dropped unless shouldReinsert allows
        // them at that index.
        matches.groupBy { it.index + 1 }.forEach { (index, group) ->
            val contents = group.filter {
                val reinsert = CoreCandidateUtilsBase.shouldReinsert(index, TAG, it.content, wordsList)
                !CandidateTextUtils.containsWord(it.content, wordsList) || reinsert
            }.map { it.content }
            if (contents.isNotEmpty()) {
                LogUtil2.e(TAG, "matchContentPrefix index:$index")
                recommendMap[index] = contents
            }
        }
        // Result type 2 and not a client recommendation; nothing is recorded if no group survived
        // the filter.
        submitResults(recommendMap, wordsList, 2, false)
    }

    private fun overrideRecommendedItem(
        wordsList: ArrayList<WordInfo>) {
        // Without an extracted-text snapshot there is no text to scan.
        val textCache = ExtractedTextCache.current() ?: return
        System.nanoTime()
        val textLength = textCache.getTextBeforeCursorLength()
        if (textLength == 0) {
            return
        }
        // Scans windows of the last 11 characters before the cursor, or fewer if the text is
        // shorter, shrinking by one per pass. All windows are examined; there is no early break.
        // Example: 20 characters of text give window lengths 11 down to 1.
        var last: Int = Math.min(textLength, 11)
        val haveAddWordList = mutableListOf<String>()
        val recommendMap: LinkedHashMap<Int, List<String>> = linkedMapOf()
        while (last > 0) {
            // Trimming can make the header shorter than last, or empty when the window holds only
            // whitespace; empty headers are skipped.
            val header = textCache.getTextBefore(last)!!.trim().toString()
            if (header.isEmpty()) {
                last -= 1
                continue
            }

            // A lone emoji is enough to match, but plain text needs at least 3 characters, so
            // short common fragments don't flood the list.
            val minLength = if (CandidateEmojiCache.isEmoji(header)) 1 else 3
            if (header.length >= minLength) {

                // Substring match on the content keys; phrases whose title equals the header are
                // dropped, so typing a title does not re-offer its own phrase here.
                val filteredContentKeys =
                contentMap.entries.keys.filter { key -> key.contains(header) }
                val filteredContentValues = mutableListOf<Phrase>()
                for (s in filteredContentKeys) {
                    val phrases = contentMap.entries[s] ?: emptySet()
                    filteredContentValues += phrases.filterNot { phrase ->
                        header == phrase.title
                    }
                }
                val sortedLexicon = filteredContentValues.sortedWith(SortComparator(1))
                sortedLexicon.forEach {
                    // removePrefix changes the content only when it starts with the header. With
                    // header abc, content abcdef gives def, while content xabc stays xabc. A
                    // content equal to the header leaves an empty tail and is skipped.
                    val tail = it.content!!.removePrefix(header)
                    if (tail.isNotEmpty()) {
                        haveAddWordList.add(tail)
                    }
                }
            }
            last -= 1
        }
        if (haveAddWordList.isNotEmpty()) {
            // Tails are filtered against the candidates already shown, but not against each other,
            // so several windows can add the same tail.
            val haveAddWordListNoRepeat:List<String> = haveAddWordList.filterNot { s ->
                CandidateTextUtils.containsWord(
                    s,
                    wordsList
                )
            }
            if (haveAddWordListNoRepeat.isNotEmpty()) {
                // All tails are placed at index 0, ahead of every engine candidate.
                recommendMap[0] = haveAddWordListNoRepeat
            }
        }
        // Submitted as result type 2 and flagged as a client recommendation, unlike
        // matchContentPrefix.
        submitResults(recommendMap, wordsList, 2, true)
    }

    private fun commonPhraseCandidate(
        presentType: Int,
        alignInfo: String,
        queryCode: String,
        wordsList: ArrayList<WordInfo>) {

        System.nanoTime()
        val handledItems = LinkedHashMap<Int, List<String>>()
        // The stages run in order: composing match, then full spell, then number conversion, then
        // exact title. The first two end the method as soon as they match; they are skipped when
        // the present type is 11 or there is no full-spell data.
        if (presentType != 11 && fullSpellTitleMap.entries.size > 0) {
            val positionCommitTexts: LinkedHashSet<String> = LinkedHashSet()
            // matchComposingPhrases returns true on a title hit or a generalized word. Either way
            // this stage ends the method, even if no content survived the filter.
            if (wordsList.isNotEmpty() && matchComposingPhrases(wordsList, handledItems, positionCommitTexts)) {
                CoreCandidateUtilsBase.insertCandidates(
                    handledItems,
                    wordsList,
                    IdentityContentSelector,
                    CandidateCommitAction(this)
                )
                if (handledItems.isNotEmpty()) {
                    // The first matched title is recorded as the source; the fallback tag otherKB
                    // is used when no title was collected.
                    val firstOrNull =
                        positionCommitTexts.firstOrNull()
                    val tag = firstOrNull ?: "otherKB"
                    CandidateTracker.recordSource(tag)
                    CandidateTracker.recordMatch(1, 1)
                }
                return
            }

            // Reached only when the composing match found nothing; the last input is used as the
            // lookup key.
            val fullSpellPhraseList =
            fullSpellTitleMap.findEntry(
                AlignInfoPhraseFilter(alignInfo)
            )
            if (fullSpellPhraseList != null) {
                val cleanList = mutableSetOf<String>()
                val finalList = mutableListOf<Phrase>()
                // Deduplicates on the title#content pair and keeps the first occurrence, so the
                // same phrase filed twice appears once.
                fullSpellPhraseList.value.forEach {
                    if (cleanList.add(it.title + "#" + it.content!!)
                    ) {
                        finalList.add(it)
                    }
                }
                val fullSpellPhraseFilteredListNoRepeat = finalList.sortedWith(
                    MultiComparator(2)
                )
                val fullContentList = mutableListOf<Phrase>()
                fullSpellPhraseFilteredListNoRepeat.forEach {
                    val content = it.content!!
                    val reinsert = CoreCandidateUtilsBase.shouldReinsert(
                        1,
                        TAG,
                        content,
                        wordsList
                    )
                    LogUtil2.e(
                        TAG,
                        "matchQueryCode full spell collect"
                    )
                    if (!CandidateTextUtils.containsWord(it.content!!, wordsList) || reinsert) {
                        fullContentList.add(it)
                    }
                }
                if (fullContentList.isNotEmpty()) {
                    // Full-spell results go to index 1, right after the engine's first candidate.
                    handledItems[1] = fullContentList.map { it.content!! }
                }
                CoreCandidateUtilsBase.insertCandidates(
                    handledItems,
                    wordsList,
                    IdentityContentSelector,
                    CandidateCommitAction(this)
                )
                if (handledItems.isNotEmpty()) {
                    CandidateTracker.recordMatch(1, 1)
                }
                LogUtil2.e(TAG, "matchQueryCode full spell return")
                // Returns whenever a full-spell entry exists, even if every content was already
                // shown, so the number and title stages do not run.
                return
            }
        }
        // Number and Chinese conversion only on present type 2, keyed by the raw query code.
        if (presentType == 2 && numberCnMap.entries.size > 0) {
            val phraseList = numberCnMap.findEntry(PhraseKeyMatcher(queryCode))
            if (phraseList != null) {
                val numberItems = LinkedHashMap<Int, List<String>>()
                val cleanList = mutableSetOf<String>()
                val finalList = mutableListOf<Phrase>()
                phraseList.value.forEach {
                    if (cleanList.add(it.title + "#" + it.content!!)
                    ) {
                        finalList.add(it)
                    }
                }
                val phraseTitleContentTimeByKeyExists =
                    finalList.sortedWith(PhraseTimeComparator<Phrase>())

                val phraseTitleContentListByKeyExists = mutableListOf<Phrase>()
                phraseTitleContentTimeByKeyExists.forEach {
                    val content = it.content!!
                    // Unlike the other stages, there is no reinsert exception here: a content
                    // already in the list is always skipped.
                    if (!CandidateTextUtils.containsWord(
                            content,
                            wordsList
                        )) {
                        phraseTitleContentListByKeyExists.add(it)
                    }
                }
                if (phraseTitleContentListByKeyExists.isNotEmpty()) {
                    numberItems[1] = phraseTitleContentListByKeyExists.map { it.content!! }
                }
                CoreCandidateUtilsBase.insertCandidates(
                    numberItems,
                    wordsList,
                    IdentityContentSelector,
                    CandidateCommitAction(this)
                )
                if (numberItems.isNotEmpty()) {
                    CandidateTracker.recordKey(phraseList.key)
                    CandidateTracker.recordMatch(1, 1)
                }
            }
        }
        // Runs after the number stage, so both may insert in one pass.
        if (titleMap.entries.size > 0) {
            val titleItems = LinkedHashMap<Int, List<String>>()
            val commitTexts: LinkedHashSet<String> = LinkedHashSet()
            if (wordsList.isNotEmpty()) {
                // The boolean result is ignored here; any composing match simply lands under key 1
                // of titleItems.
                matchComposingPhrases(wordsList, titleItems, commitTexts)
            }
            // This local map shadows the contentMap field. It maps each candidate word to its
            // index, skipping index 0 and priority-2 entries. A repeated word keeps its last
            // index.
            val contentMap = LinkedHashMap<String, Int>()
            wordsList.forEachIndexed { index, wordInfo ->
                if (index > 0 && wordInfo.triggerPriority != 2 && wordInfo.triggeredPriority != 2) {
                    contentMap.put(wordInfo.getWord(),index)
                }
            }
            val keysList = mutableListOf<Pair<String, Int>>()
            // Only titles exactly equal to a current candidate word qualify; intersect keeps the
            // iteration order of the title keys.
            val intersect = titleMap.entries.keys.intersect(contentMap.keys)
            intersect.forEach {
                val key = contentMap[it]
                if (key != null) {
                    keysList.add(Pair(it,key))
                }
            }
            val keysFilterList = mutableListOf<Pair<String, Int>>()
            keysList.forEach {
                if (it.first.isNotEmpty()) {
                    keysFilterList.add(it)
                }
            }
            var keyIndex = -1
            // Each matching candidate at index i gets its phrases at key i + 1. Since index 0 is
            // excluded, keys start at 2 and never overwrite the composing result at key 1.
            for ((key, index) in keysFilterList) {
                keyIndex = index
                val phraseTitleGetListByKeyExists =
                    titleMap.entries[key] ?: emptySet()
                val phraseTitleContentTimeByKeyExists =
                    phraseTitleGetListByKeyExists.sortedWith(SortComparator(2))
                val phraseTitleContentListByKeyExists = mutableListOf<Phrase>()
                phraseTitleContentTimeByKeyExists.forEach {
                    val content = it.content!!
                    val reinsert = CoreCandidateUtilsBase.shouldReinsert(
                        keyIndex + 1,
                        TAG,
                        content,
                        wordsList
                    )
                    val isExisted = CandidateTextUtils.containsWord(
                            it.content!!,
                            wordsList
                        )
                    if (!isExisted || reinsert) {
                        LogUtil2.e(TAG, "matchQueryCode 222 otherKB collect index:${keyIndex + 1} isExists:$isExisted")
                        // The title is recorded for the source tag only when at least one of its
                        // phrases passes the filter.
                        commitTexts.add(key)
                        phraseTitleContentListByKeyExists.add(it)
                    }
                }
                if (phraseTitleContentListByKeyExists.isNotEmpty()) {
                    titleItems[1 + keyIndex] = phraseTitleContentListByKeyExists.map { it.content!! }
                }

            }
            CoreCandidateUtilsBase.insertCandidates(
                titleItems,
                wordsList,
                IdentityContentSelector,
                CandidateCommitAction(this)
            )
            if (titleItems.isNotEmpty()) {
                val firstOrNull = commitTexts.firstOrNull()
                val tag = firstOrNull ?: "otherKB"
                CandidateTracker.recordSource(tag)
                CandidateTracker.recordMatch(1, 1)
            }

        }

    }

    /**
     * 前后联想词处理
     */
    private fun matchQueryCodeBeforeCursor(wordsList: ArrayList<WordInfo>) {
        val current = ExtractedTextCache.current() ?: return
        System.nanoTime()
        val textLength = current.getTextBeforeCursorLength()
        if (textLength == 0) {
            return
        }
        // Windows of up to 8 characters before the cursor, taken from one snapshot. Each pass asks
        // lastChars for a window of length last, shrinking by one per pass.
        var last: Int = Math.min(textLength, 8)
        val illegal = current.getTextBefore(last)!!
        val keyboardList = LinkedHashMap<Int, List<String>>()

        while (last > 0) {
            val query: String = CoreCandidateUtilsBase.lastChars(illegal, last).trim().toString()
            if (query.isEmpty()){
                last -= 1
                continue
            }
            val noDePhraseTitle = query.removeDe()
            val phraseTitleAllGetEntry =
            titleAllMap.findEntry(PhraseKeyMatcher(query))
            if (phraseTitleAllGetEntry != null) {
                CandidateTracker.recordKey(phraseTitleAllGetEntry.key)

                val phraseTitleMatchList = mutableListOf<Phrase>()
                phraseTitleAllGetEntry.value.forEach {
                    // ADDRESS and HOME_ADDRESS act as aliases: a query equal to either matches
                    // phrases titled with both. Any other query matches only its own title.
                    val homeTitle = if (query == ADDRESS) HOME_ADDRESS else query
                    val addressTitle = if (query != HOME_ADDRESS) query else ADDRESS
                    if (homeTitle == it.title || addressTitle == it.title || query == it.title
                    ) {
                        val content = it.content!!
                        val reinsert = CoreCandidateUtilsBase.shouldReinsert(
                            1,
                            TAG,
                            content,
                            wordsList
                        )
                        val isExisted = CandidateTextUtils.containsWord(
                            it.content!!,
                            wordsList
                        )
                        LogUtil2.e(TAG, "matchQueryCodeBeforeCursor: filtered address match due to keywords, title: " +
                            it.title + " content:" + it.content!! + " isExists:" + isExisted)
                        if (!isExisted || reinsert) {
                            phraseTitleMatchList.add(it)
                        }
                    }
                }
                val phraseTitleContentTimeByKeyExists =
                    phraseTitleMatchList.sortedWith(ReverseSortComparator(2))
                if (phraseTitleContentTimeByKeyExists.isNotEmpty()) {
                    // Key 0 is overwritten by every later window that yields results, so the last
                    // matching window wins.
                    keyboardList[0] = phraseTitleContentTimeByKeyExists.map { it.content!! }
                }
            }
            // A generalized word ends the scan, so shorter windows inside it are never tried.
            if (LexiconServiceHolder.lexiconService.isGeneralizedWordsPlusElements(query) || generalizeWords.contains(
                    noDePhraseTitle
                )) {
                break
            }
            last -= 1
        }
        // Submitted as result type 1 and flagged as a client recommendation.
        submitResults(keyboardList, wordsList, 1, true)
    }

    fun addInterceptedWord(
        displayType: Int,
        itemIndex: Int,
        word: String,
        wordsList: MutableList<WordInfo>,
        positionCommitWord: WordInfo?,
        isClientRecommend: Boolean) {
        // Empty words are ignored, while whitespace-only words pass this check.
        if (word.isEmpty()) {
            return
        }
        val listWord = word.trim()
        // Duplicate check on the trimmed text for this setup pass; the untrimmed word is what gets
        // stored.
        if (insertedTexts.contains(listWord))
            return
        // Marks the triggering candidate so the matchers above skip it on later scans.
        positionCommitWord?.triggerPriority = 2
        // Out-of-range indices are clamped: 9 in a five-element list appends at 5, and -1 inserts
        // at 0.
        val insertIndex = itemIndex.coerceIn(
            minimumValue = 0,
            maximumValue = wordsList.size
        )
        val wordInfo = WordInfo()
        // The displayed text is ellipsized, while the full word is kept as practical content for
        // committing.
        wordInfo.setWord(ellipsize(word))
        wordInfo.setPracticalContent(word)
        wordInfo.source = WordInfo.WORD_SOURCE.CLIENT_INTERCEPT.ordinal
        wordInfo.interceptorType = 1
        wordInfo.displayType = displayType
        wordInfo.triggerWord = positionCommitWord?.getWord() ?: ""
        // Priority 2 and the CLIENT_INTERCEPT source let setup and the matchers recognize and skip
        // this entry.
        wordInfo.triggeredPriority = 2
        wordInfo.isClientRecommend = isClientRecommend
        wordsList.add(insertIndex, wordInfo)
        insertedTexts.add(listWord)
    }

    fun submitResults(
        keyboardList: LinkedHashMap<Int, List<String>>,
        wordsList: ArrayList<WordInfo>,
        resultType: Int,
        isClientRecommend: Boolean) {
        // Same insertion path as commonPhraseCandidate, but with RecommendCommitAction, which also
        // carries the client-recommend flag.
        CoreCandidateUtilsBase.insertCandidates(
            keyboardList,
            wordsList,
            IdentityContentSelector,
            RecommendCommitAction(this, isClientRecommend)
        )
        // The match is recorded when the map has entries, whether or not each content was actually
        // inserted.
        if (keyboardList.isNotEmpty()) {
            CandidateTracker.recordMatch(resultType, 1)
        }
    }

    // 用光标前文本（去掉组合文本）拼接首个候选词匹配常用短语标题
    fun matchComposingPhrases(wordsList: ArrayList<WordInfo>, commitTextMap: LinkedHashMap<Int, List<String>>, commitTexts: LinkedHashSet<String>): Boolean {
        // Requires a non-empty wordsList because first() throws on an empty list; both callers
        // check this first.
        val composingText = ImeController.instance.getComposingText()
        val textCache = ExtractedTextCache.current()
        // The window starts at the text length before the cursor, capped at composing length plus
        // 8. With no snapshot it starts at 0, and only the first candidate alone is tried.
        var i = Math.min(textCache?.getTextBeforeCursorLength() ?: 0, composingText.length + 8)
        var exists = false
        // Counts down to 0 inclusive, from the longest window to the shortest.
        while (-1 < i) {
            var query = CoreCandidateUtilsBase.lastChars(
                textCache?.getTextBefore(i) ?: "", i).trim().toString()
            if (composingText.isNotEmpty()) {
                // The composing text is already before the cursor, so it is stripped before
                // appending the first candidate. Example: text before the cursor ending in xyab,
                // composing ab and candidate C give the title xyC.
                query = query.removeSuffix(composingText)
            }
            val phraseTitle = query + wordsList.first().getWord()
            val noDePhraseTitle = phraseTitle.removeDe()
            val phraseTitleAllGetEntry = titleAllMap.findEntry(PhraseKeyMatcher(phraseTitle))
            if (phraseTitleAllGetEntry != null) {

                val cleanList = mutableSetOf<String>()
                val finalList = mutableListOf<Phrase>()
                phraseTitleAllGetEntry.value.forEach {
                    if (cleanList.add(it.title + "#" + it.content!!)
                    ) {
                        finalList.add(it)
                    }
                }
                val phraseTitleContentTimeByKeyExists =
                    finalList.sortedWith(MultiComparator(3))
                val phraseTitleContentListByKeyExists = mutableListOf<Phrase>()
                for (item in phraseTitleContentTimeByKeyExists) {
                    val homeTitle = if (phraseTitle == ADDRESS) HOME_ADDRESS else phraseTitle
                    val addressTitle = if (phraseTitle != HOME_ADDRESS) phraseTitle else ADDRESS
                    if (homeTitle == item.title || addressTitle == item.title || phraseTitle == item.title
                    ) {
                        val reinsert = CoreCandidateUtilsBase.shouldReinsert(
                            1,
                            TAG,
                            item.content!!,
                            wordsList
                        )
                        val isExisted = CandidateTextUtils.containsWord(
                            item.content!!,
                            wordsList
                        )
                        LogUtil2.e(TAG, "matchQueryCode: filtered address match due to keywords, title: " +
                            item.title + " content:" + item.content!! + " reinsert:" + reinsert)
                        if (!isExisted || reinsert) {
                            phraseTitleContentListByKeyExists.add(item)
                        }
                        // Set on any exact title hit, even when every content was filtered out,
                        // which stops the loop after this window.
                        exists = true
                    }
                }
                if (phraseTitleContentListByKeyExists.isNotEmpty()) {
                    // Only the longest matching window reaches the map, because the loop breaks
                    // right after a hit.
                    commitTextMap.put(1, phraseTitleContentListByKeyExists.map { it.content!! })
                    commitTexts.add(phraseTitle)
                }
            }
            // A generalized word also stops the loop and returns true, which makes
            // commonPhraseCandidate return early.
            if (LexiconServiceHolder.lexiconService.isGeneralizedWordsPlusElements(phraseTitle) || generalizeWords.contains(noDePhraseTitle)) {
                exists = true
                break
            }
            if (exists) break
            i -= 1
        }
        return exists
    }

    companion object {
        private const val TAG = "CandidateInterceptorCommonPhrase"

        /**
         * Titles that match each other in the before-cursor and composing matchers.
         */
        private const val ADDRESS = "\u5730\u5740"
        private const val HOME_ADDRESS = "\u5bb6\u5ead\u5730\u5740"

        /**
         * Positions in the flag array from isCandidateFunctionEnabled; setup requires at least
         * four entries.
         */
        private const val COMMON_PHRASE_FUNC_INDEX: Int = 0
        private const val RELATIVE_FUNC_INDEX: Int = 1
        private const val CN_PLACE_INDEX: Int = 2
        private const val PERSONAL_VOCAB_INDEX: Int = 3
    }
}
