/*
 * Routes input-method calls to a primary model and an optional secondary model, and forwards
 * dictionary, contact, memory and cloud housekeeping to a vendor delegate chosen once in init.
 * loadCoreModel builds the model for a coreType, records its onInit result in mainInitStatus or
 * secondInitStatus and tells the delegate the keyboard type. Loading a new primary or secondary
 * type unloads the old one first; unloadCoreModel marks that status -1 and destroys the model.
 * Most per-key calls read currentModel into a local, test it against a capability interface or a
 * coreType, and fall back to an empty list, null, false or 0. addChar, deleteChar,
 * checkInputLimit, selectCandidate and resetAll share inputAllowed and limitToastPending, which
 * cap the input code at 63 points and show the limit toast once.
 */
package app.engine.vivo

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.SparseArray
import com.vivo.ai.ime.core.R
import com.vivo.ai.ime.engine.BaseModel
import com.vivo.ai.ime.engine.ClientDataInserter
import com.vivo.ai.ime.engine.CoreConfig
import com.vivo.ai.ime.engine.EnglishConfig
import com.vivo.ai.ime.engine.ICandidateWord
import com.vivo.ai.ime.engine.ICharInput
import com.vivo.ai.ime.engine.ICloudWord
import com.vivo.ai.ime.engine.IComposeEdit
import com.vivo.ai.ime.engine.IDataInserter
import com.vivo.ai.ime.engine.IHandWrite
import com.vivo.ai.ime.engine.IPinyin
import com.vivo.ai.ime.engine.IPinyinInterfaces
import com.vivo.ai.ime.engine.IVendorCoreDelegate
import com.vivo.ai.ime.engine.KeyboardConfig
import com.vivo.ai.ime.engine.ShuangpinConfig
import com.vivo.ai.ime.engine.WuBiConfig
import com.vivo.ai.ime.engine.bean.CloudDownQueryHelperInfo
import com.vivo.ai.ime.engine.bean.CloudRequestHelperInfo
import com.vivo.ai.ime.engine.bean.DeletedWordInfo
import com.vivo.ai.ime.engine.bean.ComposingInfo
import com.vivo.ai.ime.engine.bean.ContactInfo
import com.vivo.ai.ime.pinyinengine.databean.FuzzyItem
import com.vivo.ai.ime.engine.bean.KeyInfo
import com.vivo.ai.ime.engine.bean.NativeTimecostInfo
import com.vivo.ai.ime.engine.bean.Result
import com.vivo.ai.ime.engine.bean.SpeechWordInfo
import com.vivo.ai.ime.engine.bean.StatusInfo
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.engine.clientword.formfill.FormFillWord
import com.vivo.ai.ime.engine.clientword.quickinput.ClientWordManager
import com.vivo.ai.ime.engine.core.PinyinCore
import com.vivo.ai.ime.voiceengine.core.VoiceCore
import com.vivo.ai.ime.englishengine.implement.English26ModelImpl as English26Model
import com.vivo.ai.ime.hwengine.implement.HandWriteModelImpl as HandWriteModel
import com.vivo.ai.ime.engine.NumberModel
import com.vivo.ai.ime.pinyinengine.implement.Pinyin26ModelImpl as Pinyin26Model
import com.vivo.ai.ime.pinyinengine.implement.Pinyin9ModelImpl as Pinyin9Model
import com.vivo.ai.ime.pinyinengine.implement.PinyinBaseModelImpl as PinyinBaseModel
import com.vivo.ai.ime.pinyinengine.implement.PinyinShuangpinModelImpl as PinyinShuangpinModel
import com.vivo.ai.ime.strokesengine.implement.StrokesModelImpl as StrokesModel
import com.vivo.ai.ime.engine.model.WuBiModel
import com.vivo.ai.ime.engine.vendor.VivoCoreDelegateImpl
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.penengine.engine.draw.DrawTask
import app.keyboard.support.CommonCoreDelegate
import app.ime.support.CrashReportConfig
import app.util2.AppLogger
import app.util2.PerfTrace
import app.util2.ToastUtils
import app.voice.CoreLoaderHolder
import expression.SpeechVendor
import ime.japanese.JapanModelImpl
import com.vivo.ai.ime.japanengine.JapanCore
import kika.CheckAudioTask
import logging.LogFormat
import kika.DeviceStateTask
import kika.KikaCoreModelA
import kika.KikaCoreModelB
import kika.KikaEnglishModel
import kika.KikaHandWriteModel
import keyboard.SoftKey
import java.util.ArrayList
import app.service.RecommendWordService

/**
 * VivoCoreEngine - 引擎的具体实现类 / Concrete engine implementation
 *
 * <p>支持主引擎（主要输入模式）和副引擎（手写、数字）同时运行，
 * 其余调用转发给厂商委托 [IVendorCoreDelegate]。</p>
 *
 * <p>Supports both primary engine (main input mode) and secondary engine (handwriting, number);
 * other calls are forwarded to the vendor delegate.</p>
 */
class VivoCoreEngine(
    context: Context,
    vendorType: SpeechVendor
) : InputSession {

    /**
     * Used to build models in loadCoreModel and to show the input-limit toast in checkInputLimit.
     */
    @JvmField
    val context: Context = context

    /** 当前主引擎模型 / Current primary engine model */
    @JvmField
    @Volatile
    var currentModel: BaseModel? = null

    /** 副引擎模型（手写、数字）/ Secondary engine model (handwriting, number) */
    @JvmField
    @Volatile
    var secondaryModel: BaseModel? = null

    /** 繁体切换开关状态 / Traditional Chinese switch state */
    @JvmField
    var traditionalSwitch = false

    /** 引擎厂商类型（VIVO/KIKA）/ Engine vendor type */
    @JvmField
    val vendorType: SpeechVendor = vendorType

    /** 主引擎当前 coreType，-1 表示未初始化 / Primary engine coreType, -1 = not initialized */
    @JvmField
    var mainCoreType = -1

    /** 副引擎当前 coreType，-1 表示未初始化 / Secondary engine coreType, -1 = not initialized */
    @JvmField
    var secondCoreType = -1

    /** 主引擎各 coreType 的初始化状态（0 = 已加载，-1 = 已卸载）/ Primary engine init status per coreType */
    @JvmField
    val mainInitStatus = SparseArray<Int>()

    /** 副引擎各 coreType 的初始化状态 / Secondary engine init status per coreType */
    @JvmField
    val secondInitStatus = SparseArray<Int>()

    /**
     * 输入是否被允许 / Whether input is allowed
     *
     * <p>当编码字符数达到 63 时设为 false。</p>
     */
    @JvmField
    var inputAllowed = true

    /**
     * 是否还需显示输入上限提示 / Whether the input limit toast is still to be shown
     */
    @JvmField
    var limitToastPending = false

    /** 厂商特定委托接口 / Vendor-specific delegate interface */
    @JvmField
    val vendorDelegate: IVendorCoreDelegate

    /** 英文配置缓存 / English config cache */
    @JvmField
    var engConfig = EnglishConfig()

    /**
     * 根据厂商类型创建对应的 [IVendorCoreDelegate]：
     * <ul>
     *   <li>VIVO: [VivoCoreDelegateImpl]</li>
     *   <li>KIKA: [CommonCoreDelegate]</li>
     * </ul>
     */
    init {
        // The delegate is fixed for the life of the engine, so every forwarded call reaches the
        // same implementation even after the primary model changes. Any vendorType not matched
        // explicitly gets the same delegate class as the first case.
        vendorDelegate = when (vendorType) {
            SpeechVendor.VIVO -> VivoCoreDelegateImpl()
            SpeechVendor.KIKA -> CommonCoreDelegate()
            else -> VivoCoreDelegateImpl()
        }
        AppLogger.logInfo("VivoCoreEngine", "VivoCoreEngine created with vendor: $vendorType")
    }

    /** 引擎是否可用（模型存在且支持推荐）/ Whether engine is available for recommendations */
    override fun isRecommendAvailable(): Boolean {
        // False both when no model is loaded and when the loaded model reports no recommendation
        // support.
        return currentModel?.isRecommend ?: false
    }

    /**
     * 释放引擎持有的语音记忆词 / Release engine voice memory words
     */
    override fun releaseMemoryWords(): Boolean {
        // The voice memory calls go to the VoiceCore singleton rather than currentModel, so they
        // work whichever input model is loaded, or when none is.
        return VoiceCore.InstanceHolder.INSTANCE.engine_release_mem_word()
    }

    /** 清空候选词列表 / Clear candidate list */
    override fun clearCandidateList() {
        // Clears the list the model hands out, in place; a model that is not ICandidateWord, or no
        // model, is left alone.
        val model = currentModel
        if (model is ICandidateWord) {
            model.getCandidateList().clear()
        }
    }

    /** 更新客户端 / Update client */
    override fun refreshClient() {
        currentModel?.updateClient()
    }

    /**
     * 查询记忆词库 / Query memory words
     */
    override fun queryMemoryWord(
        clientSelf: ArrayList<Any?>,
        pairList: ArrayList<Any?>,
        vivoMergedPaths: String
    ): Result<SpeechWordInfo> {
        // Both lists are turned into arrays first, and the merged paths string is passed first
        // even though it is the last parameter here.
        return VoiceCore.InstanceHolder.INSTANCE.engine_query_mem_word(
            vivoMergedPaths,
            clientSelf.toArray(),
            pairList.toArray()
        )
    }

    /** 清除推荐缓存（仅拼音类模型）/ Clear recommend cache (pinyin models only) */
    override fun clearRecommendCache() {
        // Only coreTypes 0, 1 and 9 are cast to PinyinBaseModel and cleared; other types do
        // nothing, and so does an absent model.
        val model = currentModel ?: return
        when (model.getCoreType()) {
            0, 1, 9 -> {
                (model as PinyinBaseModel).clearRecommendCache()
            }
        }
    }

    /**
     * The cursor word record calls go straight to the delegate and do not depend on which model is
     * loaded.
     */
    override fun cursorWordsRecordInsertPaste(start: Int, length: Int) {
        vendorDelegate.cursorWordsRecordInsertPaste(start, length)
    }

    /**
     * 添加语音记忆词 / Add voice memory word
     */
    override fun addVoiceMemoryWord(word: String, pinyin: String): Boolean {
        return VoiceCore.InstanceHolder.INSTANCE.engine_add_mem_word(word, pinyin)
    }

    /**
     * 获取输入码；含混合输入点时返回空串 / Get the input code, empty if any point is a mixture
     */
    override fun getNonMixtureQueryCode(): String {
        // Example: points with codes n, i, h, a and no mixture give "niha"; if any point is a
        // mixture, or the list is null or empty, nothing is joined and the empty result is
        // returned.
        val model = currentModel ?: return ""
        val originCodeList = model.getOriginCodeList()
        if (originCodeList != null && !originCodeList.isEmpty()) {
            for (point in originCodeList) {
                if (point.isMixture) {
                    return ""
                }
            }
            // Reached only after the scan found no mixture point, so the join gives the same text
            // as getQueryCode for this list.
            val builder = StringBuilder()
            for (i in 0 until originCodeList.size) {
                builder.append(originCodeList[i].code)
            }
            return builder.toString()
        }
        return ""
    }

    override fun cursorWordsRecordInit(cursor: Int) {
        vendorDelegate.cursorWordsRecordInit(cursor)
    }

    /** 清空上屏历史 / Clear committed history */
    override fun clearCommittedHistory() {
        currentModel?.clearCommittedHistory()
    }

    /**
     * 重置所有状态 / Reset all states
     */
    private var candidateDirty = false

    /**
     * Only stored here; nothing in this class reads or changes it apart from this getter and the
     * setter below.
     */
    override fun isCandidateDirty(): Boolean = candidateDirty

    override fun setCandidateDirty(candidateDirty: Boolean) {
        this.candidateDirty = candidateDirty
    }

    override fun resetAll(pIsClean: Boolean) {
        // inputAllowed is set to true before the model reset, so a reset reopens input even when
        // no model is loaded; pIsClean goes to the model unchanged.
        CrashReportConfig.logBooleanWithTag(" clearAll isCleaEngine =", "VivoCoreEngine", pIsClean)
        inputAllowed = true
        currentModel?.reset(pIsClean)
    }

    /**
     * 刷新推荐列表 / Refresh recommendation list
     */
    override fun doRecommend(sentencePaths: ArrayList<String>, hasSpell: Boolean) {
        // Pinyin coreTypes 0, 1 and 9 also receive the sentence paths; every other model gets only
        // hasSpell, so sentencePaths is ignored for them.
        PerfTrace.beginTrace("VivoCoreEngine.doRecommend")
        val model = currentModel
        if (model != null) {
            when (model.getCoreType()) {
                1, 0, 9 -> {
                    model.doRecommend(hasSpell, sentencePaths)
                }
                else -> {
                    model.doRecommend(hasSpell)
                }
            }
            // Runs after the model's recommend and only when a model exists; with no model neither
            // call happens, but the trace is still closed.
            CoreLoaderHolder.instance.processUndoGModelSwitching()
        }
        PerfTrace.endTrace("VivoCoreEngine.doRecommend", 60L)
    }

    /**
     * 按删除词记录刷新推荐 / Refresh recommendation with the deleted-word record
     */
    override fun doRecommend(deletedWords: List<DeletedWordInfo>, hasSpell: Boolean) {
        PerfTrace.beginTrace("VivoCoreEngine.doRecommend")
        val model = currentModel
        if (model != null) {
            // Unlike the other overload, every coreType receives the deleted-word list, with no
            // per-type branching.
            model.doRecommend(hasSpell, deletedWords)
            CoreLoaderHolder.instance.processUndoGModelSwitching()
        }
        PerfTrace.endTrace("VivoCoreEngine.doRecommend", 60L)
    }

    /**
     * 删除自造词记忆 / Delete self-made word memory
     */
    override fun deleteMemoryWord(type: Int, pos: Int, isAll: Boolean) {
        // Pinyin types 0, 1 and 9, strokes type 2 and English type 5 each have their own
        // deleteMemoryWord; types 3, 4 and any others are ignored.
        currentModel?.let { model ->
            when (model.getCoreType()) {
                0, 1, 9 -> {
                    (model as PinyinBaseModel).deleteMemoryWord(type, pos, isAll)
                }
                2 -> {
                    (model as StrokesModel).deleteMemoryWord(type, pos, isAll)
                }
                5 -> {
                    (model as English26Model).deleteMemoryWord(type, pos, isAll)
                }
            }
        }
    }

    /**
     * 设置表单填充名称 / Set form fill name
     */
    override fun setFormFillName(formFillName: String) {
        // Goes to FormFillWord, not to currentModel or the delegate, so it does not depend on
        // which model is loaded.
        FormFillWord.setFormFillName(formFillName)
    }

    /** 获取上屏历史 / Get committed history */
    override fun getCommittedHistory(): ArrayList<String>? {
        // No model yields a new empty list, so writes to that list are not kept anywhere.
        val model = currentModel
        if (model != null) {
            return model.getCommittedHistory()
        }
        return ArrayList()
    }

    /** 获取推荐词 / Get recommends */
    override fun getRecommends(): ArrayList<String>? {
        val model = currentModel
        if (model != null) {
            return model.getRecommends()
        }
        return ArrayList()
    }

    /** 拼音类模型处于多级候选时返回 -1，否则返回 0 / -1 for a multilevel pinyin candidate, else 0 */
    override fun getMultilevelCandidateState(): Int {
        // Example: coreType 1 in a multilevel candidate gives -1; the same model outside one, any
        // coreType other than 0, 1 or 9, or no model, gives 0.
        val model = currentModel ?: return 0
        val coreType = model.getCoreType()
        if (coreType != 0 && coreType != 1 && coreType != 9 || !model.isMultilevelCandidate()) {
            return 0
        }
        return -1
    }

    /** 在指定位置插入候选词 / Insert a candidate at the given position */
    override fun insertCandidate(index: Int, wordInfo: WordInfo) {
        // The index may equal the list size, which appends: with 5 candidates index 5 adds at the
        // end, while 6 or -1 is ignored without error.
        val model = currentModel
        if (model is ICandidateWord) {
            val candidateList = model.getCandidateList()
            if (candidateList != null && index >= 0 && index <= candidateList.size) {
                candidateList.add(index, wordInfo)
            }
        }
    }

    /** 添加候选词（index 为 -1 时追加到末尾）/ Add candidates, appended when index is -1 */
    override fun addCandidates(index: Int, clear: Boolean, words: List<WordInfo>) {
        // With clear set, the list is emptied first, so a non-negative index then refers to
        // positions in the emptied list; -1 appends after whatever remains.
        val model = currentModel
        if (model is ICandidateWord) {
            if (clear) {
                model.getCandidateList().clear()
            }
            if (index == -1) {
                model.getCandidateList().addAll(words)
            } else {
                model.getCandidateList().addAll(index, words)
            }
        }
    }

    /** 判断是否需要立即查询云端 / Check whether the cloud should be queried promptly */
    override fun getCloudDownQueryInfo(start: Int, end: Int, code: String): CloudDownQueryHelperInfo {
        // Only coreTypes 0 and 1 consult the delegate; other types, and no model, return the info
        // object as freshly constructed.
        val info = CloudDownQueryHelperInfo()
        val model = currentModel
        if (model != null) {
            val coreType = model.getCoreType()
            if (coreType == 0 || coreType == 1) {
                // A non-empty query code turns the cloud query on and carries the code; an empty
                // or null one instead writes a fixed merge result into the pinyin model.
                val queryCode = vendorDelegate.canPromptlyQueryCloud(code, start, end)
                if (!TextUtils.isEmpty(queryCode)) {
                    info.setNeedQueryCloud(true)
                    info.setQueryCode(queryCode)
                } else {
                    (model as PinyinBaseModel).setMergeCloudInDownResult("0|0|0")
                }
            }
        }
        return info
    }

    /** 查询语音候选词 / Query voice candidates */
    override fun queryVoiceWords(text: String): ArrayList<SpeechWordInfo> {
        // Uses the PinyinCore singleton directly, so it answers even when the current model is not
        // pinyin; each returned WordInfo keeps only its word text.
        val result = PinyinCore.getInstance().queryVoice(text)
        if (result != null && result.dataList != null) {
            val list = ArrayList<SpeechWordInfo>()
            @Suppress("UNCHECKED_CAST")
            for (info in result.dataList as Array<WordInfo>) {
                list.add(SpeechWordInfo(info.getWord(), 4, 4))
            }
            return list
        }
        return ArrayList()
    }

    /** 输入字符 / Add a character */
    override fun addChar(keyInfo: KeyInfo, index: Int) {
        // Returns before the trace begins when no model is loaded, so the finally block only
        // closes a trace it opened.
        val model = currentModel ?: return
        try {
            PerfTrace.beginTrace("VivoCoreEngine.addChar")
            val coreType = model.getCoreType()
            // addChar only reads inputAllowed; checkInputLimit, deleteChar, selectCandidate and
            // resetAll change it. Each accepted key re-arms limitToastPending, and since blocked
            // keys skip this branch, the toast is re-armed only once input has been reopened. A
            // blocked key on coreType 0 or 1 resets the pinyin model's mCursorMoveModel to 0.
            if (inputAllowed) {
                val uptimeMillis = SystemClock.uptimeMillis()
                limitToastPending = true
                // A model that is not ICharInput still gets the pending flag and the timing log,
                // but the key itself is dropped.
                if (model is ICharInput) {
                    model.addChar(keyInfo, index)
                }
                AppLogger.logInfo(
                    "VivoCoreEngine",
                    "addChar currentType=$coreType, cost=${SystemClock.uptimeMillis() - uptimeMillis}"
                )
            } else if (coreType == 0 || coreType == 1) {
                (model as PinyinBaseModel).mCursorMoveModel = 0
            }
        } finally {
            PerfTrace.endTrace("VivoCoreEngine.addChar", 80L)
        }
    }

    /**
     * 添加联系人 / Add contact
     */
    override fun addContact(names: ArrayList<ContactInfo>): Boolean {
        // Contacts go to the delegate, not to the model, so they are kept across model switches
        // handled by loadCoreModel.
        return vendorDelegate.addContact(names)
    }

    /**
     * Inserters are registered on the shared ClientDataInserter instance, independent of
     * currentModel; removeDataInserter undoes this.
     */
    override fun addDataInserter(inserter: IDataInserter) {
        ClientDataInserter.instance.addDataInserter(inserter)
    }

    /**
     * 添加 emoji 配置 / Add emoji configuration
     */
    override fun addEmojiConfig(configPath: String): Boolean {
        return vendorDelegate.addEmojiConfig(configPath)
    }

    /**
     * 添加表单名称列表 / Add form names list
     */
    override fun addFormNames(names: List<String>): Boolean {
        return vendorDelegate.addFormNames(names)
    }

    /**
     * False when the current model lacks touch-area support or no model is loaded.
     */
    override fun addSoftKeyTouchArea(touchArea: Map<Int, ArrayList<Int>>): Boolean {
        val model = currentModel
        if (model is IPinyinInterfaces.TouchArea) {
            return model.addSoftKeyTouchArea(touchArea)
        }
        return false
    }

    /** 添加记忆词（仅拼音类模型）/ Add memory word (pinyin models only) */
    override fun addMemoryWord(wordInfo: WordInfo) {
        // Added only for pinyin coreTypes 0, 1 and 9; for other types the word is dropped without
        // notice.
        val model = currentModel
        if (model != null) {
            val coreType = model.getCoreType()
            if (coreType == 0 || coreType == 1 || coreType == 9) {
                (model as PinyinBaseModel).addItemToMemoryList(wordInfo)
            }
        }
    }

    /** 副引擎候选词列表 / Secondary engine candidate list */
    override fun getSecondaryCandidateList(): ArrayList<WordInfo>? {
        // Reads secondaryModel, the model loaded with modelType 2, and casts it to ICandidateWord
        // rather than testing the type first.
        val model = secondaryModel
        if (model != null) {
            return (model as ICandidateWord).getCandidateList()
        }
        return ArrayList()
    }

    /**
     * 清理所有已记忆的词 / Clear all memorized words
     */
    override fun cleanAllMemorizedWord(): Int? {
        return vendorDelegate.cleanAllMemorizedWord()
    }

    /**
     * 清除联系人 / Clear contacts
     */
    override fun clearVContacts() {
        vendorDelegate.clearVContacts()
    }

    /**
     * 配置模糊匹配列表 / Configure fuzzy matching list
     */
    override fun configFuzzyList(list: ArrayList<FuzzyItem>): Boolean {
        return vendorDelegate.configFuzzyList(list)
    }

    /** 选择副引擎候选词 / Select a secondary engine candidate */
    override fun selectSecondaryCandidate(wordInfo: WordInfo): WordInfo? {
        // Index 0 is always passed to the model, so only wordInfo identifies the choice.
        val model = secondaryModel
        if (model != null) {
            return (model as ICandidateWord).selectCandidate(wordInfo, 0)
        }
        return null
    }

    /** 手写识别；非主引擎时使用副引擎 / Decode handwriting, using the secondary model when not primary */
    override fun decodeHandwriting(points: IntArray, text: String, isPrimary: Boolean): Boolean {
        // With isPrimary false the secondary model decodes instead; if the chosen model is not
        // IHandWrite or is null, the result is false. isPrimary is also passed on to the model.
        var model = currentModel
        val secondary = secondaryModel
        if (!isPrimary) {
            model = secondary
        }
        if (model is IHandWrite) {
            return model.decodeHandwriting(points, text, isPrimary)
        }
        return false
    }

    /** 删除字符 / Delete a character */
    override fun deleteChar(index: Int) {
        PerfTrace.beginTrace("VivoCoreEngine.deleteChar")
        val model = currentModel
        if (model is ICharInput) {
            // The limit is re-evaluated after each delete: 63 remaining points keep input blocked,
            // 62 reopen it, and a null list reopens it too. Models that are not ICharInput leave
            // inputAllowed as it was.
            model.deleteChar(index)
            val originCodeList = model.getOriginCodeList()
            // 编码数达到 63 时禁止继续输入
            inputAllowed = originCodeList == null || originCodeList.size < 63
        }
        PerfTrace.endTrace("VivoCoreEngine.deleteChar", 70L)
    }

    /**
     * 删除自造词 / Delete self-made word
     */
    override fun deleteSelfMadeWord(wordInfo: WordInfo, pos: Int): Boolean {
        // Order matters: the candidate leaves the list first, the delegate deletes the stored
        // word, pinyin types 0, 1, 9 and English type 5 re-query candidates, and
        // synthesisComposing rebuilds the composing text last. The delegate's result is returned
        // whatever the re-query does.
        val model = currentModel ?: return false
        (model as? ICandidateWord)?.removeCandidateListByPosition(pos)
        val delRet = vendorDelegate.deleteSelfMadeWord(wordInfo, pos)
        // currentModel is read again after the delegate call, so whichever model is current at
        // that point is the one re-queried.
        val current = currentModel
        if (current != null) {
            when (current.getCoreType()) {
                0, 1, 9 ->
                    (current as PinyinBaseModel).queryCandidateAgain()
                5 ->
                    (current as English26Model).queryCandidateAgain()
            }
        }
        synthesisComposing()
        return delRet
    }

    override fun doMemoryEnglishWord(word: WordInfo) {
        vendorDelegate.doMemoryEnglishWord(word)
    }

    override fun doMemoryPinyinWord(content: String) {
        vendorDelegate.doMemoryPinyinWord(content)
    }

    override fun cursorWordsRecordDeleteWords(start: Int, count: Int) {
        vendorDelegate.cursorWordsRecordDeleteWords(start, count)
    }

    override fun engineQueryAlign(wordInfo: WordInfo): ComposingInfo? {
        val model = currentModel
        if (model is IPinyin) {
            return model.engineQueryAlign(wordInfo)
        }
        return null
    }

    /**
     * Only models with the memory interface extract self-made words; others do nothing.
     */
    override fun extractSelfMadeWords() {
        val model = currentModel
        if (model is IPinyinInterfaces.Memory) {
            model.extractSelfMadeWords()
        }
    }

    /** 笔画模型的高亮候选 / Highlighted candidate of the strokes model */
    override fun getHighLightCandidate(): WordInfo? {
        // Only strokes models have a highlighted candidate; every other model, or none, gives
        // null.
        val model = currentModel
        if (model is StrokesModel) {
            return model.getHighLightCandidate()
        }
        return null
    }

    override fun cursorWordsRecordInsertWord(cursor: Int, wordInfo: WordInfo) {
        // The delegate takes the word before the cursor, the reverse of this method's parameter
        // order.
        vendorDelegate.cursorWordsRecordInsertWord(wordInfo, cursor)
    }

    /**
     * With no candidate model a new empty list is returned, so anything added to it is lost.
     */
    override fun getCandidateList(): ArrayList<WordInfo>? {
        val model = currentModel
        if (model is ICandidateWord) {
            return model.getCandidateList()
        }
        return ArrayList()
    }

    override fun getComposingInfo(): ComposingInfo? {
        val model = currentModel
        if (model is ICharInput) {
            return model.getComposingInfo()
        }
        return null
    }

    /**
     * 获取特征词样本ID / Get feature words sample IDs
     */
    override fun getFeatureWordsId(type: Int): List<String>? {
        // The cast is unchecked, so the element type is not verified here.
        @Suppress("UNCHECKED_CAST")
        return vendorDelegate.getFeatureWordsId(type) as List<String>?
    }

    /**
     * 获取特征词版本号 / Get feature words versions
     */
    override fun getFeatureWordsVersion(): Map<String, String>? {
        @Suppress("UNCHECKED_CAST")
        return vendorDelegate.getFeatureWordsVersion() as Map<String, String>?
    }

    /**
     * Models without character input, and no model, report a highlighted length of 0.
     */
    override fun getHighLightedLength(): Int {
        val model = currentModel
        if (model is ICharInput) {
            return model.getHighLightedLength()
        }
        return 0
    }

    override fun getMemoryInfoForTest(): ArrayList<String>? {
        @Suppress("UNCHECKED_CAST")
        return vendorDelegate.getMemoryInfoForTest() as ArrayList<String>
    }

    override fun getMemoryJson(type: Int, count: Int, key: String): String? {
        return vendorDelegate.getMemoryJson(type, count, key)
    }

    override fun getMergeBeforeFirstWord(): WordInfo? {
        val model = currentModel
        if (model is ICloudWord) {
            return model.getMergeBeforeFirstWord()
        }
        return null
    }

    override fun getMergeCloudInDownResult(): String? {
        val model = currentModel
        if (model is ICloudWord) {
            return model.getMergeCloudInDownResult()
        }
        return null
    }

    /**
     * 获取操作词版本号 / Get operation words version
     */
    override fun getOperationWordsVersion(type: Int): String? {
        return vendorDelegate.getOperationWordsVersion(type)
    }

    override fun getPinyinList(): ArrayList<String>? {
        val model = currentModel
        if (model is IPinyin) {
            return model.getPinyinList()
        }
        return ArrayList()
    }

    /** 拼接当前输入码 / Join the current input code */
    override fun getQueryCode(): String {
        // Same join as getNonMixtureQueryCode but without the mixture check, so mixture points
        // contribute their codes too; getCloudQueryCode returns this.
        val model = currentModel ?: return ""
        val originCodeList = model.getOriginCodeList()
        if (originCodeList != null && !originCodeList.isEmpty()) {
            val builder = StringBuilder()
            for (i in 0 until originCodeList.size) {
                builder.append(originCodeList[i].code)
            }
            return builder.toString()
        }
        return ""
    }

    override fun getQueryTimecostInfo(): NativeTimecostInfo? {
        return vendorDelegate.getQueryTimecostInfo()
    }

    override fun getRecommendTimecostInfo(): NativeTimecostInfo? {
        return vendorDelegate.getRecommendTimecostInfo()
    }

    /**
     * Models without the basic pinyin interface give an empty string rather than null.
     */
    override fun getRemainingInput(): String? {
        val model = currentModel
        if (model is IPinyinInterfaces.Basic) {
            return model.getRemainingInput()
        }
        return ""
    }

    override fun getSoftKeyTouchArea(): Map<Int, ArrayList<Int>>? {
        val model = currentModel
        if (model is IPinyinInterfaces.TouchArea) {
            return model.getSoftKeyTouchArea()
        }
        return null
    }

    /**
     * 获取统计信息 / Get statistics information
     */
    override fun getStatusInfo(): Array<StatusInfo>? {
        return vendorDelegate.getStatusInfo()
    }

    /** 拼音类模型的本地角标词 / Local corner words of pinyin models */
    override fun getLocalCornerWordList(): List<WordInfo>? {
        // Non-pinyin coreTypes and no model give an empty list; only types 0, 1 and 9 reach the
        // model.
        val model = currentModel ?: return ArrayList()
        val coreType = model.getCoreType()
        if (coreType != 0 && coreType != 1 && coreType != 9) {
            return ArrayList()
        }
        return (model as PinyinBaseModel).getLocalCornerWordList()
    }

    override fun haveNextPage(): Boolean {
        val model = currentModel
        if (model is ICandidateWord) {
            return model.haveNextPage()
        }
        return false
    }

    override fun hwMemoryBackspace(): Int {
        val model = currentModel
        if (model is IHandWrite) {
            return model.hwMemoryBackspace()
        }
        return 0
    }

    override fun hwMemoryUpdate(word: String, code: String, type: Int): Int {
        val model = currentModel
        if (model is IHandWrite) {
            return model.hwMemoryUpdate(word, code, type)
        }
        return 0
    }

    override fun addItemToRecommends(item: String, flag: Boolean) {
        currentModel?.addItemToRecommends(item, flag)
    }

    /**
     * 初始化客户端词库 / Initialize client word lists
     */
    override fun initClientWord(context: Context) {
        // Uses the context passed in, not the engine's own context field.
        ClientWordManager.initClientWord(context)
    }

    override fun insertCloudWordToQueryContext(word: String) {
        val model = currentModel
        if (model is ICloudWord) {
            model.insertCloudWordToQueryContext(word)
        }
    }

    override fun isFindNameModel(): Boolean {
        val model = currentModel
        if (model is IPinyinInterfaces.NameSearch) {
            return model.isFindNameModel()
        }
        return false
    }

    /**
     * A model without character input counts as completed, so a non-composing mode reports nothing
     * pending; isInputCompleted2 follows the same rule.
     */
    override fun isInputCompleted(): Boolean {
        val model = currentModel
        if (model is ICharInput) {
            return model.isInputCompleted()
        }
        return true
    }

    override fun isInputCompleted2(): Boolean {
        val model = currentModel
        if (model is ICharInput) {
            return model.isInputCompleted2()
        }
        return true
    }

    /** modeType 为 1 时查主引擎，否则查副引擎 / Primary engine for modeType 1, else secondary */
    override fun isLoadedByType(coreType: Int, modeType: Int): Boolean {
        // Example: a coreType never loaded has no entry and gives false; one loaded with onInit
        // result 0 gives true; after unloadCoreModel its status is -1 and gives false again.
        val initStatus = if (modeType == 1) mainInitStatus else secondInitStatus
        val coreInitStatus = initStatus.get(coreType)
        return coreInitStatus != null && coreInitStatus == 0
    }

    override fun isShowFindName(): Boolean {
        val model = currentModel
        if (model is IPinyinInterfaces.NameSearch) {
            return model.isShowFindName()
        }
        return false
    }

    /**
     * The SoftKey is handed to addChar at index 0, so it goes through the same limit check and
     * trace as any other key.
     */
    override fun addSoftKey(softKey: SoftKey) {
        addChar(softKey, 0)
    }

    /**
     * 清空查询上下文 / Clear query context
     */
    override fun clearQueryContext(skipLast: Boolean) {
        // Each supported model clears its own context; the Japanese model clears associations on
        // the JapanCore singleton, and other types do nothing. A short stack trace is logged first
        // for every loaded model.
        val model = currentModel ?: return
        AppLogger.logStackTrace("VivoCoreEngine", 5)
        when (model) {
            is PinyinBaseModel -> model.clearQueryContext()
            is StrokesModel -> model.clearQueryContext()
            is JapanModelImpl -> {
                val japanCore = JapanCore.instance
                AppLogger.logInfo("JapanModule-JapanCore", "clearAssociate")
                japanCore.clearAssociate()
            }
        }
    }

    /** 检查输入码上限，超限时提示一次 / Check the input code limit and show a toast once */
    override fun checkInputLimit() {
        // Example: 63 or more points set inputAllowed to false, and if limitToastPending is still
        // true from the last accepted key the toast shows and the flag drops, so repeated checks
        // stay quiet. Fewer than 63 points, or a null list, reopen input.
        val model = currentModel ?: return
        val originCodeList = model.getOriginCodeList()
        val allowed = !(originCodeList != null && originCodeList.size >= 63)
        inputAllowed = allowed
        if (!allowed && limitToastPending) {
            val resId = R.string.text_max_input_pinyin_number
            // The toast is shown directly on the main thread; from other threads it is posted as a
            // DrawTask to the main handler instead.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                ToastUtils.showToast(context, resId, 0)
            } else {
                ToastUtils.mainHandler.post(DrawTask(context, resId))
            }
            limitToastPending = false
        }
    }

    /**
     * 加载单个语言模型 / Load a single language model
     *
     * <p>modelType：1 主引擎，2 副引擎，3 英文纠错，4 无障碍。</p>
     */
    override fun loadCoreModel(config: CoreConfig): Int {
        // Loading off the main thread is not refused; it is only logged with a stack trace.
        val isMainThread = Looper.myLooper() == Looper.getMainLooper()
        CrashReportConfig.logBooleanWithTag("loadCoreModel main:", "VivoCoreEngine", isMainThread)
        if (!isMainThread) {
            AppLogger.logStackTrace("VivoCoreEngine", 12)
        }
        val coreType = config.coreType
        val modelType = config.modelType
        val modelDir = config.modelDir

        var initCoreResult = 0

        when (modelType) {
            1 -> {
                // A missing status reads as -1. The early return skips work only when the same
                // type is already loaded with status 0; a type whose last onInit returned anything
                // else, or that was unloaded, is rebuilt from scratch.
                initCoreResult = mainInitStatus.get(coreType) ?: -1
                if (mainCoreType == coreType && initCoreResult == 0) {
                    return 0
                }
                AppLogger.logInfo(
                    "VivoCoreEngine",
                    "loadCoreModel mMainCoreType=$mainCoreType,coreType=$coreType,modelDir=$modelDir,isInit=$initCoreResult"
                )
                // The old primary model is destroyed and its status set to -1 before mainCoreType
                // changes, so unloadCoreModel acts on the previous type. limitToastPending is
                // cleared so the new model starts with no pending limit toast.
                unloadCoreModel(1)
                mainCoreType = coreType
                limitToastPending = false

                // 创建主引擎模型 / Create primary engine model
                val model: BaseModel? = if (vendorType == SpeechVendor.KIKA) {
                    // One vendor type builds its own model classes; every other vendor type uses
                    // the second table, which alone has coreType 10. An unknown coreType yields
                    // null.
                    when (coreType) {
                        0 -> KikaCoreModelA(context)
                        1 -> KikaCoreModelB(context)
                        5, 3, 4 -> KikaEnglishModel()
                        2 -> KikaHandWriteModel(context, 1)
                        6 -> KikaHandWriteModel(context, 0)
                        7 -> NumberModel()
                        8 -> CheckAudioTask(context)
                        9 -> DeviceStateTask(context)
                        else -> null
                    }
                } else {
                    when (coreType) {
                        0 -> Pinyin26Model(context)
                        1 -> Pinyin9Model(context)
                        5, 3, 4 -> English26Model()
                        2 -> StrokesModel(context)
                        6 -> HandWriteModel(context)
                        7 -> NumberModel()
                        8 -> WuBiModel()
                        9 -> PinyinShuangpinModel(context)
                        10 -> JapanModelImpl()
                        else -> null
                    }
                }
                // currentModel is replaced even when no model was built, leaving the engine with
                // no primary model; the value returned is then the status read above, or -1.
                currentModel = model
                if (currentModel != null) {
                    // The stored status is whatever onInit returns; only 0 counts as loaded, both
                    // here in the early return and in isLoadedByType.
                    initCoreResult = currentModel!!.onInit(config)
                    mainInitStatus.put(coreType, initCoreResult)
                }
                // 按 coreType 设置厂商键盘类型 / Set vendor keyboard type by coreType
                val keyType = when (coreType) {
                    0, 1 -> 1
                    2 -> 2
                    6 -> 3
                    3, 4, 5 -> 4
                    else -> 0
                }
                // The delegate is told on every primary load, even when no model was built.
                // Mapping: coreType 0 or 1 gives 1, 2 gives 2, 6 gives 3, 3 to 5 give 4, and 7 to
                // 10 or unknown types give 0.
                vendorDelegate.setClientKeyboardType(keyType)
            }

            2 -> {
                // Same skip rule as the primary path, checked against secondInitStatus and
                // secondCoreType.
                initCoreResult = secondInitStatus.get(coreType) ?: -1
                if (secondCoreType == coreType && initCoreResult == 0) {
                    return 0
                }
                AppLogger.logInfo(
                    "VivoCoreEngine",
                    "loadCoreModel mSecondCoreType=$secondCoreType,coreType=$coreType,modelDir=$modelDir,isInit=$initCoreResult"
                )
                // Only coreTypes 6 and 7 create a new secondary model; for any other type
                // secondaryModel is not reassigned.
                unloadCoreModel(2)
                secondCoreType = coreType

                // 创建副引擎模型 / Create secondary engine model
                if (coreType == 6) {
                    secondaryModel = HandWriteModel(context)
                } else if (coreType == 7) {
                    secondaryModel = NumberModel()
                }
                if (secondaryModel != null) {
                    initCoreResult = secondaryModel!!.onInit(config)
                    secondInitStatus.put(coreType, initCoreResult)
                }
            }

            3 -> {
                // English typo correction lives in the delegate, and its load result is returned
                // unchanged.
                initCoreResult = vendorDelegate.loadEnglishTypoCorrectionModel()
                AppLogger.logInfo("VivoCoreEngine", "loadEnglishTypoCorrectionModel")
            }

            4 -> {
                // The accessibility load result is not captured, so this branch returns the
                // initial 0.
                vendorDelegate.loadAccessibilityModel()
                AppLogger.logInfo("VivoCoreEngine", "loadAccessibilityModel")
            }

            else -> {
                // Unknown modelTypes return -1 without touching any model.
                initCoreResult = -1
            }
        }
        return initCoreResult
    }

    /**
     * 加载特征词 / Load feature words
     */
    override fun loadFeatureWords(pathList: ArrayList<String>, type: Int, id: Int, versionMap: Map<String, String>): Boolean {
        return vendorDelegate.loadFeatureWords(pathList, type, id, versionMap)
    }

    /**
     * 加载操作词 / Load operation words
     */
    override fun loadOperationWords(pathList: ArrayList<String>, type: Int, id: Int, version: Int): Boolean {
        return vendorDelegate.loadOperationWords(pathList, type, id, version)
    }

    override fun addExtractSelfMadeWord(word: String) {
        val model = currentModel
        if (model is IPinyinInterfaces.Memory) {
            model.addExtractSelfMadeWords(word, "")
        }
    }

    /**
     * 自造词备份 / Self-made word backup
     */
    override fun memorizedWordFileRename(path: String): Int? {
        // Backup and restore of self-made words are both handled by the delegate; their results
        // are returned unchanged.
        return vendorDelegate.memorizedWordFileRename(path)
    }

    /**
     * 自造词恢复备份 / Self-made word restore from backup
     */
    override fun memorizedWordFileRetrieve(path: String): Int? {
        return vendorDelegate.memorizedWordFileRetrieve(path)
    }

    override fun deleteLastChar() {
        // Deletes at index 0 through deleteChar, so the input limit is re-evaluated as well.
        deleteChar(0)
    }

    /** 向副引擎手写模型插入联系人号码 / Insert contact phone numbers into the secondary handwriting model */
    override fun insertContactPhoneNum(phoneNumbers: Array<String>) {
        // Goes to secondaryModel, unlike the other handwriting calls, and does nothing if that
        // model lacks handwriting support.
        val model = secondaryModel
        if (model is IHandWrite) {
            model.insertContactPhoneNum(phoneNumbers)
        }
    }

    /**
     * 开关表单模式 / Open or close form mode
     */
    override fun openOrCloseFormFillSwitch(isOpen: Boolean) {
        vendorDelegate.openOrCloseFormFillSwitch(isOpen)
    }

    /**
     * 开关指定词库 / Open or close specific word library
     */
    override fun openOrCloseWord(type: Int, open: Boolean) {
        LogFormat.logIntAndBoolean("openOrCloseWord: ", " - ", "VivoCoreEngine", open, type)
        vendorDelegate.openOrCloseWord(type, open)
    }

    /**
     * 批量操作词列表（插入/删除）/ Batch operate word list (insert/delete)
     */
    override fun operateWordinfoList(wordInfoList: List<WordInfo>, opType: Int, queryType: Int): Boolean {
        return vendorDelegate.operateWordinfoList(wordInfoList, opType, queryType)
    }

    override fun setLastKeyNotUp(notUp: Boolean) {
        val model = currentModel
        if (model != null) {
            val coreType = model.getCoreType()
            // Only coreTypes 0 and 1 take the flag; type 9 does not, unlike most pinyin-only
            // methods here.
            if (coreType == 0 || coreType == 1) {
                (model as PinyinBaseModel).setLastKeyNotUp(notUp)
            }
        }
    }

    /** 按当前模型类型应用键盘配置 / Apply keyboard config according to current model type */
    override fun setConfig(config: KeyboardConfig) {
        // A config is applied only when its class matches the current coreType: WuBiConfig with 8,
        // ShuangpinConfig with 9, EnglishConfig with 3, 4 or 5. Any other pairing is ignored, so a
        // config sent before its model loads has no effect.
        AppLogger.logInfo("VivoCoreEngine", "setConfig config=$config")
        val model = currentModel ?: return
        val coreType = model.getCoreType()
        if (coreType == 8 && config is WuBiConfig) {
            val wuBiModel = model as WuBiModel
            // Each setter runs only for a non-null getter result, so a partial WuBiConfig changes
            // just the fields it carries.
            config.getWubiType()?.let { wuBiModel.setWubiType(it) }
            config.getPyMixtureFlag()?.let { wuBiModel.setWuBiPyMixtureFlag(it) }
            config.getPyRecallSuffixFlag()?.let { wuBiModel.setWuBiPyRecallSuffixFlag(it) }
            config.getRecallSuffixFlag()?.let { wuBiModel.setWuBiRecallSuffixFlag(it) }
            config.getFiveKeySwitchFlag()?.let { wuBiModel.setWuBi5KeySwitch(it) }
            config.getFourKeySwitchFlag()?.let { wuBiModel.setWuBi4KeySwitch(it) }
            AppLogger.logInfo("VivoCoreEngine", "setConfig wubi config")
        } else if (coreType == 9 && config is ShuangpinConfig) {
            // A scheme of -1 leaves the current scheme unchanged; the alignment switch below is
            // likewise applied only when present.
            if (config.getScheme() != -1) {
                (model as PinyinBaseModel).setShuangpinScheme(config.getScheme())
            }
            config.getAlignmentSwitch()?.let {
                (model as PinyinBaseModel).enableShuangpinDecodedAlignment(it)
            }
            AppLogger.logInfo("VivoCoreEngine", "setConfig shuangpin config")
        } else if ((coreType == 5 || coreType == 4 || coreType == 3) && config is EnglishConfig) {
            // Only a change of English core type reaches the delegate. engConfig starts as a
            // default EnglishConfig and is replaced only on such a change, so later configs with
            // the same type are not cached.
            if (config.getEngCoreType() != engConfig.getEngCoreType()) {
                engConfig = config
                vendorDelegate.setEngineKeyboardType(config.getEngCoreType())
            }
            AppLogger.logInfo("VivoCoreEngine", "setConfig eng config")
        }
    }

    /**
     * 查询无障碍词 / Query accessibility word
     */
    override fun queryAccessibility(wordInfo: WordInfo): String? {
        return vendorDelegate.queryAccessibility(wordInfo)
    }

    override fun queryCloudInDown(): Boolean? {
        val model = currentModel
        if (model is ICloudWord) {
            return model.queryCloudInDown()
        }
        // No cloud model gives false rather than null, even though the return type allows null.
        return false
    }

    override fun queryMore() {
        val model = currentModel ?: return
        if (model is ICandidateWord) {
            model.queryMore()
        }
    }

    override fun queryPersonName(first: Boolean, second: Boolean): Boolean {
        val model = currentModel
        if (model is IPinyinInterfaces.NameSearch) {
            return model.queryPersonName(first, second)
        }
        return false
    }

    override fun cursorWordsRecordUpdateCursor(cursor: Int) {
        vendorDelegate.cursorWordsRecordUpdateCursor(cursor)
    }

    /**
     * 刷新动态更新的数据 / Refresh dynamically updated data
     */
    override fun refreshDynamic(): Boolean {
        // The dynamic data, remembered words and memory model are all refreshed by the delegate,
        // whichever input model is loaded.
        return vendorDelegate.refreshDynamic()
    }

    /**
     * 刷新记忆词 / Refresh remembered words
     */
    override fun refreshRememberWords() {
        vendorDelegate.refreshRememberWords()
    }

    /**
     * 重新加载记忆模型 / Reload memory model
     */
    override fun reloadMemoryModel(): Boolean {
        return vendorDelegate.reloadMemoryModel()
    }

    override fun removeDataInserter(inserter: IDataInserter) {
        // Removes from the same shared ClientDataInserter instance that addDataInserter registers
        // on.
        ClientDataInserter.instance.removeDataInserter(inserter)
    }

    override fun resetCloudData() {
        val model = currentModel
        if (model is ICloudWord) {
            model.resetCloudData()
        }
    }

    override fun rollBack(index: Int) {
        val model = currentModel ?: return
        // Models without character input ignore the rollback, as does an absent model.
        if (model is ICharInput) {
            model.rollBack(index)
        }
    }

    /** 清空自造词记忆 / Clear self-made word memory */
    override fun clearMemoryContextList() {
        currentModel?.let { model ->
            val type = model.getCoreType()
            // Only coreTypes 0 and 1 are cleared; type 9 is left untouched.
            if (type == 0 || type == 1) {
                (model as PinyinBaseModel).clearMemoryContextList()
            }
        }
    }

    /** 选择候选词 / Select a candidate */
    override fun selectCandidate(wordInfo: WordInfo, index: Int): WordInfo? {
        PerfTrace.beginTrace("VivoCoreEngine.selectCs")
        val model = currentModel
        val selected: WordInfo?
        if (model is ICandidateWord) {
            // A non-null selection sets inputAllowed to true without rechecking the code length; a
            // null selection, or a model without candidates, leaves it as it was.
            selected = model.selectCandidate(wordInfo, index)
            if (selected != null) {
                inputAllowed = true
            }
        } else {
            selected = null
        }
        PerfTrace.endTrace("VivoCoreEngine.selectCs", 20L)
        return selected
    }

    /** 选择拼音并上报埋点 / Select a pinyin and report it */
    override fun selectPinyinIndex(index: Int) {
        // Negative indexes return at once; an index past the pinyin list skips the report but is
        // still passed to the model.
        if (index < 0) {
            return
        }
        if (getPinyinList() != null && getPinyinList()!!.size > index) {
            val pinyin = getPinyinList()!![index]
            // The report carries the index and the pinyin string at that position.
            PluginAgent.aop("collection", "10089", "selectedpy", this, arrayOf<Any?>(index, pinyin))
        }
        val model = currentModel
        if (model is IPinyin) {
            model.selectPinyinIndex(index)
        }
    }

    override fun setEditMode(isEditMode: Boolean) {
        val model = currentModel
        if (model is IComposeEdit) {
            model.setEditMode(isEditMode)
        }
    }

    /**
     * 设置 emoji 开关 / Set emoji switch
     */
    override fun setEmojiSwitch(isOpen: Boolean) {
        vendorDelegate.setEmojiSwitch(isOpen)
    }

    /**
     * 设置扩展参数 / Set extra parameter
     */
    override fun setExtraParameter(params: String): Boolean {
        return vendorDelegate.setExtraParameter(params)
    }

    override fun setFindNameModel(enable: Boolean) {
        val model = currentModel
        if (model is IPinyinInterfaces.NameSearch) {
            model.setFindNameModel(enable)
            // The pinyin list is refreshed only when turning the mode on, and only for models that
            // also implement the basic pinyin interface.
            if (enable && model is IPinyinInterfaces.Basic) {
                model.updatePinyinList()
            }
        }
    }

    /**
     * 行业模式开关 / Set industry mode
     */
    override fun setIndustryMode(enable: Boolean): Int {
        return vendorDelegate.setIndustryMode(enable)
    }

    override fun setMemoryHandWrite(word: String, code: String): Int {
        return vendorDelegate.setMemoryHandWrite(word, code)
    }

    /**
     * 开关区域联想 / Set nex local mode
     */
    override fun setNexLocalMode(enable: Boolean): Int {
        return vendorDelegate.setNexLocalMode(enable)
    }

    override fun setQueryCloudInDown(queryInDown: Boolean?) {
        val model = currentModel
        if (model is ICloudWord) {
            model.setQueryCloudInDown(queryInDown)
        }
    }

    /**
     * 开关推荐功能 / Set recommendation switch
     */
    override fun setRecommendSwitch(isOpen: Boolean): Int {
        return vendorDelegate.setRecommendSwitch(isOpen)
    }

    /**
     * 切换繁体开关 / Switch traditional Chinese
     */
    override fun setTraditionalSwitch(us: Boolean): Int {
        // Returns -1 when the value is unchanged or no model is loaded, and then traditionalSwitch
        // is not updated. Example: false to true with a pinyin model clears its query context and
        // returns the delegate's result; with a HandWriteModel the model's own result is returned
        // and the delegate is not told.
        val model = currentModel
        if (traditionalSwitch != us && model != null) {
            traditionalSwitch = us
            if (model is PinyinBaseModel) {
                model.clearQueryContext()
            } else if (model is StrokesModel) {
                model.clearQueryContext()
            }
            if (model is HandWriteModel) {
                return model.setTraditionalSwitch(us)
            }
            return vendorDelegate.setTraditionalSwitch(us)
        }
        return -1
    }

    override fun shuangpinSemicolonLegalState(): Boolean {
        val model = currentModel
        if (model is IPinyinInterfaces.Shuangpin) {
            return model.shuangpinSemicolonLegalState()
        }
        return false
    }

    override fun synthesisComposing() {
        val model = currentModel
        if (model is ICharInput) {
            // Rebuilds composing only for models with character input; deleteSelfMadeWord calls
            // this after re-querying candidates.
            model.synthesisComposing()
        }
    }

    /** 设置当前模型的词列表 / Set word list of the current model */
    override fun setCurrentWordList(words: ArrayList<WordInfo>) {
        currentModel?.setCsList(words)
    }

    /**
     * 输入是否被允许 / Whether input is allowed
     *
     * <p>当编码字符数达到 63 时返回 false。</p>
     */
    override fun isInputAllowed(): Boolean {
        // Reflects the last update by checkInputLimit, deleteChar, selectCandidate or resetAll;
        // addChar never changes it.
        return inputAllowed
    }

    /**
     * 卸载词库 / Uninstall vocabulary
     */
    override fun unInstallVocabulary(versionIds: List<String>): Int {
        return vendorDelegate.unInstallVocabulary(versionIds)
    }

    /**
     * 卸载单个语言模型 / Unload a single language model
     */
    override fun unloadCoreModel(modeType: Int) {
        // Modes 1 and 2 act only when a type was recorded and its status is not already -1. The
        // model references and the recorded coreTypes are kept; loadCoreModel replaces them on the
        // next load.
        val isMainThread = Looper.myLooper() == Looper.getMainLooper()
        CrashReportConfig.logBooleanWithTag("unloadCoreModel main:", "VivoCoreEngine", isMainThread)
        if (!isMainThread) {
            AppLogger.logStackTrace("VivoCoreEngine", 12)
        }
        when (modeType) {
            1 -> {
                val mainType = mainCoreType
                if (mainType != -1) {
                    val coreInitStatus = mainInitStatus.get(mainType)
                    // Example: mainCoreType 0 with status 0 becomes -1 and onDestroy runs; a
                    // second call sees -1 and does nothing, so onDestroy runs at most once per
                    // load.
                    if ((coreInitStatus == null || coreInitStatus != -1)
                        && currentModel != null
                    ) {
                        mainInitStatus.put(mainType, -1)
                        AppLogger.logInfo(
                            "VivoCoreEngine",
                            "unloadCoreModel MODEL_PRIMARY, set coreType=$mainType to unloaded status in mCoreTypeInitStatus"
                        )
                        currentModel?.onDestroy()
                    }
                }
            }
            2 -> {
                val secondType = secondCoreType
                if (secondType != -1) {
                    val coreInitStatus = secondInitStatus.get(secondType)
                    // Same rule as the primary branch, applied to secondCoreType and
                    // secondaryModel.
                    if ((coreInitStatus == null || coreInitStatus != -1)
                        && secondaryModel != null
                    ) {
                        secondInitStatus.put(secondType, -1)
                        AppLogger.logInfo(
                            "VivoCoreEngine",
                            "unloadCoreModel MODEL_SECONDARY, set coreType=$secondType to unloaded status in mSecondCoreTypeInitStatus"
                        )
                        secondaryModel?.onDestroy()
                    }
                }
            }
            3 -> {
                AppLogger.logInfo("VivoCoreEngine", "onDestroy MODEL_ENG_CORRECT")
                // Modes 3 and 4 have no recorded status here; the delegate releases them on every
                // call.
                vendorDelegate.releaseEnglishTypoCorrectionModel()
            }
            4 -> {
                AppLogger.logInfo("VivoCoreEngine", "onDestroy MODEL_ACCESSIBILITY")
                vendorDelegate.unloadAccessibilityModel()
            }
        }
    }

    override fun insertCloudWord(words: ArrayList<WordInfo>, timestamp: Long): Boolean {
        val model = currentModel
        if (model is ICloudWord) {
            return model.insertCloudWord(words, timestamp)
        }
        return false
    }

    /** 主引擎当前 coreType / Primary engine coreType */
    override fun getMainCoreType(): Int {
        return this.mainCoreType
    }

    /** 初始化语音记忆词 / Initialize voice memory words */
    override fun initVoiceMemoryWord(path: String): Boolean {
        return VoiceCore.InstanceHolder.INSTANCE.engine_init_mem_word(path)
    }

    /** 获取云端请求参数（仅拼音 26/9 键）/ Get cloud request parameters (pinyin 26/9 only) */
    override fun getCloudRequestInfo(): CloudRequestHelperInfo {
        val info = CloudRequestHelperInfo()
        val model = currentModel
        if (model != null) {
            val coreType = model.getCoreType()
            if (coreType == 0 || coreType == 1) {
                // The delegate must return exactly three values. Example: [1, 4, 10] gives a cloud
                // query with max syllable size 4 and engine results size 10; any other size leaves
                // the info as constructed.
                val list = vendorDelegate.needQueryCloud(0)
                if (list != null && list.size == 3) {
                    info.setNeedQueryCloud(list[0] == 1)
                    info.setMaxSyllableSize(list[1])
                    info.setEngineResultsSize(list[2])
                }
            }
        }
        return info
    }

    override fun doMemoryLocalWord(words: ArrayList<WordInfo>): Boolean {
        return vendorDelegate.doMemoryLocalWord(words)
    }

    /** Set by the calculator while its result is on the candidate bar. */
    @JvmField
    var calculating = false

    /**
     * Set by setCalculatorCandidate; nothing in this class reads it.
     */
    @JvmField
    var calculatorCandidate = false

    override fun clearInput() {
        // Same as resetAll(false), so input is reopened as well.
        resetAll(false)
    }

    override fun setCalculating(calculating: Boolean) {
        this.calculating = calculating
    }

    override fun setCalculatorCandidate(calculatorCandidate: Boolean) {
        this.calculatorCandidate = calculatorCandidate
    }

    override fun getRecommendList(): ArrayList<String>? = getRecommends()

    override fun isRecommend(): Boolean = isRecommendAvailable()

    /**
     * True once the 63-point limit has blocked input, until something sets inputAllowed back to
     * true.
     */
    override fun isOverlong(): Boolean = !inputAllowed

    /**
     * Before any primary load mainCoreType is -1, which has no entry, so this gives -1; after an
     * unload it is also -1.
     */
    override fun getCurrentStatus(): Int = mainInitStatus.get(mainCoreType) ?: -1

    override fun getCloudQueryCode(): String = getQueryCode()

    /**
     * Reports the recorded type even after unloadCoreModel, since unloading does not reset
     * mainCoreType.
     */
    override fun getCorePresentType(): Int = mainCoreType

    /** The chat words come in as recommends of the current model. */
    @JvmField
    val recommendCallback = object : RecommendWordService.ChatRecommendCallback {
        override fun onChatWords(id: String?, result: List<*>?) {
            // Only String items are added, each with flag false, to whatever model is current when
            // the words arrive; a null result adds nothing.
            result?.forEach { if (it is String) addItemToRecommends(it, false) }
        }
    }

    /**
     * The same callback object is returned on every call.
     */
    override fun getRecommendCallback(): RecommendWordService.ChatRecommendCallback = recommendCallback
}
