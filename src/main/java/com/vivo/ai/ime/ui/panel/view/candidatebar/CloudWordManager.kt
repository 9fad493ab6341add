/*
 * Holds cloud suggestion results for the candidate bar. It picks one best cloud word to show,
 * keeps the cloud words not yet among the candidates, and caches association words keyed by cloud
 * words so they can be prepended to the shared candidate list. updateCloudWords drives each round:
 * it stores the words and input text, merges the cache, then runs updateBestCloudWord and
 * memorizeTopCloudWords in that order. recordCommitText keeps the last two commits, which
 * shouldSkipAssociation reads.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.text.TextUtils
import candidate.CandidateServiceLocator
import candidate.CandidateWordList
import com.vivo.ai.ime.engine.bean.CloudWordInfo
import com.vivo.ai.ime.engine.bean.ComposingInfo
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.ui.panel.TopBarWidget
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController
import com.vivo.ai.ime.ui.panel.view.external.ExternalWordController
import com.vivo.ai.ime.vcodeless.PluginAgent
import engine.result.CoreEngine
import engine.result.EngineCommand
import engine.result.EngineRequest
import engine.EngineResultHandler
import ime.present.ImeController
import ime.present.PresentManager
import app.util2.LogUtil2
import app.util2.PerfTrace
import java.util.Hashtable
import kotlin.math.min

class CloudWordManager {
    /**
     * updateCloudWords returns at once unless both views are set; candidateView also gives the
     * visible range that updateBestCloudWord uses.
     */
    var candidateBar: CandidateBar? = null
    var candidateView: CandidateView? = null
    private var cloudWords: List<CloudWordInfo?>? = null
    /**
     * The prevWord of the latest updateCloudWords; the engine's remaining input must end this text
     * for the cloud words to apply.
     */
    private var inputText: String? = null
    private var bestWord: WordInfo? = null
    /** Punctuation marks: a recommended word that follows one gets no punctuation put before it. */
    var excludedPrefixes: Sequence<String>? = sequenceOf("，", "。", "？", "！", "：", "；", "、", ",", ".", "?", "!")
    private var previousCommitText: CharSequence? = null
    private var lastCommitText: CharSequence? = null
    /**
     * Cleared by updateCloudWords and rebuilt by updateBestCloudWord only when it picks a best
     * word.
     */
    val filteredCloudWords = ArrayList<CloudWordInfo?>()
    /**
     * Reset to an empty CloudWordInfo by updateCloudWords and replaced only when
     * updateBestCloudWord picks a word.
     */
    var bestWordInfo: CloudWordInfo = CloudWordInfo()
    /** The cloud's words as the candidate bar promotes them (the list that updateCloudWords keeps). */
    var unigramCloudList: List<CloudWordInfo?>?
        get() = cloudWords
        set(value) {
            cloudWords = value
        }
    /** The engine's word that goes before the first candidate when the bar expands. */
    var mergeBeforeFirstWordInfo: WordInfo? = null
    /**
     * Maps a cloud word to the association words that findCachedWords returns when the text
     * matches that key's word.
     */
    private val cloudWordMap: Hashtable<CloudWordInfo, ArrayList<CloudWordInfo>> =
        Hashtable<CloudWordInfo, ArrayList<CloudWordInfo>>()

    private val MAX_CACHE_SIZE = 1000

    fun clearCommitText() {
        previousCommitText = null
        lastCommitText = null
    }

    companion object {
        val instance: CloudWordManager
            @JvmName("instance") get() = SingletonHolder.instance

        /** The shared manager, as callers reach it. */
        @JvmStatic
        fun getInstance(): CloudWordManager = SingletonHolder.instance

        @JvmStatic
        fun insertWord(index: Int, wordInfo: WordInfo) = addCandidateAt(index, wordInfo)

        /**
         * Inserts into the shared candidate list and sends the engine the same adjusted index.
         * Starting from index, the position moves past consecutive entries of interceptor type 1
         * or 2: types [1, 2, 0] with index 0 insert at 2. An index equal to the size appends; one
         * below 0 or above the size makes add throw before the engine is told.
         */
        fun addCandidateAt(index: Int, wordInfo: WordInfo) {
            val candidateWords = CandidateWordList.instance.words
            var idx = index
            // Skip the leading entries placed by interceptor types 1 and 2
            while (idx in candidateWords.indices) {
                val interceptorType = candidateWords[idx].interceptorType
                if (interceptorType == 1 || interceptorType == 2) {
                    idx++
                    continue
                } else {
                    break
                }
            }
            candidateWords.add(idx, wordInfo)
            CoreEngine.instance.execute(EngineCommand.ADD_CANDIDATE_AT, idx, wordInfo)
        }
        /**
         * True for current type 1 or 2, or for 22 directly after 1 or 2: previous 2 with current
         * 22 gives true, while previous 22 with current 22 gives false.
         */
        fun isSuggestionPresentType(): Boolean {
            val presentManager = PresentManager.getInstance()

            val currentType = presentManager.getCurrentPresentType()
            val previousType = presentManager.getPreviousPresentType()
            val interRelatedPhrase =
                currentType == 1 || currentType == 2

            val associationCandidate =
                currentType == 22 && (previousType == 1 || previousType == 2)

            return interRelatedPhrase || associationCandidate
        }

    }

    /**
     * Looks up cached cloud association words for the given text.
     */
    fun findCachedWords(cs: CharSequence?): ArrayList<CloudWordInfo>? {
        // Null means an unsuitable present type, active input, empty text or an empty cache. Past
        // those checks the result is never null, and no match gives an empty list.
        var list: ArrayList<CloudWordInfo>? = null
        if (!isSuggestionPresentType()) {
            return list
        }
        if (PresentManager.getInstance().isInputting()) {
            return list
        }
        if (TextUtils.isEmpty(cs)) {
            return list
        }
        val noCache = cloudWordMap;
        if (noCache.isEmpty()) {
            return list
        }

        // Only the first character decides: if it is in excludedPrefixes, a key also matches when
        // cs merely contains its word, so "。你好" matches the word "你好".
        var startWith = false
        val firstChar: String = (cs?.subSequence(0, 1)).toString()
        if (excludedPrefixes?.contains(firstChar) == true) {
            startWith = true
        }
        list = ArrayList()
        // Keys come in Hashtable enumeration order and the first match wins; the cached list
        // itself is returned, so changing it changes the cache.
        for (i in noCache.keys()) {
            if (cs == i.word || (startWith && cs?.contains(i.word) == true)) {

                return noCache.getValue(i)
            }
        }
        return list
    }

    /**
     * Unigram results are memorized in full, judged by the first entry's cloudSource (a null first
     * entry counts as a default CloudWordInfo); other results only up to their first 3 words.
     */
    fun memorizeTopCloudWords(cloudWordInfoList: List<CloudWordInfo?>?) {
        if(cloudWordInfoList.isNullOrEmpty()) return

        val isUnigramWord = CloudWordInfo.isUnigramWord((cloudWordInfoList[0] ?: CloudWordInfo()).cloudSource, true)

        if (isUnigramWord) {
            memorizeWords(cloudWordInfoList.size, cloudWordInfoList);
        } else {
            memorizeWords(3, cloudWordInfoList);
        }
    }

    /**
     * Prepends the cached associations for cs to the shared candidate list, passes the same list
     * with index 0 to the engine and shows the bar. It stops early on an unsuitable present type,
     * active input, an IME that is not running or not shown, chAssociate switched off, or no cache
     * hit.
     */
    fun appendAssociatedWords(words: ArrayList<WordInfo>?, cs: CharSequence?) {
        if (!isSuggestionPresentType()) {
            return
        }

        if (PresentManager.getInstance().isInputting()) {
            return
        }

        val imeController = ImeController.getInstance()
        if (!imeController.isRunning() || !imeController.isIMEWindowShown()) {
            return;
        }

        if (!ImeSettings.getInstance().getBooleanValue("chAssociate")) {
            return;
        }

        val cloudAssociatedWord: ArrayList<CloudWordInfo>? = findCachedWords(cs);
        if (cloudAssociatedWord.isNullOrEmpty()) {
            return;
        }

        // Order is kept and words already present in words are dropped: cached [A, B, C] with
        // words [B] prepends [A, C]; if none remain, nothing changes.
        val unSameCloudAssociatedWord = ArrayList<CloudWordInfo>()
        outer@for(cloudWord in cloudAssociatedWord) {
            if (!(words.isNullOrEmpty())) {
                for (word in words) {
                    if(word.word == cloudWord.word) {
                        continue@outer
                    }
                }
            }
            unSameCloudAssociatedWord.add(cloudWord)
        }

        if (unSameCloudAssociatedWord.isNotEmpty()) {
            CandidateWordList.instance.words.addAll(0, unSameCloudAssociatedWord);
            CoreEngine.instance.execute(EngineCommand.UPDATE_CANDIDATE_LIST, 0, unSameCloudAssociatedWord, false);
            TopBarWidget.instance.setCandidateBarVisibility(true);
        }
    }

    /**
     * Returns true when the last commit equals one of excludedPrefixes or is a single space.
     */
    fun shouldSkipAssociation(): Boolean {
        return excludedPrefixes!!.contains(lastCommitText) || (" " == lastCommitText)
    }

    /**
     * Checks the first min(size, limit) entries and keeps those that shouldBeMemorizedOrCached
     * accepts. It then sends the original entries to the engine as an ADD under the cloud-corner
     * source, between start and end tracking; the engine call happens even if none pass.
     */
    private fun memorizeWords(limit: Int, wordList: List<CloudWordInfo?>?) {
        if (wordList.isNullOrEmpty()) return

        val amount = min(wordList.size, limit)
        val words = ArrayList<CloudWordInfo>()
        val filterWords = ArrayList<WordInfo>()
        for (i in 0 until amount) {
            val clone = CloudWordInfo(wordList[i]);
            if (CloudWordInfo.shouldBeMemorizedOrCached(clone)) {
                clone.source = WordInfo.WORD_SOURCE.CLOUD_CORNER.ordinal
                words.add(clone)
                filterWords.add(wordList[i] as WordInfo)
            }
        }
        CandidateTracker.trackCollection(System.currentTimeMillis(), "start", "" + inputText)
        EngineResultHandler.handle(
            CoreEngine.instance.execute(
                EngineCommand.OPERATE_WORDINFO_LIST, filterWords,
                WordInfo.WORD_SOURCE.CLOUD_CORNER.ordinal, WordInfo.OPERATE_TYPE.ADD.ordinal
            )
        )
        CandidateTracker.trackCollection(System.currentTimeMillis(), "end", "" + inputText)

    }

    fun recordCommitText(ci: CharSequence) {
        previousCommitText = lastCommitText
        lastCommitText = ci
    }

    /**
     * Picks the first cloud word that passes the checks below, stores it in bestWordInfo, rebuilds
     * filteredCloudWords and hands the word to ComposingController and ExternalWordController.
     * With no pick, or in find-name mode, the composing cloud word is cleared instead.
     */
    fun updateBestCloudWord() {
        val lastText = inputText
        // A null remaining input becomes "", which every text ends with. With inputText "nihao",
        // remaining "hao" passes and "xyz" returns early.
        val text = CoreEngine.instance.requestSync(EngineRequest.GET_REMAINING_INPUT, null).remainingInput.orEmpty()
        // A null inputText counts as empty. If the remaining input is no longer a suffix of it, the
        // stored cloud words do not fit the input, so the cloud word is reset and the best word
        // hidden.
        if (!lastText.orEmpty().endsWith(text)) {
            ComposingController.instance.resetCloudWord(false)
            ExternalWordController.instance.showBestWord(null)
            return
        }
        val cloudWords = this.cloudWords
        var cloudWordInfo = CloudWordInfo()
        if (!cloudWords.isNullOrEmpty()) {

            val curWords: ArrayList<WordInfo> = CandidateWordList.instance.words
            val visibleWordList = ArrayList<String>();
            val visibleBestWord = ArrayList<String>();
            val builder = StringBuilder()
            val composingInfo: ComposingInfo? =
                CoreEngine.instance.requestSync(EngineRequest.QUERY_COMPOSING_INFO, null).composingInfo
            val selectedList = composingInfo?.selectedList
            // builder joins the qualifying segments in order: "你" (one char, 3 UTF-8 bytes) is
            // kept, while "ni" is dropped.
            if (!selectedList.isNullOrEmpty()) {
                for (selected in selectedList) {
                    // Keep only selected segments that contain multi-byte characters
                    if (selected.length != selected.toByteArray(Charsets.UTF_8).size) {
                        builder.append(selected)
                    }
                }
            }
            val selectedText = builder.toString()
            // When isFullCandidatePresent holds, the candidate service gives the position;
            // otherwise it is showRange[2] of candidateView, or -1 when the view or its range is
            // null.
            val visibleIndex =
                if (PresentManager.getInstance().isFullCandidatePresent()) CandidateServiceLocator.service.getLastVisibleCandidatePosition() else
                    candidateView?.showRange?.get(2) ?: -1;

            // Collect the words up to and including the last visible position
            if (visibleIndex in 1 until curWords.size) {
                // A visibleIndex of 0, -1, or at least the list size collects nothing; with 10
                // words and visibleIndex 3, words 0 to 3 are collected.
                for (index in 0..visibleIndex) {
                    val curWord = curWords[index]

                    visibleWordList.add(curWord.word)
                    if (!TextUtils.isEmpty(selectedText)) {
                        visibleBestWord.add(selectedText + curWord.word)
                    }
                }
            }
            LogUtil2.logInfo("CloudBestManager", "getBestCloudWord: lastVisiblePosition=$visibleIndex")
            val compositingWord: WordInfo? =
                CoreEngine.instance.requestSync(EngineRequest.GET_MERGE_BEFORE_FIRST_WORD, null).mergeBeforeFirstWord
            // Skips words equal to a visible candidate or to selectedText plus a visible
            // candidate. When the engine has a merge-before-first word, a word must also differ
            // from it and pass cloudConfidenceSatisfy; with none, confidence is not checked.
            for (word in cloudWords) {
                if (word != null && !visibleWordList.contains(word.word) && !visibleBestWord.contains(word.word) &&
                    (compositingWord == null || compositingWord.word != word.word && word.cloudConfidenceSatisfy())
                ) {
                    cloudWordInfo = word
                    break
                }
            }
            if (!TextUtils.isEmpty(cloudWordInfo.word)) {
                bestWordInfo = cloudWordInfo

                val filteredCloudWords = this.filteredCloudWords
                filteredCloudWords.clear()
                val curWordArrayList = ArrayList<String?>()
                for (cwl in curWords) {

                    curWordArrayList.add(cwl.word)
                }
                // At most one word with cloud source 3
                var baikeCount = 0
                // Compared with all current candidates, not only the visible ones; new words with
                // cloudSource [3, 1, 3] keep the first two.
                for (cloudWord in cloudWords) {

                    if (!curWordArrayList.contains(cloudWord?.word) && (compositingWord?.word != cloudWord?.word)) {
                        if (cloudWord != null && 3 == cloudWord.cloudSource) {
                            baikeCount++
                            if (baikeCount > 1) {
                                continue;
                            }
                            filteredCloudWords.add(cloudWord)
                        } else {
                            filteredCloudWords.add(cloudWord)
                        }


                    }
                }
            }
        }

        // Find-name mode clears the composing cloud word even after a pick, while bestWordInfo and
        // filteredCloudWords stay as just set.
        val isFindNameModel = CoreEngine.instance.requestSync(EngineRequest.IS_FIND_NAME_MODEL, null).findNameModel
        if (TextUtils.isEmpty(cloudWordInfo.word) || isFindNameModel) {
            ComposingController.instance.clearCloudWord()
        } else {
            ComposingController.instance.setCloudWord(cloudWordInfo)
            ExternalWordController.instance.showBestWord(cloudWordInfo)
            PluginAgent.aop("CloudWord", "handleBestWordVcode", null, null, arrayOf<Any>(cloudWordInfo.word))
        }
        return
    }

    /**
     * Updates the available cloud words and the association cache.
     */
    fun updateCloudWords(
        cloudWords: List<CloudWordInfo?>?,
        cloudWordsCache: Hashtable<CloudWordInfo, ArrayList<CloudWordInfo>>?,
        prevWord: String?,
        allExactlyMatchCloudWord: List<WordInfo?>?,
    ) {
        if (candidateBar == null || candidateView == null) {
            return
        }
        PerfTrace.begin("updateCloudWorld")
        try {
            // An exact match wins: its first entry becomes the composing cloud word, the stored
            // words, input text and cache stay unchanged, and finally still ends the trace.
            if (!allExactlyMatchCloudWord.isNullOrEmpty()) {
                ComposingController.instance.setCloudWord(CloudWordInfo(allExactlyMatchCloudWord!![0]))
                return
            }
            this.cloudWords = cloudWords
            this.inputText = prevWord
            bestWord = null
            bestWordInfo = CloudWordInfo()
            filteredCloudWords.clear()
            if (!cloudWordsCache.isNullOrEmpty()) {
                // The cache is cleared only when it already exceeds MAX_CACHE_SIZE before merging:
                // at 1001 entries it is emptied and refilled, while at 1000 it keeps everything
                // and adds the new entries.
                if (cloudWordMap.size > MAX_CACHE_SIZE) {
                    cloudWordMap.clear()
                }
                cloudWordMap.putAll(cloudWordsCache)
            }
            if (!cloudWords.isNullOrEmpty()) {
                PluginAgent.aop("CloudWord", "containsCloudWord", null, null, arrayOf<Any>())
            }
            // updateBestCloudWord reads the cloudWords and inputText stored above, so they must be
            // assigned first.
            updateBestCloudWord()
            memorizeTopCloudWords(cloudWords);
        } catch (e: Exception) {
        } finally {
            PerfTrace.end("updateCloudWorld", 1L)
        }
    }

    object SingletonHolder {
        val instance = CloudWordManager()
    }
}
