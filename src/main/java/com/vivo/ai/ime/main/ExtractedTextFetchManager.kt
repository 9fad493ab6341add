/*
 * Keeps the editor's extracted text for the input method, fetched from the current InputConnection
 * on a TaskExecutor thread. fetchOnceAsync posts a type-0 DispatchRunnable, which calls
 * runFetchAsync; under mLock that stores the result and runs FetchOnceFlagAction, so
 * getFetchOnceResult returns the text only after that task has run. Separately, text just
 * committed is held in mCachingCommitContent for 100 ms, so canUpdateExtUsingCache and
 * updateExtUsingCache can build the new state from ExtractedTextCache plus that text instead of
 * fetching again. setInputConnection must be called before a fetch, or the stored result is null.
 */
package com.vivo.ai.ime.main

import android.os.Handler
import android.view.inputmethod.ExtractedText
import android.view.inputmethod.ExtractedTextRequest
import android.view.inputmethod.InputConnection
import app.utils.ExtractedTextCache
import com.xiaojinzi.component.anno.ServiceAnno
import present.ExtFetchStrategy
import present.ExtractedTextProvider
import strategy.LowEndPlatformExtFetchStrategy
import executor.TaskExecutor
import app.util2.LogUtil2
import app.util2.SystemPropertyUtils

@ServiceAnno(value = [ExtractedTextProvider::class], singleTon = true)
class ExtractedTextFetchManager: ExtractedTextProvider {
    companion object {
        const val TAG = "ExtractedTextFetchManager"

        private val instance = ExtractedTextFetchManager()

        /**
         * Platform names compared with SystemPropertyUtils.getPlatform() in
         * initExtTextFetchStrategy.
         */
        private val kLowEndPlatforms = listOf(
            "MTK6765"
        )

        /** Runs the action that drops the cached commit content. */
        @JvmStatic
        fun invokeClearCallback(action: (() -> Unit)?) {
            action?.invoke()
        }

        // 在任务线程中读取ext，读取完成后执行回调
        @JvmStatic
        fun runFetchAsync(
            manager: ExtractedTextFetchManager,
            enableTextMonitor: Boolean,
            callback: (() -> Unit)?
        ) {
            // Holding mLock across the fetch and the callback means a reader in getFetchOnceResult
            // sees mHasFetched set only together with the stored text.
            synchronized(manager.mLock) {
                manager.mLastExtractedText =
                    manager.mInputConnection?.getExtractedText(manager.mExtractedTextRequest, 0)
                callback?.invoke()
            }
        }
    }

    private var mInputConnection: InputConnection? = null
    private var mLastExtractedText: ExtractedText? = null
    /**
     * Configured in init to ask for monitored updates, hinting at most 3 lines and 500 characters.
     */
    private val mExtractedTextRequest = ExtractedTextRequest()
    private val mLock = Object()
    private val mStrategyLock = Object()
    private var mHasFetched = false

    // 已上屏但尚未反映到缓存ext中的内容
    private var mCachingCommitContent: CharSequence? = null

    // 100毫秒后将缓存的上屏内容置空
    private val mClearCachingCommit: () -> Unit = ClearCachingCommitAction()

    /**
     * One stored Runnable instance, so removeCallbacks in setCachingCommitContent can cancel the
     * clear posted earlier.
     */
    private val mClearCachingCommitTask = Runnable { mClearCachingCommit() }

    /**
     * The default keeps the interface's own method bodies; only a platform listed in
     * kLowEndPlatforms replaces it.
     */
    private var extFetchStrategy: ExtFetchStrategy = object : ExtFetchStrategy {}

    init {
        mExtractedTextRequest.apply {
            flags = InputConnection.GET_EXTRACTED_TEXT_MONITOR
            hintMaxLines = 3
            hintMaxChars = 500
        }
    }

    private inner class ClearCachingCommitAction : () -> Unit {
        override fun invoke() {
            mCachingCommitContent = null
        }
    }

    private inner class FetchOnceFlagAction: () -> Unit {
        override fun invoke() {
            mHasFetched = true
        }
    }

    /**
     * Both defaults are overridden by fetchOnceAsync, the only caller here.
     */
    private fun fetchAsync(
        callback: (() -> Unit)? = null,
        enableTextMonitor: Boolean = false
    ) {
        val task = DispatchRunnable(0, this, callback, enableTextMonitor)
        TaskExecutor.defaultInstance.post(task)
    }

    /**
     * Allowed only when the cache holds full text from offset 0 with a collapsed caret at its end,
     * and the new caret sits right after the cached commit text. Example: cached "abc", commit
     * "de", old selection 3..3, new 5..5 gives true; new 4..4 gives false. A null cache also gives
     * false, and every false result drops the cached commit text.
     */
    override fun canUpdateExtUsingCache(
        oldSelStart: Int,
        oldSelEnd: Int,
        newSelStart: Int,
        newSelEnd: Int
    ): Boolean {
        val current = ExtractedTextCache.current()
        val cached: ExtractedText? = current?.extracted
        var canUpdate = cached?.partialStartOffset == -1 || cached?.partialStartOffset == 0
        if (canUpdate && cached != null) {
            val text: CharSequence? = cached.text
            canUpdate = text != null && cached.startOffset == 0
                    && cached.selectionStart == cached.selectionEnd
                    && this.mCachingCommitContent != null && oldSelStart == oldSelEnd
                    && oldSelEnd == text.length
                    && newSelStart == newSelEnd
                    && newSelEnd == (cached.text?.length ?: 0) + (this.mCachingCommitContent?.length
                ?: 0)
        }
        if (!canUpdate) {
            mCachingCommitContent = null
        }

        return canUpdate
    }

    // 尚未读取过时，异步读取一次
    fun fetchOnceAsync(): Boolean {
        synchronized(mLock) {
            val doFetch = !mHasFetched

            if (doFetch) {
                val cb = FetchOnceFlagAction()
                fetchAsync(cb, true)
            }
            return doFetch
        }
    }

    fun getExtTextFetchStrategy(): ExtFetchStrategy {
        synchronized(mStrategyLock) {
            return extFetchStrategy
        }
    }

    /**
     * Returns null with an error log until the fetch task has run, and again after
     * resetFetchOnceFlag.
     */
    fun getFetchOnceResult(): ExtractedText? {
        synchronized(mLock) {
            if (mHasFetched) {
                return mLastExtractedText
            } else {
                LogUtil2.logError(TAG, "getFetchOnceResult failed, mHasFetched is false")
                return null
            }
        }
    }

    /**
     * Only a matching platform changes the strategy; otherwise the default is kept.
     */
    override fun initExtTextFetchStrategy() {
        val curPlatform = SystemPropertyUtils.getPlatform()
        if(kLowEndPlatforms.contains(curPlatform)) {
            LogUtil2.logInfo(TAG, "use LowEndPlatformExtTextFetchStrategy")
            synchronized(mStrategyLock) {
                extFetchStrategy = LowEndPlatformExtFetchStrategy()
            }
        }
    }

    fun resetFetchOnceFlag() {
        synchronized(mLock) {
            mHasFetched = false
        }
    }

    /**
     * With a null handler nothing is scheduled, so the content stays until canUpdateExtUsingCache
     * or updateExtUsingCache clears it.
     */
    override fun setCachingCommitContent(commitContent: CharSequence?, handler: Handler?) {
        mCachingCommitContent = commitContent
        // 先移除任何已有的回调，然后再添加最新的回调
        handler?.removeCallbacks(mClearCachingCommitTask)
        handler?.postDelayed(mClearCachingCommitTask, 100)
    }

    fun setInputConnection(inputConnection: InputConnection) {
        mInputConnection = inputConnection
    }

    /**
     * Appends the cached commit text to the cached text and puts the caret at the end. Example:
     * cache "abc", commit "de" gives "abcde" with selection 5..5. With no cached text, it returns
     * an ExtractedText left at its defaults. The commit text is cleared in every case.
     */
    override fun updateExtUsingCache(): ExtractedText {
        val ext = ExtractedText()
        val current = ExtractedTextCache.current()
        val imeExt: ExtractedText? = current?.extracted

        val commitContentLength = mCachingCommitContent?.let { it.length } ?: 0

        if (imeExt?.text != null) {
            ext.selectionEnd = imeExt.text.length + commitContentLength
            ext.selectionStart = ext.selectionEnd
            ext.flags = imeExt.flags
            ext.text = "${imeExt.text}$mCachingCommitContent"
        }

        mCachingCommitContent = null
        return ext
    }
}
