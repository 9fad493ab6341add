/*
 * Wraps a language-decode proxy as one shared Japanese input engine that handles resource install
 * and uninstall, engine setup and teardown, key input, deletion, candidate paging and selection.
 * install creates the proxy and moves installState from 0 to 2 through an asynchronous callback,
 * which then runs engineJapanModelCreate. Only once the engine is both installed and initialized
 * does isLoaded hold, and the input methods check it through checkApiCall first. Each input step
 * feeds the proxy, stores the returned process result and decode result, and turns the decode
 * result's candidates into a Result of WordInfo. Install and uninstall requests that arrive
 * mid-transition are recorded in flags and replayed when the pending callback finishes.
 */
package com.vivo.ai.ime.japanengine

import android.content.Context
import android.text.TextUtils
import util.LogUtil
import trace.TraceUtil
import com.iflytek.depend.common.language.ILanguageDecode
import com.iflytek.depend.common.language.InstallResultListener
import com.iflytek.depend.common.language.LanguageDecodeProxy
import com.iflytek.inputmethod.smart.api.entity.GeneralProcessRet
import com.iflytek.inputmethod.smart.api.entity.SmartResultElement
import com.vivo.ai.ime.engine.bean.Point
import com.vivo.ai.ime.engine.bean.Result
import com.vivo.ai.ime.engine.bean.WordInfo
import app.engine.vivo.ResultCallback
import java.lang.ref.WeakReference

class JapanCore {

    /**
     * Created by install and set to null after a successful uninstall; engine calls dereference it
     * with !!, so they rely on the isLoaded check in checkApiCall to run only while it exists.
     */
    @JvmField var mLanguageProxy: ILanguageDecode? = null
    /**
     * Decode result of the latest input, delete, paging or selection step; getResult,
     * getCandidateIndex, isInputComplete and getNewCursorIndex all read it.
     */
    @JvmField var mSmartResultElement: SmartResultElement? = null
    /**
     * Process result of the latest input, delete or selection step; queryMore passes it back to
     * the proxy to fetch further pages of the same decode.
     */
    @JvmField var mGeneralProcessRet: GeneralProcessRet? = null
    /**
     * Candidates produced right after selectCandidate, kept until clearAssociate and returned by
     * doRecommend.
     */
    @JvmField var mRecommendResult: Result<WordInfo>? = null
    // 安装状态：0 未安装，1 安装中，2 已安装，3 卸载中
    private var installState = 0
    /**
     * Set only after initSmart succeeds and the language is switched; cleared by
     * engineJapanModelDestroy.
     */
    private var isInit = false
    /** The one core, under the name that the Japanese model reads it by. */
    object Holder {
        @JvmField
        val INSTANCE: JapanCore = JapanCore.getInstance()
    }

    companion object {
        const val TAG = "JapanModule-JapanCore"
        /**
         * Created on first access, so every caller shares one core and its state.
         */
        private val sInstance: JapanCore by lazy {
            JapanCore()
        }

        /**
         * Kotlin property view of the same singleton, with its Java getter renamed so it does not
         * clash with the explicit getInstance.
         */
        @get:JvmName("instanceValue")
        val instance: JapanCore
            get() = sInstance

        @JvmStatic
        fun getInstance(): JapanCore = sInstance

        /**
         * Loads the native library when the companion is initialized, which happens before the
         * first getInstance call returns.
         */
        init {
            System.loadLibrary("vivolog")
        }
    }

    /**
     * Set when unInstall arrives while an install is running; the install callback runs unInstall
     * on success and clears the flag either way.
     */
    private var needNextUnInstall = false
    /**
     * Set when install arrives while an uninstall is running; the uninstall callback replays
     * install with the saved arguments on success and clears the flag either way.
     */
    private var needNextInstall = false
    /**
     * Held weakly so the core does not keep the context alive; a replayed install is skipped if
     * the context has been collected.
     */
    private var mContextRef: WeakReference<Context>? = null
    /**
     * Arguments of the latest install call, stored even when no install starts, so a deferred
     * install replays the most recent values.
     */
    private var mZipPath: String? = null
    private var mLanguage: String? = null
    private var mVersion: String? = null
    private var mCallback: ResultCallback? = null
    /**
     * Number of candidates delivered so far for the current input; queryMore uses it as the offset
     * of the next page.
     */
    @JvmField var candidateIndex = 0
    private val PAGE_SIZE = 20

    private fun isInstalled() = installState == 2

    /**
     * Returns true when the call must be refused because the engine is not both installed and
     * initialized, and logs the caller stack in that case.
     */
    fun checkApiCall(): Boolean {
        if (!isLoaded()) {
            LogUtil.logCallerStack(TAG, 2)
            return true
        }
        return false
    }

    /**
     * 执行引擎清除
     */
    fun clear() {
        if (checkApiCall()) {
            LogUtil.logInfo(TAG, "clear error")
            return
        }
        LogUtil.e(TAG, "clear")
        // Resets the engine input and drops the cached results, so queryMore and selectCandidate
        // have no stale decode to work from.
        mLanguageProxy!!.clearInput()
        mSmartResultElement = null
        mGeneralProcessRet = null
    }

    /**
     * 清除联想词结果
     */
    fun clearAssociate() {
        LogUtil.e(TAG, "clearAssociate")
        mRecommendResult = null
    }

    /**
     * 获取联想词结果
     * @return Result<WordInfo> 返回联想词
     */
    fun doRecommend(): Result<WordInfo> {
        // Returns an empty Result when no selection has been made since the last clearAssociate.
        return mRecommendResult ?: Result()
    }

    /**
     * 执行引擎单个码字输入处理
     * @param point
     * @return Result<WordInfo> 返回候选词
     */
    fun engineJapanAdd(point: Point): Result<WordInfo> {
        if (checkApiCall()) {
            LogUtil.logInfo(TAG, "engineJapanAdd error")
            return Result()
        }
        TraceUtil.begin("JapanCore.engineJapanAdd")
        val inputPinyin = point.code
        val inputChar = inputPinyin.toCharArray()
        LogUtil.e(TAG, "engineJapanAdd inputChar:${inputPinyin}")
        if (inputChar.size == 0) {
            LogUtil.logInfo(TAG, "engineJapanAdd error input length is 0")
            return Result()
        }
        // Only one lowercase letter, digit or the long-vowel mark 'ー' is passed on; for example
        // "k" decodes, while "K" or "ka" returns an empty Result.
        if (inputChar.size == 1 &&
            (inputChar[0] in 'a'..'z'
                || inputChar[0] in '0'..'9'
                || inputChar[0] == 'ー')
        ) {
            mGeneralProcessRet = mLanguageProxy!!.inputKey(inputChar)
            mSmartResultElement = mLanguageProxy!!.getDecodeResult(mGeneralProcessRet)
            printDecodeResult(mSmartResultElement)
            // Count of candidates in this first page; getResult sets the same value again.
            candidateIndex = getCandidateIndex()
            val data = getResult()
            TraceUtil.end("JapanCore.engineJapanAdd", 1L)
            return data
        } else {
            LogUtil.logInfo(TAG, "engineJapanAdd error input text:${inputChar[0]}")
            return Result()
        }
    }

    /**
     * 执行引擎单个拼音输入处理
     * @param point
     * @return Result<WordInfo> 返回候选词
     */
    fun engineJapanAddPinyin(point: Point): Result<WordInfo> {
        if (checkApiCall()) {
            LogUtil.logInfo(TAG, "engineJapanAddPinyin error")
            return Result()
        }
        TraceUtil.begin("JapanCore.engineJapanAddPinyin")
        val inputChar = point.code.toCharArray()
        if (inputChar.size == 0) {
            return Result()
        }
        LogUtil.e(TAG, "engineJapanAddPinyin str:${point.code}")
        // Unlike engineJapanAdd, no character filter is applied and only the first character of
        // the code is sent.
        mGeneralProcessRet = mLanguageProxy!!.inputKey(inputChar[0])
        mSmartResultElement = mLanguageProxy!!.getDecodeResult(mGeneralProcessRet)
        printDecodeResult(mSmartResultElement)
        candidateIndex = getCandidateIndex()
        TraceUtil.end("JapanCore.engineJapanAddPinyin", 1L)
        return getResult()
    }

    /**
     * 执行引擎Japan删除处理
     * @return Result<WordInfo> 返回候选词
     */
    fun engineJapanDel(): Result<WordInfo> {
        if (checkApiCall()) {
            LogUtil.logInfo(TAG, "engineJapanDel error")
            return Result()
        }
        TraceUtil.begin("JapanCore.engineJapanDel")
        // Backspace re-decodes the remaining input, so the candidate list and count start again
        // from the first page.
        mGeneralProcessRet = mLanguageProxy!!.backSpace()
        mSmartResultElement = mLanguageProxy!!.getDecodeResult(mGeneralProcessRet)
        LogUtil.e(TAG, "engineJapanDel")
        printDecodeResult(mSmartResultElement)
        candidateIndex = getCandidateIndex()
        val data = getResult()
        TraceUtil.end("JapanCore.engineJapanDel", 1L)
        return data
    }

    /**
     * 执行引擎Japan删除处理
     * @return Result<WordInfo> 返回候选词
     */
    fun engineJapanDelPinyin(): Result<WordInfo> {
        if (checkApiCall()) {
            LogUtil.logInfo(TAG, "engineJapanDelPinyin error")
            return Result()
        }
        TraceUtil.begin("JapanCore.engineJapanDelPinyin")
        LogUtil.e(TAG, "engineJapanDelPinyin")
        mGeneralProcessRet = mLanguageProxy!!.backSpace()
        mSmartResultElement = mLanguageProxy!!.getDecodeResult(mGeneralProcessRet)
        printDecodeResult(mSmartResultElement)
        candidateIndex = getCandidateIndex()
        val data = getResult()
        TraceUtil.end("JapanCore.engineJapanDelPinyin", 1L)
        return data
    }

    /**
     * 加载数据
     * @param context
     */
    fun engineJapanModelCreate(context: Context?) {
        // Resources must be installed first; this runs from install's success callback, or from
        // install when the state is already 2.
        if (installState != 2) {
            LogUtil.logError(TAG, "engineJapanModelCreate not install resource")
            return
        }
        // Repeated calls do nothing once initialized, so install can call this every time.
        if (isInit) {
            return
        }

        try {
            TraceUtil.begin("JapanCore.setup")
            val result = mLanguageProxy!!.initSmart(context, SmartEngineErrorListener())
            // A failed init leaves isInit false, so a later install call retries setup.
            if (!result) {
                LogUtil.logError(TAG, "initSmart result 初始化日语失败 ")
                return
            }
            mLanguageProxy!!.switchLanguage(13, 15)
            isInit = true
            LogUtil.e(TAG, "engineJapanModelCreate success")
        } catch (e: Exception) {
            LogUtil.logError(TAG, "engineJapanModelCreate error ${e.message}")
        } finally {
            TraceUtil.end("JapanCore.setup", 1L)
        }
    }

    /**
     * 销毁数据
     */
    fun engineJapanModelDestroy() {
        // Tears down only an initialized engine and leaves installState unchanged, which lets
        // unInstall call it before removing resources.
        if (!isInit) {
            return
        }
        TraceUtil.begin("JapanCore.release")
        mLanguageProxy!!.clearInput()
        mLanguageProxy!!.release()
        isInit = false
        TraceUtil.end("JapanCore.release", 1L)
        LogUtil.e(TAG, "engineJapanModelDestroy success")
    }
    /**
     * 移动输入光标
     */
    fun engineJapanMoveCursor(index: Int) {
        if (checkApiCall()) {
            LogUtil.logInfo(TAG, "engineJapanMoveCursor error")
            return
        }
        LogUtil.e(TAG, "engineJapanMoveCursor index:$index")
        mLanguageProxy!!.setEditCursorPos(index)
    }

    /**
     * 获得当前光标位置
     */
    fun getNewCursorIndex(): Int {
        // Precondition: a decode has happened since the last clear, because mSmartResultElement is
        // dereferenced with !!.
        return mSmartResultElement!!.cursorPos
    }

    fun install(
        context: Context?, zipPath: String?, language: String?,
        version: String?, callback: ResultCallback?
    ) {
        LogUtil.e(TAG, "install called installState=$installState")
        mContextRef = WeakReference(context)
        mZipPath = zipPath
        mLanguage = language
        mVersion = version
        mCallback = callback
        // The trace is closed in every branch; in the install branch it is closed inside the
        // callback, so it spans the asynchronous install.
        TraceUtil.begin("JapanCore.install")
        // State 0 starts a fresh install: the proxy is created here and the result arrives later
        // through the listener.
        if (installState == 0) {
            LogUtil.e(TAG, "install mZipPath =$mZipPath, mLanguage=$mLanguage, " +
                    "mVersion=$mVersion, thread ${Thread.currentThread().name}")
            installState = 1
            mLanguageProxy = LanguageDecodeProxy(mContextRef?.get())
            mLanguageProxy!!.installLanguage(
                mZipPath, mLanguage, mVersion,
                object : InstallResultListener {
                    override fun onResult(resultCode: Int, reason: String?) {
                        LogUtil.logError(
                            TAG, "installLanguage resultCode $resultCode" +
                                    " reason $reason thread ${Thread.currentThread().name}"
                        )
                        // On success the model is set up at once, and a deferred uninstall runs
                        // only after that setup.
                        if (resultCode == 0) {
                            installState = 2
                            engineJapanModelCreate(context)
                            TraceUtil.end("JapanCore.install", 1L)
                            //安装完成后，应该执行的卸载操作
                            if (needNextUnInstall) {
                                needNextUnInstall = false
                                unInstall()
                            }
                        } else {
                            TraceUtil.end("JapanCore.install", 1L)
                            // Failure returns to state 0 so a later install can retry; only this
                            // path reports to the callback.
                            installState = 0
                            if (mCallback != null) {
                                mCallback?.onResult(resultCode, "install:$reason")
                            }
                        }
                        needNextUnInstall = false
                    }
                })
        } else if (installState == 3) {
            needNextInstall = true
            TraceUtil.end("JapanCore.install", 1L)
        } else if (isInstalled()) {
            engineJapanModelCreate(context)
            TraceUtil.end("JapanCore.install", 1L)
        } else {
            // State 1, an install already running: nothing new starts, but the arguments stored
            // above replace the earlier ones for any later replay.
            TraceUtil.end("JapanCore.install", 1L)
        }
    }

    fun isInputComplete(): Boolean {
        // Input counts as complete when there is no decode result or its input spelling is empty.
        return if (mSmartResultElement == null) true else TextUtils.isEmpty(mSmartResultElement?.inputSpell)
    }

    fun isLoaded() = isInstalled() && isInit

    /**
     * 查询更多候选词
     * @return Result<WordInfo> 返回候选词
     */
    fun queryMore(): Result<WordInfo> {
        if (checkApiCall()) {
            LogUtil.logInfo(TAG, "queryMore error")
            return Result()
        }
        TraceUtil.begin("JapanCore.queryMore")
        // Example: after a first decode with 20 candidates candidateIndex is 20, so this page
        // starts at 20; if it returns 20 more, candidateIndex becomes 40.
        val offset = candidateIndex
        mSmartResultElement =
            mLanguageProxy!!.getNextDecodeResult(mGeneralProcessRet, offset, PAGE_SIZE)
        printDecodeResult(mSmartResultElement)
        val data = getResult()
        // getResult has just set candidateIndex to this page's size alone, so the offset is added
        // back to keep a running total.
        candidateIndex = offset + getCandidateIndex()
        TraceUtil.end("JapanCore.queryMore", 1L)
        return data
    }

    /**
     * 重置光标位置
     */
    fun resetCursorPosition() {
        if (checkApiCall()) {
            LogUtil.logInfo(TAG, "resetCursorPosition error")
            return
        }
        LogUtil.e(TAG, "resetCursorPosition")
        TraceUtil.begin("JapanCore.setEditCursorPos")
        mLanguageProxy!!.setEditCursorPos(0)
        TraceUtil.end("JapanCore.setEditCursorPos", 1L)
    }

    /**
     * 执行选择候选操作结果
     * @param position 候选项下标
     */
    fun selectCandidate(position: Int): WordInfo {
        if (checkApiCall()) {
            LogUtil.logInfo(TAG, "selectCandidate error")
            return WordInfo()
        }
        TraceUtil.begin("JapanCore.selectCandidate")
        // The choice changes the engine state, and the decode after it gives the candidates that
        // follow the chosen word.
        mGeneralProcessRet = mLanguageProxy!!.chooseCand(position)
        mSmartResultElement = mLanguageProxy!!.getDecodeResult(mGeneralProcessRet)
        printDecodeResult(mSmartResultElement)
        val wordInfo = WordInfo()
        // When the proxy returns no process result, an empty WordInfo is returned but the new
        // decode result is still stored.
        if (mGeneralProcessRet != null) {
            wordInfo.setWord(mGeneralProcessRet!!.mToCommit)
            wordInfo.alignInfo = mSmartResultElement!!.pinyinInfo.pinyinDisplay
            LogUtil.e(TAG, "selectCandidate wordInfo.alignInfo:${wordInfo.alignInfo}")
        }
        candidateIndex = getCandidateIndex()
        // Saved for doRecommend instead of being returned to the caller.
        mRecommendResult = getResult()
        TraceUtil.end("JapanCore.selectCandidate", 1L)
        return wordInfo
    }

    fun unInstall() {
        LogUtil.e(TAG, "unInstall called installState=$installState")
        TraceUtil.begin("JapanCore.unInstall")
        // The engine is torn down first, even when the uninstall itself is deferred or skipped.
        engineJapanModelDestroy()
        // State 2 removes resources asynchronously; state 3 makes any install call in the meantime
        // wait for this callback.
        if (installState == 2) {
            installState = 3
            mLanguageProxy!!.uninstallLanguage(13, object : InstallResultListener {
                override fun onResult(resultCode: Int, reason: String?) {
                    LogUtil.logError(
                        TAG, "uninstallLanguage resultCode $resultCode" +
                                " reason $reason thread ${Thread.currentThread().name}"
                    )
                    if (resultCode == 0) {
                        // On success the proxy is detached and dropped, so the next install
                        // creates a new one.
                        mLanguageProxy!!.switchLanguage(-1, -1)
                        mLanguageProxy = null
                        installState = 0
                        TraceUtil.end("JapanCore.unInstall", 1L)
                        if (needNextInstall) {
                            needNextInstall = false
                            val context = mContextRef?.get()
                            // The deferred install is replayed only when the context is still
                            // alive and every saved argument is non-null.
                            if (context != null && mZipPath != null && mLanguage != null
                                && mVersion != null && mCallback != null
                            ) {
                                install(context, mZipPath, mLanguage, mVersion, mCallback)
                            }
                        }
                    } else {
                        TraceUtil.end("JapanCore.unInstall", 1L)
                    }
                    needNextInstall = false
                }
            })
        } else if (installState == 1) {
            needNextUnInstall = true
            TraceUtil.end("JapanCore.unInstall", 1L)
        } else {
            // Not installed: the state is set to 0 without calling the engine. Already
            // uninstalling: the state is left for the pending uninstall callback.
            if (installState != 3) {
                installState = 0
            }
            TraceUtil.end("JapanCore.unInstall", 1L)
        }
    }

    /**
     * Size of the current decode's candidate list, or 0 when there is none.
     */
    fun getCandidateIndex(): Int {

        mSmartResultElement?.let {
            return it.candWords.size
        }
        return 0
    }

    /**
     * Converts the current decode's candidates into WordInfo entries, each with the same
     * alignInfo, the decode's display spelling. Without a decode result an empty, unsuccessful
     * Result is returned. As a side effect it sets candidateIndex to the candidate count.
     */
    fun getResult(): Result<WordInfo> {
        val result: Result<WordInfo> = Result()
        mSmartResultElement?.let {
            val candidateList = it!!.candWords
            val wordInfoArray = arrayOfNulls<WordInfo>(candidateList.size)
            candidateIndex = candidateList.size
            for (i in candidateList.indices) {
                val candWord = candidateList[i]
                val wordInfo = WordInfo()
                wordInfo.setWord(candWord.word)
                wordInfo.alignInfo = mSmartResultElement!!.pinyinInfo.pinyinDisplay
                wordInfoArray[i] = wordInfo
            }
            result.dataList = wordInfoArray
            result.isSuccess = true
        }
        return result
    }

    /**
     * 打印解码结果
     * @param resultElement 解码结果
     */
    fun printDecodeResult(resultElement: SmartResultElement?) {
        if (resultElement == null) {
            LogUtil.logError(TAG, "resultElement == null")
            return
        }
        // Nothing is logged when showInfo or candWords is missing.
        if (resultElement!!.showInfo == null || resultElement!!.candWords == null) {
            return
        }
        val sb = StringBuilder("SmartResultElement:")
        sb.append("copyTag:" + resultElement!!.copyTag)
        sb.append(",sid:" + resultElement!!.sid)
        sb.append(",candCount:" + resultElement!!.candCount)
        sb.append(",combCount:" + resultElement!!.combCount)
        sb.append(",combSelectPos:" + resultElement!!.combSelectPos)
        sb.append(",activeDisplayPos:" + resultElement!!.activeDisplayPos)
        sb.append(",inputSpell:" + resultElement!!.inputSpell)
        sb.append(",sceneSearchContextStr:" + resultElement!!.sceneSearchContextStr)
        sb.append(",pinyinInfo.pinyinDisplay:" + resultElement!!.pinyinInfo.pinyinDisplay)
        sb.append(",showInfo.pinyinDisplay:" + resultElement!!.showInfo.pinyinDisplay)
        sb.append(",expandResult:" + resultElement!!.expandResult)
        sb.append(",cursorPos:" + resultElement!!.cursorPos)
        sb.append(",realCursorPos:" + resultElement!!.realCursorPos)
        sb.append(",tipPinyin:" + resultElement!!.tipPinyin)
        sb.append(",hasCloudResult:" + resultElement!!.hasCloudResult)
        sb.append(",resultType:" + resultElement!!.resultType)
        sb.append(",composeStatus:" + resultElement!!.composeStatus)
        sb.append(",reSpellString:" + resultElement!!.reSpellString)
        sb.append(",spellCorrection:" + resultElement!!.spellCorrection)
        LogUtil.e(TAG, "printDecodeResult:$sb")
        LogUtil.e(
            TAG, "printDecodeResult pinyin:" + resultElement!!.showInfo.pinyinDisplay +
                    ",candidateList.size:" + resultElement!!.candWords.size
        )

    }
}
