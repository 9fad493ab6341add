/*
 * Matches typed words or text against a set of sticker-recommendation keywords kept in MMKV
 * storage, running either on the caller's thread or on a dedicated HandlerThread. Every tracked
 * match records a token in a shared MatchStatus guarded by this object's lock: startMatch marks it
 * unfinished, finishMatch fills in the result only while that token is still current, and async
 * tasks cancel themselves once a newer token replaces theirs. init must run before async matching,
 * because it creates the worker handler and schedules loading of the set on the main thread;
 * unInit drops the set after a delay.
 */
package com.vivo.ai.ime.operation.business_local.meme

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import app.service.MatchService as MatchTypes
import app.service.WhiteListMatcher
import app.storage.MmkvStore
import app.util2.LogUtil2
import app.util2.PerfTrace
import com.vivo.ai.ime.engine.bean.WordInfo
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(singleTon = true, value = [WhiteListMatcher::class])
class AIMemeWhiteListManager : WhiteListMatcher {

    companion object {

        const val TAG = "AIMemeWhiteListManager"
        private const val RANGE_BEFORE_CURSOR = 4
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private var matchHandler: Handler? = null
    private val matchThread = HandlerThread("aimeme_match")

    /**
     * Volatile so that a set loaded on the main thread or replaced by updateWhiteList is seen by
     * the worker thread; null means no set is loaded, and matches then return null.
     */
    @Volatile
    private var whiteList: HashSet<String>? = null
    /**
     * Finished flag, token, result and type of the latest match; read and replaced only under
     * synchronized(this), and starts as finished with no token.
     */
    private var matchStatus = MatchTypes.MatchStatus(true, null, null, null)

    /**
     * Loads only when no set is held, so a repeated init or a set already given by updateWhiteList
     * is not overwritten.
     */
    private val initRunnable = Runnable {
        if (whiteList == null) {
            PerfTrace.begin("AIMemeWhiteListManager.init")
            val jsonSet = MmkvStore.instance.kv.getStringSet(
                "KEY_AI_STICKER_RECOMMEND_WHITE_LIST", HashSet()
            )
            whiteList = HashSet(jsonSet)
            PerfTrace.end("AIMemeWhiteListManager.init", 1L)
        }
    }
    /**
     * Nulls the field first so later matches see no set, then empties the old set on the worker
     * thread, after any match already running there with its own reference has finished.
     */
    private val unInitRunnable = Runnable {
        val oldList = whiteList
        whiteList = null
        if (oldList != null) {
            val handler = matchHandler
            if (handler != null) handler.post { oldList.clear() } else oldList.clear()
        }
    }

    /**
     * A result is published only by the token that started the latest match, so a slow, superseded
     * match never overwrites a newer one.
     */
    private fun finishMatch(result: String?, token: String?, type: MatchTypes.MatchType) {
        synchronized(this) {
            if (token == matchStatus.token) {
                matchStatus = MatchTypes.MatchStatus(true, token, result, type)
            }
        }
    }

    /**
     * The lambda is polled before each item and reports true once startMatch or clearMatchStatus
     * has changed the current token.
     */
    private fun getCancelCondition(targetToken : String): () -> Boolean {
        return object : () -> Boolean {
            override fun invoke(): Boolean {
                val currentToken = getMatchStatus().token
                if (currentToken != targetToken) {
                    LogUtil2.logInfo(
                        TAG,
                        "async match task with token $targetToken canceled," +
                            " currentToken $currentToken"
                    )
                    return true
                }
                return false
            }

        }
    }

    private fun startMatch(token: String?) {
        synchronized(this) {
            matchStatus = MatchTypes.MatchStatus(false, token, null, null)
        }
    }

    /**
     * Returns the display word of the first entry, in list order, whose familiarWord is a keyword;
     * null when no set is loaded, nothing matches or the task is cancelled.
     */
    private fun matchWhiteListInner(
        words: List<WordInfo>,
        cancelCondition: (() -> Boolean)? = null
    ): String? {
        // Reads the volatile field once, so an unInit or update during the loop cannot swap the
        // set being scanned.
        val whiteList = this.whiteList ?: return null
        var resultWord: String? = null

        SystemClock.uptimeMillis()
        for (word in words) {
            if (cancelCondition != null && cancelCondition()) {
                return null
            }
            if (whiteList.contains(word.familiarWord)) {
                resultWord = word.word
                break
            }
        }
        SystemClock.uptimeMillis()
        return resultWord
    }

    private fun submatchWhiteListInner(
        input: String,
        cancelCondition: (() -> Boolean)? = null
    ): String? {
        val whiteList = this.whiteList ?: return null
        var resultWord: String? = null
        SystemClock.uptimeMillis()
        var resultBegin = -1
        whiteList.forEach { word ->
            if (cancelCondition != null && cancelCondition()) {
                return null
            }
            val begin = word.indexOf(input)
            // Skips keywords that do not contain input, and ones where input starts at or past
            // input.length: input "ab" in keyword "xxab" starts at 2 and is skipped.
            if (begin < 0 || begin >= input.length || word.isEmpty()) {
                return@forEach
            }

            var isBestMatch = true
            if (!resultWord.isNullOrEmpty()) {
                //Compare the start and length of the two words
                if (resultWord!!.length > word.length) {
                    isBestMatch = begin + word.length > resultBegin + resultWord!!.length
                } else {
                    // An equal or longer candidate wins unless it starts no later and its begin
                    // plus length is smaller; HashSet iteration order decides which keyword is
                    // compared first.
                    if (begin <= resultBegin && begin + word.length < resultBegin + resultWord!!.length) {
                        isBestMatch = false
                    }
                }
            }

            if (isBestMatch) {
                resultWord = word
                resultBegin = begin
            }

        }

        if (!resultWord.isNullOrEmpty()) {
            if (input.length - (resultBegin + resultWord!!.length) > RANGE_BEFORE_CURSOR) {
                resultWord = null
            }
        }

        SystemClock.uptimeMillis()
        return resultWord

    }

    override fun getMatchStatus(): MatchTypes.MatchStatus {
        return synchronized(this) {
            matchStatus
        }
    }

    override fun clearMatchStatus() {
        synchronized(this) {
            matchStatus = MatchTypes.MatchStatus(true, null, null, null)
        }
    }

    /**
     * A HashSet-free guard on matchHandler starts the HandlerThread only once, since a thread
     * cannot be started twice; removing a pending unInit keeps a quick re-init from losing the
     * set.
     */
    override fun init() {
        if (matchHandler == null) {
            matchThread.start()
            matchHandler = Handler(matchThread.looper)
        }
        mainHandler.removeCallbacks(unInitRunnable)
        mainHandler.post(initRunnable)
    }

    override fun unInit() {
        mainHandler.removeCallbacks(unInitRunnable)
        // 120000 ms is two minutes; an init within that time removes this runnable, so the set
        // stays loaded.
        mainHandler.postDelayed(unInitRunnable, 120000)
    }

    override fun matchWhiteListSync(words: List<WordInfo>, token: String?, forgetResult: Boolean):
            String? {

        if (forgetResult ) {
            return matchWhiteListInner(words)
        }

        startMatch(token)
        val result = matchWhiteListInner(words)
        finishMatch(result, token, MatchTypes.MatchType.Inputting)
        return result
    }

    /**
     * Marking the status unfinished before posting lets a newer call cancel this task; the
     * callback runs on the main thread only if the token is still current.
     */
    override fun matchWhiteListAsync(words: List<WordInfo>, token: String, callback: MatchTypes.Callback) {
        startMatch(token)

        matchHandler?.post {
            val result = matchWhiteListInner(words, getCancelCondition(token))
            if (token == getMatchStatus().token) {
                finishMatch(result, token, MatchTypes.MatchType.Inputting)
                mainHandler.post {
                    callback.onMatchResult(token, result)
                }
            }
        }
    }

    override fun submatchWhiteListSync(input: String, token: String?): String? {
        startMatch(token)
        val result = submatchWhiteListInner(input)
        finishMatch(result, token, MatchTypes.MatchType.Recommend)
        return result
    }

    /**
     * Unlike matchWhiteListAsync, a superseded task still calls back, with an empty token and
     * result.
     */
    override fun submatchWhiteListAsync(
        input: String,
        token: String,
        callback: MatchTypes.Callback
    ) {
        startMatch(token)
        matchHandler?.post {
            val result = submatchWhiteListInner(input, getCancelCondition(token))
            if (token == getMatchStatus().token) {
                finishMatch(result, token, MatchTypes.MatchType.Recommend)
                mainHandler.post {
                    callback.onMatchResult(token, result)
                }
            } else {
                mainHandler.post {
                    callback.onMatchResult("", "")
                }
            }
        }
    }

    /**
     * Persists under the key initRunnable reads, then swaps in a copy; the log shows at most six
     * entries.
     */
    override fun updateWhiteList(newList: Set<String>) {
        LogUtil2.logInfo(
            TAG,
            "updateWhiteList, size ${newList.size}, content ${newList.take(6)}"
        )
        MmkvStore.instance.putStringSet("KEY_AI_STICKER_RECOMMEND_WHITE_LIST", newList)
        whiteList = HashSet(newList)
    }
}
