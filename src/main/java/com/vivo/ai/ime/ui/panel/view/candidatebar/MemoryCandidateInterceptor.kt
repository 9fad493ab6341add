/*
 * Inserts a user's saved personal entries (ComposePerson records) into the candidate bar as
 * intercepted candidates, chosen by matching the current candidates, the composing text, the
 * query, or the text before the cursor. init loads six lookup structures from the keyboard cache
 * service, and isEnabled gates the whole feature. setup runs on each candidate update. When real
 * engine candidates exist and none is a recommendation, it takes the candidate-driven content and
 * title paths and returns. Otherwise it takes the association paths that scan text before the
 * cursor. All direct insertions pass through insertDistinctPersons and insertCandidate, which
 * share insertedContents so a trimmed content goes in at most once per setup call.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.content.Context
import app.engine.state.CandidateWords
import com.vivo.ai.ime.db.bean.ComposePerson
import com.vivo.ai.ime.db.bean.removeDe
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.module.api.editbar.EditBarApi
import com.vivo.ai.ime.module.api.editbar.EditBarType
import app.util2.CandidateEmojiCache
import util.LogUtil
import app.util2.MultiValueMap
import app.utils.ExtractedTextCache
import engine.result.CoreEngine
import engine.result.EngineRequest
import formfill.FormFillServiceHolder
import ime.present.ImeController
import ime.present.PresentManager
import app.service.KeyboardCacheServiceHolder
import app.service.LexiconServiceHolder

/**
 * 记忆候选拦截器
 */
class MemoryCandidateInterceptor : CandidateUtils(), CandidatePlugin {
    /**
     * TAG doubles as the plugin name returned by getName and as the log tag.
     */
    companion object {
        private const val TAG = "CandidateInterceptorVMemory"

        /**
         * Longest text before the cursor that content association examines; with the cursor at 20
         * the scan starts at 11 characters, and with the cursor at 4 it starts at 4.
         */
        private const val MAX_CONTENT_LENGTH = 11
        /**
         * Longest text before the cursor tried by title association; matchComposingText adds the
         * composing text length to it, so 3 composing characters allow an 11-character window.
         */
        private const val MAX_COMPOSING_LENGTH_NORMAL = 8

        /**
         * 从 index 开始跳过拦截器已插入的候选（interceptorType 为 1 或 2），返回可插入的位置
         */
        @JvmStatic
        fun nextInsertIndex(index: Int, candidateList: ArrayList<WordInfo>): Int {
            // Walks right from index over consecutive intercepted entries. For interceptorType
            // values [0,2,1,0] and index 1 it returns 3. An index at or past the end, or a
            // negative one, comes back unchanged, so callers may receive size or larger;
            // insertCandidate clamps such values.
            var position = index
            while (position >= 0 && position < candidateList.size) {
                val interceptorType = candidateList[position].interceptorType
                if (interceptorType != 1 && interceptorType != 2) {
                    break
                }
                position++
            }
            return position
        }
    }

    override fun getName(): String = TAG
    /**
     * Priority 3 is this plugin's place among CandidatePlugin instances, compared by whoever
     * orders plugins.
     */
    override fun getPriority(): Int = 3

    /**
     * Trimmed contents inserted during the current setup call, in insertion order. It is shared by
     * every match path, so a content added by one path is refused by the later ones.
     */
    private val insertedContents = linkedSetOf<String>()

    /**
     * Each map starts empty and is replaced in init. Every path checks entries.size or findEntry
     * before merging, so before init nothing is matched.
     */
    private var contentMap = MultiValueMap<String, ComposePerson>()
    private var titleMap = MultiValueMap<String, ComposePerson>()
    private var titleAllMap = MultiValueMap<String, ComposePerson>()
    private var numberMap = MultiValueMap<String, ComposePerson>()
    private var cnTitleFullSpellMap = MultiValueMap<String, ComposePerson>()
    /**
     * Terms that end a suffix scan early, checked alongside the lexicon service's generalized-word
     * test.
     */
    private var generalizeWords = listOf<String>()

    /**
     * All six structures come from one service read. Later cache changes are seen only if init
     * runs again.
     */
    override fun init(context: Context) {
        val service = KeyboardCacheServiceHolder.keyboardCacheService
        titleMap = service.queryTitleMap()
        cnTitleFullSpellMap = service.queryCnTitleFullSpellMap()
        contentMap = service.queryContentMap()
        titleAllMap = service.queryTitleAllMap()
        numberMap = service.queryNumberMap()
        generalizeWords = service.queryGeneralizeMap()

        LogUtil.info(
            TAG,
            "init titleCodeMapSize:${cnTitleFullSpellMap.entries.size} titleMapSize:${titleMap.entries.size}contentMapSize:${titleAllMap.entries.size}numberMapSize:${numberMap.entries.size}mContentMap:${contentMap.entries.size}"
        )
    }

    /**
     * The feature is active only if the cache service is enabled and form fill does not report
     * encryption. The log is written only when it is off.
     */
    override fun isEnabled(context: Context): Boolean {
        val enabled: Boolean = KeyboardCacheServiceHolder.keyboardCacheService.isEnabled(context)
        val encrypt: Boolean = FormFillServiceHolder.service.isEncrypt()
        if (!enabled || encrypt) {
            LogUtil.info(
                TAG,
                "isEnabled enable:$enabled encrypt:$encrypt"
            )
        }
        return enabled && !encrypt
    }

    /**
     * The guards run in order. If the common-phrase edit helper is showing, the method returns
     * before insertedContents is cleared, so the previous call's set survives. An engine status of
     * -1 or fewer than four function flags also ends the call with no insertion.
     */
    override fun setup(context: Context, candidateWords: CandidateWords) {
        val service = EditBarApi.instance
        if (service.getEditHelper(EditBarType.CommonPhrase).isShowing()) {
            LogUtil.info(TAG, "intercept ImeEditHelper")
            return
        }
        insertedContents.clear()
        val mCandidateList = candidateWords.words
        // Computed before the guards because it selects between the candidate-driven branch and
        // the association branch below.
        val hasRecommend = mCandidateList.any { word -> word.isFromRecommend }
        if (CoreEngine.instance.requestSync(EngineRequest.GET_CURRENT_STATUS, null).currentStatus == -1) {
            return
        }
        val presentManager = PresentManager.instance
        val presentType = presentManager.currentPresentType
        val candidateFunction: BooleanArray =
            presentManager.currentPresent.isCandidateFunctionEnabled()
        // Indices 0 to 3 are read next, so a shorter array would throw; such a present gets no
        // memory candidates.
        if (candidateFunction.size < 4) {
            return
        }
        val isTitleMatchEnabled = candidateFunction[0]
        val isTitleAssociateEnabled = candidateFunction[1]
        val isContentCandidateEnabled = candidateFunction[2]
        val isContentAssociateEnabled = candidateFunction[3]
        LogUtil.info(
            TAG,
            "intercept presentType:$presentType" +
                    ".isTitleMatchEnabled:$isTitleMatchEnabled" +
                    ",isTitleAssociateEnabled:$isTitleAssociateEnabled" +
                    ",isContentCandidateEnabled:$isContentCandidateEnabled" +
                    ",isContentAssociateEnabled:$isContentAssociateEnabled"
        )


        // True when at least one candidate did not come from CLIENT_INTERCEPT. With such a
        // candidate and no recommendation, the branch below runs and ends at the return, so the
        // association paths run only for an empty list, an all-intercepted list, or a list with a
        // recommendation.
        val hasCleanCandidate = mCandidateList.filter {
            it.source != WordInfo.WORD_SOURCE.CLIENT_INTERCEPT.ordinal
        }.isNotEmpty()
        if (hasCleanCandidate && !hasRecommend) {
            //match contentMap persons
            if (isContentCandidateEnabled && mCandidateList.isNotEmpty() && contentMap.entries.size != 0) {
                System.nanoTime()

                // Note: 第一次匹配表情
                val emojiMap = mCandidateList.withIndex()
                    .filter { (_, word) ->
                        word.triggerPriority != 1 && word.triggeredPriority != 1 && word.word.isNotEmpty() && CandidateEmojiCache.containsEmoji(
                            word.word
                        )
                    }
                    .associate { (index, word) -> word.word to index }

                //Note: 第二次匹配非表情且长度不少于3的词条
                val fullMatchMap = mCandidateList.withIndex()
                    .filter { (_, word) ->
                        word.triggerPriority != 1 && word.triggeredPriority != 1 && word.word.isNotEmpty() && !CandidateEmojiCache.containsEmoji(
                            word.word
                        ) && word.word.length >= 3
                    }
                    .associate { (index, word) -> word.word to index }

                val emojiMatched =
                    contentMap.mergeByPriority(
                        ComposePersonOwnerFilter,
                        ComposePersonTimeGetter,
                        EmojiPairMapper(emojiMap, mCandidateList)
                    )
                // Each element destructures into content, candidate index and trigger word.
                // Full-word matches come first and emoji matches follow them.
                val matchedPersons =
                    contentMap.mergeByPriority(
                        OwnerPredicate,
                        ImportedTimeSelector,
                        CandidateMatchMapper(fullMatchMap, mCandidateList)
                    ) + emojiMatched

                if (matchedPersons.isNotEmpty()) {
                    val prefixCandidates = matchedPersons.map { (content, index, triggerWord) ->
                        val reinsert = addBlackList(index, TAG, content, mCandidateList)
                        val trueIndex = nextInsertIndex(index + 1, mCandidateList)
                        LogUtil.info(
                            TAG,
                            "matchContentPrefix index:$trueIndex content"
                        )

                        val isExisted = containsWord(content, mCandidateList)
                        if (!isExisted || reinsert) {
                            // Only the content is carried into the new person; the other
                            // constructor fields are blank, false or zero.
                            ComposePerson("", content, false, false, "", 0) to trueIndex
                        } else null
                    }.filterNotNull()

                    // 按index分组，保持原顺序插入
                    val group = linkedMapOf<Int, MutableList<ComposePerson>>()
                    for ((p, idx) in prefixCandidates) {
                        group.getOrPut(idx) { mutableListOf() }.add(p)
                    }
                    // The groups go in from the last position back, so no index shifts; a content
                    // in two groups is kept in the first, as when they went in in order.
                    val grouped = mutableSetOf<String>()
                    // Contents are compared trimmed, so "x" and " x" in different groups count as
                    // one content.
                    group.values.forEach { list -> list.retainAll { grouped.add(it.content.trim()) } }
                    var inserted = false
                    // Example: groups at 2 and 5 are inserted at 5 first, and then at 2, which is
                    // still correct because nothing before it moved.
                    for ((insertIndex, list) in group.entries.sortedByDescending { it.key }) {
                        if (list.isEmpty()) continue
                        insertDistinctPersons(list, mCandidateList, type = 2, index = insertIndex)
                        inserted = true
                    }

                    if (inserted) {
                        CandidateTracker.trackPositionEvent(2, 2)
                    }
                }
            }
            if (isTitleMatchEnabled) {
                // lastInput feeds the full-spell lookup, and query feeds the number-map lookup.
                val prefix = candidateWords.lastInput
                val beforeText = candidateWords.query

                System.nanoTime()
                // Present type 11 skips both the composing-text match and the full-spell match.
                if (presentType != 11 && cnTitleFullSpellMap.entries.size > 0) {
                    val filteredPairs = linkedMapOf<Int, MutableList<ComposePerson>>()
                    val matchedKey = linkedSetOf<String>()
                    if (mCandidateList.isNotEmpty()) {
                        // A true result means a title matched or a generalized word stopped the
                        // scan. The collected pairs are flushed and setup ends, so the full-spell,
                        // number and title-map steps are skipped.
                        if (matchComposingText(
                                mCandidateList,
                                filteredPairs,
                                matchedKey
                            )
                        ) {
                            flushMatches(mCandidateList, filteredPairs, matchedKey)
                            return
                        }
                    }

                    // findEntry serves only as an existence test before the heavier merge.
                    if (cnTitleFullSpellMap.findEntry(AlignInfoComposePersonFilter(prefix)) != null) {
                        val matchCode =
                            cnTitleFullSpellMap.mergeByPriority(
                                ComposePersonOwnerFilter2,
                                ImportedTimeSelector,
                                DuplicatePersonFilter(
                                    prefix
                                )
                            )
                        // Every eligible person shares this index, so grouped holds at most one
                        // list and the persons go in consecutively after the first real candidate.
                        val insertIndex = nextInsertIndex(1, mCandidateList)
                        val eligible = matchCode.mapNotNull { person ->
                            val reinsert = addBlackList(
                                1,
                                TAG,
                                person.content,
                                mCandidateList
                            )
                            // The copy keeps every field, including content, unchanged.
                            val cloned = person.copy(content = person.content)
                            val isExisted = containsWord(person.content, mCandidateList)
                            LogUtil.info(
                                TAG,
                                "matchQueryCode full spell content isExists:$isExisted reinsert:$reinsert"
                            )
                            if (!isExisted || reinsert) {
                                cloned to insertIndex
                            } else {
                                null
                            }
                        }
                        val grouped = linkedMapOf<Int, MutableList<ComposePerson>>()
                        for ((p, idx) in eligible) {
                            grouped.getOrPut(idx) { mutableListOf() }.add(p)
                        }
                        var inserted = false
                        for ((idx, list) in grouped) {
                            if (list.isEmpty()) continue
                            val type = if (idx == 0) 1 else 2
                            insertDistinctPersons(list, mCandidateList, type = type, index = idx)
                            inserted = true
                        }
                        if (inserted) {
                            CandidateTracker.trackPositionEvent(1, 2)
                        }
                        LogUtil.info(
                            TAG,
                            "matchQueryCode quanpin return"
                        )
                        // A full-spell hit ends setup, even when every match was filtered out, so
                        // the number and title-map steps never run after it.
                        return
                    }
                }
                // Present type 2 matches the query against the number map. Unlike the other paths
                // there is no addBlackList call, so content already in the list is skipped
                // outright.
                if (presentType == 2) {
                    if (numberMap.entries.size != 0) {
                        val entry =
                            numberMap.findEntry(PersonKeyMatcher(beforeText))
                        if (entry != null) {
                            val composePersons =
                                numberMap.mergeByPriority(
                                    OwnerPersonSelector2,
                                    ImportedTimeSelector3,
                                    DuplicatePersonFilter(
                                        beforeText
                                    )
                                )
                            val candidates = mutableListOf<Pair<ComposePerson, Int>>()
                            val insertIndex = nextInsertIndex(1, mCandidateList)
                            for (person in composePersons) {
                                LogUtil.info(TAG, "matchQueryCode pinyin9 insert content")
                                val isExisted = containsWord(person.content, mCandidateList)
                                if (!isExisted) {
                                    candidates.add(person to insertIndex)
                                }
                            }
                            val group = linkedMapOf<Int, MutableList<ComposePerson>>()
                            for ((p, idx) in candidates) {
                                group.getOrPut(idx) { mutableListOf() }.add(p)
                            }
                            var inserted = false
                            for ((idx, list) in group) {
                                if (list.isEmpty()) continue
                                insertDistinctPersons(list, mCandidateList, type = 2, index = idx)
                                inserted = true
                            }
                            if (inserted) {
                                CandidateTracker.trackPositionEvent(1, 2)
                                // Reports the matched number-map key along with the position
                                // event.
                                CandidateTracker.trackCommonPhraseResult(entry.key)
                            }
                        }
                    }
                }
                // This block calls matchComposingText again and ignores its result. Anything it
                // collects into filteredPairs is flushed together with the title-map matches.
                if (titleMap.entries.size > 0) {
                    val filteredPairs = linkedMapOf<Int, MutableList<ComposePerson>>()
                    val matchedKey = linkedSetOf<String>()
                    if (mCandidateList.isNotEmpty()) {
                        matchComposingText(mCandidateList, filteredPairs, matchedKey)
                    }
                    // Maps each candidate word, with removeDe applied, to its index. Position 0
                    // and triggered entries are skipped, and for duplicate keys the later index
                    // wins.
                    val positions = mCandidateList.withIndex()
                        .filter { (i, word) ->
                            i > 0 && word.triggerPriority != 1 && word.triggeredPriority != 1
                        }
                        .associate { (i, word) -> word.word.removeDe() to i }

                    // Keeps only titleMap keys that equal one of those candidate words, paired
                    // with the candidate's position.
                    val index = titleMap.entries.keys
                        .mapNotNull { word -> positions[word]?.let { pos -> word to pos } }
                        .filter { (word, _) -> word.isNotEmpty() }
                    index.forEach { (word, pos) ->
                        val list =
                            titleMap.mergeByPriority(
                                OwnerPersonSelector2,
                                ImportedTimeSelector4,
                                TextMatchFilter(
                                    word
                                )
                            )
                        // Insert just after the matching candidate, past intercepted entries.
                        val insertIndex = nextInsertIndex(pos + 1, mCandidateList)

                        val filteredList = list.filter { person ->
                            val reinsert = addBlackList(
                                insertIndex,
                                TAG,
                                person.content,
                                mCandidateList
                            )
                            val isExisted = containsWord(person.content, mCandidateList)
                            LogUtil.info(
                                TAG,
                                "matchQueryCode otherKB collect index:$insertIndex content  isExists:$isExisted reinsert:$reinsert"
                            )
                            if (!isExisted || reinsert) {
                                // Records the key that produced at least one insertable person;
                                // flushMatches reports the first recorded key.
                                matchedKey.add(word)
                                true
                            } else {
                                false
                            }
                        }
                        if (filteredList.isNotEmpty()) {
                            // Assignment replaces any list already stored at the same index,
                            // including one collected by matchComposingText.
                            filteredPairs[insertIndex] = filteredList.toMutableList()
                        }
                    }
                    flushMatches(mCandidateList, filteredPairs, matchedKey)
                }
            }
            return
        }
        // Content association matches contentMap against trailing pieces of the text before the
        // cursor.
        if (isContentAssociateEnabled) {
            System.nanoTime()
            LogUtil.info(
                TAG,
                "matchContentBeforeCursor mContentMap:${contentMap.entries.size}"
            )
            if (contentMap.entries.size != 0) {
                // With no text cache instance, the step is skipped silently.
                ExtractedTextCache.getInstance()?.let { it ->
                    val beforeCursor: Int = it.cursorPosition()
                    if (beforeCursor != 0) {
                        var end = MAX_CONTENT_LENGTH.coerceAtMost(beforeCursor)

                        // contentMap.mergeByPriority 封装
                        fun mergeContent(content: String) = contentMap.mergeByPriority(
                            SelfOwnedPersonFilter, ImportedTimeGetter, PersonTextMatcher(content)
                        )

                        // Tries the trailing end characters before the cursor, from the longest
                        // down to 1, so longer matches come first in the result. Text without an
                        // emoji needs at least 3 characters after removeDe; for example, with the
                        // cursor at 5 the lengths 5, 4 and 3 are merged, while a 2-character plain
                        // piece is skipped.
                        val result = buildList {
                            while (end > 0) {
                                val raw = it.getTextBefore(end)!!.trim().toString()
                                val cleanText = raw.removeDe()
                                if (cleanText.isNotEmpty()) {
                                    val minLength = if (CandidateEmojiCache.containsEmoji(cleanText))
                                        1
                                    else
                                        3

                                    if (cleanText.length >= minLength) {
                                        addAll(mergeContent(cleanText))
                                    }
                                }
                                end--
                            }
                        }

                        if (result.isNotEmpty()) {
                            // These persons go at the front, after any leading intercepted
                            // entries.
                            val insertIndex = nextInsertIndex(0, mCandidateList)

                            // Each result pairs the matched text with a person. The person is
                            // copied with its content replaced by that text and is dropped if the
                            // text is already a candidate.
                            val prepared = result.mapNotNull { (contentText, pair) ->
                                val isExist = containsWord(
                                    contentText,
                                    mCandidateList
                                )
                                LogUtil.info(TAG, "matchContentBeforeCursor success suffix isExists:$isExist")
                                if (!isExist) pair.copy(content = contentText) else null
                            }
                            if (prepared.isNotEmpty()) {
                                // The true flag reaches insertCandidate as clientRecommend, so
                                // these entries carry isClientRecommend.
                                insertDistinctPersons(
                                    prepared,
                                    mCandidateList,
                                    type = 2,
                                    index = insertIndex,
                                    addTriggerBlacklist = true
                                )
                                CandidateTracker.trackPositionEvent(2, 2)
                            }
                        }
                    }
                }
            }
        }
        // Runs independently of content association, so both can insert during one call.
        if (isTitleAssociateEnabled) {
            LogUtil.info(
                TAG,
                "matchQueryCodeBeforeCursor mContentCodeMap:${titleAllMap.entries.size}"
            )
            if (titleAllMap.entries.size != 0) {
                ExtractedTextCache.getInstance()?.let { it ->
                    val beforeCursor: Int = it.cursorPosition()
                    if (beforeCursor != 0) {
                        // 从光标前最多 MAX_COMPOSING_LENGTH_NORMAL 个字符开始尝试
                        var maxLen = MAX_COMPOSING_LENGTH_NORMAL.coerceAtMost(beforeCursor)
                        // Read once at the maximum length; shorter suffixes are cut from this
                        // string in the loop.
                        val getBeforeCursor = it.getTextBefore(maxLen)!!
                        System.nanoTime()
                        val result = linkedMapOf<Int, MutableList<ComposePerson>>()

                        // 从长到短尝试匹配各种后缀，这样可以优先匹配更长的词
                        while (maxLen > 0) {
                            // 从光标前 maxLen 个字符中取出最后 maxLen 个字符
                            val sub = takeLastChars(getBeforeCursor, maxLen).trim().toString()
                            val txt = sub.removeDe()

                            if (txt.isNotEmpty()) {
                                // 检查是否能匹配到 titleAllMap 中的键
                                val entry = titleAllMap.findEntry(PersonKeyMatcher(txt))
                                // Reports every matched suffix, even if none of its persons end up
                                // inserted.
                                if (entry != null) {
                                    CandidateTracker.trackVMemoryResult(txt)
                                    val list =
                                        titleAllMap.mergeByPriority(
                                            OwnerPersonFilter, ImportedTimeSelector5, TextMatchFilter(
                                                txt
                                            )
                                        )

                                    // The candidate list is not changed inside this loop, so every
                                    // iteration gets the same index and result ends up with one
                                    // list that gathers all suffix matches.
                                    val insertIndex = nextInsertIndex(0, mCandidateList)

                                    val filtered = mutableListOf<ComposePerson>().let { acc ->
                                        for (person in list) {
                                            // 地址类特殊处理
                                            val fullAddressTitle = if (txt == "\u5730\u5740") "\u5bb6\u5ead\u5730\u5740" else txt
                                            val shortAddressTitle = if (txt == "\u5bb6\u5ead\u5730\u5740") "\u5730\u5740" else txt
                                            if (fullAddressTitle == person.title
                                                || shortAddressTitle == person.title
                                                || txt == person.title
                                            ) {
                                                // Reinsert lets a person through even when its
                                                // content is already a candidate.
                                                val reinsert = addBlackList(1, TAG, person.content, mCandidateList)
                                                val isExisted = containsWord(person.content,
                                                    mCandidateList
                                                )
                                                LogUtil.info(
                                                    TAG,
                                                    "matchQueryCodeBeforeCursor: filtered address match due to keywords, title: ${person.title}"
                                                )
                                                if (!isExisted || reinsert) acc.add(person)
                                            }
                                        }
                                        acc
                                    }
                                    if (filtered.isNotEmpty()) {
                                        result.getOrPut(insertIndex) { mutableListOf() }.addAll(filtered)
                                    }
                                }

                                // 命中泛化词时提前终止
                                if (LexiconServiceHolder.lexiconService.isGeneralizedWordsPlusElements(
                                        txt
                                    ) || generalizeWords.contains(txt)
                                ) {
                                    break
                                }
                            }

                            --maxLen
                        }

                        // 按顺序插入结果
                        dispatchDedupedCandidates(result, mCandidateList, ComposeContentSelector, CandidateSelectAction(this, true))
                        if (result.isNotEmpty()) {
                            CandidateTracker.trackPositionEvent(1, 2)
                        }
                    }
                }
            }
        }
    }

    // 统一封装 match 处理，供多个输入路径复用
    fun flushMatches(
        mCandidateList: ArrayList<WordInfo>,
        filteredPairs: LinkedHashMap<Int, MutableList<ComposePerson>>,
        matchedKey: LinkedHashSet<String>
    ) {
        dispatchDedupedCandidates(filteredPairs, mCandidateList, PersonContentSelector, CandidateSelectAction2(this))
        if (filteredPairs.isNotEmpty()) {
            val source = matchedKey.firstOrNull() ?: "otherKB"
            CandidateTracker.trackVMemoryResult(source)
            CandidateTracker.trackPositionEvent(1, 2)
        }
    }

    /**
     * Builds a probe from the text before the cursor, minus the composing text, followed by the
     * first candidate word, and looks it up in titleAllMap from the longest window down to zero.
     * The caller must pass a non-empty list, because first() throws on an empty one. For example,
     * with composing text of length 2 and the cursor at 20, maxLen starts at min(20, 10) = 10 and
     * the last try, at 0, probes the first candidate word alone.
     */
    fun matchComposingText(
        mCandidateList: ArrayList<WordInfo>,
        filteredPairs: LinkedHashMap<Int, MutableList<ComposePerson>>,
        matchedKey: LinkedHashSet<String>
    ): Boolean {
        val composingText = ImeController.instance.composingText
        val textCache = ExtractedTextCache.getInstance()

        // With no text cache the length is 0, so only the bare first candidate word is probed.
        val beforeCursorLength = textCache?.cursorPosition() ?: 0
        var maxLen = beforeCursorLength.coerceAtMost(composingText.length + MAX_COMPOSING_LENGTH_NORMAL)
        var matched = false
        while (maxLen > -1) {
            var raw = takeLastChars(textCache?.getTextBefore(maxLen) ?: "", maxLen).trim().toString()
            if (composingText.isNotEmpty()) {
                // The composing text is already part of the editor text; removing it stops it from
                // being counted twice alongside the candidate.
                raw = raw.removeSuffix(composingText)
            }
            val candidate = raw + mCandidateList.first().word

            val cleanCandidate = candidate.removeDe()
            // The lookup uses the removeDe form, while the title checks below also compare the raw
            // probe.
            val titleEntry = titleAllMap.findEntry(EntryKeyMatcher(cleanCandidate))

            if (titleEntry != null) {
                val list = titleAllMap.mergeByPriority(
                    ComposePersonOwnerCheck, ComposePersonTimeSelector, PersonDedupMapper(cleanCandidate)
                )

                val insertIndex = nextInsertIndex(1, mCandidateList)

                val filtered = list.filter { p ->
                    val fullAddressTitle = if (candidate == "地址") "家庭地址" else candidate
                    val shortAddressTitle = if (candidate == "家庭地址") "地址" else candidate
                    if (fullAddressTitle == p.title ||
                        shortAddressTitle == p.title ||
                        cleanCandidate == p.title) {
                        val reinsert = addBlackList(insertIndex, TAG, p.content, mCandidateList)
                        val isExisted = containsWord(p.content, mCandidateList)
                        LogUtil.info(TAG, "matchQueryCode: filtered address match due to keywords, title: ${p.title} isExists:$isExisted reinsert:$reinsert")
                        // Any title hit stops the scan, even if every hit is then excluded as
                        // already present.
                        matched = true
                        !isExisted || reinsert
                    } else false
                }
                if (filtered.isNotEmpty()) {
                    filteredPairs[insertIndex] = filtered.toMutableList()
                    matchedKey.add(candidate)
                }
            }

            // A generalized term also ends the scan and makes the method return true, even with
            // nothing collected.
            if ((LexiconServiceHolder.lexiconService.isGeneralizedWordsPlusElements(candidate) || generalizeWords.contains(cleanCandidate))) {
                matched = true
                break
            }
            // The first window that matches wins, so the longest matching context is used.
            if (matched) break
            --maxLen
        }
        return matched
    }

    /**
     * 按内容去重后依次插入到候选栏
     * @param personList 人物
     * @param mCandidateList 候选栏列表
     * @param index 起始插入位置
     */
    private fun insertDistinctPersons(
        personList: List<ComposePerson>,
        mCandidateList: MutableList<WordInfo>,
        type: Int,
        index: Int,
        addTriggerBlacklist: Boolean = false
    ) {
        // Drops exact duplicate contents within this batch; insertCandidate then also rejects
        // trimmed duplicates from earlier inserts in this setup call.
        val seen = mutableSetOf<String>()
        val uniquePersons = personList.filter { seen.add(it.content) }

        // The offset grows only when the list actually grew. For A, B and C at index 3, with B
        // rejected, A goes to 3 and C to 4, leaving no gap.
        var offset = 0
        uniquePersons.forEach { person ->
            val sizeBefore = mCandidateList.size
            insertCandidate(
                type,
                index + offset,
                person.content,
                mCandidateList,
                null,
                addTriggerBlacklist
            )
            if (mCandidateList.size > sizeBefore) offset++
        }
    }

    /**
     * 向候选栏插入指定内容
     * @param type 展示类型
     * @param index 位置
     * @param content 内容
     * @param mCandidateList 候选栏列表
     * @param clientRecommend 是否为客户端推荐
     * **/
    fun insertCandidate(
        type: Int,
        index: Int,
        content: String,
        mCandidateList: MutableList<WordInfo>,
        triggerTriple: WordInfo?,
        clientRecommend: Boolean
    ) {
        // An empty or already inserted trimmed content is ignored. The trigger word, if given, is
        // marked so later scans skip it.
        if (content.isEmpty()) return
        val normalized = content.trim()
        if (insertedContents.contains(normalized)) {
            LogUtil.info(TAG, "insertIntoList: skip duplicate content globally")
            return
        }
        triggerTriple?.triggerPriority = 1

        // Clamps the position into the valid range; for a list of size 4, index 9 becomes 4
        // (append) and -1 becomes 0.
        val safeIndex = index.coerceIn(0, mCandidateList.size)
        val newInterceptedCandidate = WordInfo().apply {
            // The displayed word is ellipsized, while setPracticalContent receives the full
            // content.
            word = ellipsize(content)
            setPracticalContent(content)
            source = WordInfo.WORD_SOURCE.CLIENT_INTERCEPT.ordinal
            // interceptorType 2 makes nextInsertIndex step past this entry, and triggeredPriority
            // 1 keeps it out of later matching scans in setup.
            interceptorType = 2
            displayType = type
            triggerWord = triggerTriple?.word ?: ""
            triggeredPriority = 1
            isClientRecommend = clientRecommend
        }

        mCandidateList.add(safeIndex, newInterceptedCandidate)
        // Recorded only after a successful add, so the rejection check above covers this entry in
        // all later paths of the same setup call.
        insertedContents.add(normalized)
    }

}
