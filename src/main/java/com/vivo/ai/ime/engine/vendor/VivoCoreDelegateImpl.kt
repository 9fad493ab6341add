/*
 * Each IVendorCoreDelegate call goes to the CommonCore singleton or, for the fuzzy,
 * extra-parameter and status calls, to PinyinCore. Null answers are turned into empty values ("",
 * empty array or list, a new NativeTimecostInfo) so callers of the non-null return types get no
 * null, while lists are passed on as arrays. Null inputs either make the call return false without
 * reaching the core or become empty arrays that are still sent. The class holds no state.
 */
package com.vivo.ai.ime.engine.vendor

import com.vivo.ai.ime.engine.IVendorCoreDelegate
import com.vivo.ai.ime.engine.bean.ContactInfo
import com.vivo.ai.ime.engine.bean.NativeTimecostInfo
import com.vivo.ai.ime.engine.bean.StatusInfo
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.engine.core.CommonCore
import com.vivo.ai.ime.engine.core.PinyinCore

/**
 * The vendor calls of the built-in engine: each goes to the native engine through CommonCore
 * (PinyinCore for the pinyin-only ones).
 */
class VivoCoreDelegateImpl : IVendorCoreDelegate {
    /**
     * A getter, not a stored value, so every call fetches CommonCore.getInstance() again.
     */
    private val core: CommonCore get() = CommonCore.getInstance()

    /**
     * The cast is unchecked: a list of other elements passes here and only fails where its items
     * are read as ContactInfo.
     */
    @Suppress("UNCHECKED_CAST")
    override fun addContact(contactInfos: ArrayList<*>): Boolean = core.addContact(contactInfos as ArrayList<ContactInfo>)

    override fun setExtraParameter(json: String): Boolean = PinyinCore.getInstance().set_extra_parameter(json)

    /**
     * A null list returns false and the core is never called.
     */
    override fun operateWordinfoList(operateInfoList: List<*>?, langType: Int, operation: Int): Boolean =
        operateInfoList != null && core.operate_wordinfo_list(operateInfoList.toTypedArray(), langType, operation)

    /**
     * A null from the core yields a fresh, empty NativeTimecostInfo.
     */
    override fun getQueryTimecostInfo(): NativeTimecostInfo = core.queryTimecostInfo ?: NativeTimecostInfo()

    override fun canPromptlyQueryCloud(keyCode: String, langType: Int, pageOffset: Int): String =
        core.can_promptly_query_cloud(keyCode, langType, pageOffset) ?: ""

    /**
     * A null answer becomes a new empty list.
     */
    override fun needQueryCloud(langType: Int): ArrayList<Int> = core.need_query_cloud(langType) ?: ArrayList()

    override fun addEmojiConfig(configInfo: String): Boolean = core.add_emoji_config(configInfo)

    @Suppress("UNCHECKED_CAST")
    override fun addFormNames(list: List<*>): Boolean = core.addFormNames(list as List<String>)

    override fun setEngineKeyboardType(keyboardType: Int) = core.setEngineKeyboardType(keyboardType)

    override fun getRecommendTimecostInfo(): NativeTimecostInfo = core.recommendTimecostInfo ?: NativeTimecostInfo()

    override fun configFuzzyList(fuzzyList: ArrayList<*>): Boolean = PinyinCore.getInstance().refreshFuzzy(fuzzyList.toTypedArray())

    override fun refreshDynamic(): Boolean = core.refreshDynamic()

    /**
     * Unlike operateWordinfoList, a null list still reaches the core, as an empty array.
     */
    override fun unInstallVocabulary(filePath: List<*>?): Int = core.uninstall_cell_downloaded(filePath?.toTypedArray() ?: emptyArray())

    /**
     * The ADD ordinal is the operation code; a null list returns false without a call.
     */
    override fun doMemoryLocalWord(selectedWordInfoList: List<WordInfo>?): Boolean =
        selectedWordInfoList != null && core.operateLocalWord(WordInfo.OPERATE_TYPE.ADD.ordinal, selectedWordInfoList.toTypedArray())

    /**
     * English words use the same list call with the ENGLISH source ordinal as language type; its
     * Boolean result is dropped.
     */
    override fun doMemoryEnglishWord(curCandidateWordInfo: WordInfo?) {
        if (curCandidateWordInfo != null) {
            core.operate_wordinfo_list(arrayOf(curCandidateWordInfo), WordInfo.WORD_SOURCE.ENGLISH.ordinal, WordInfo.OPERATE_TYPE.ADD.ordinal)
        }
    }

    override fun deleteSelfMadeWord(word: WordInfo, isAssociationWord: Int): Boolean = core.deleteSelfMadeWord(word, isAssociationWord)

    /**
     * Null when the result, its data list or the first element is absent.
     */
    override fun memorizedWordFileRename(userName: String): Int? = core.memorizedWordFileRename(userName)?.dataList?.firstOrNull()

    override fun getStatusInfo(): Array<StatusInfo> = PinyinCore.getInstance().statusInfo ?: emptyArray()

    override fun memorizedWordFileRetrieve(userName: String): Int? = core.memorizedWordFileRetrieve(userName)?.dataList?.firstOrNull()

    override fun cleanAllMemorizedWord(): Int? = core.cleanAllMemorizedWord()?.dataList?.firstOrNull()

    /**
     * A null word list is sent as an empty array.
     */
    override fun loadOperationWords(words: ArrayList<*>?, operationType: Int, languageType: Int, operationScope: Int): Boolean =
        core.load_operation_words_by_path(words?.toTypedArray() ?: emptyArray(), operationType, languageType, operationScope)

    /**
     * A null version map becomes an empty map; the cast to String keys and values is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun loadFeatureWords(wordIdList: ArrayList<*>?, languageType: Int, operationScope: Int, languageVersion: Map<*, *>?): Boolean =
        core.load_feature_words_by_path(wordIdList?.toTypedArray() ?: emptyArray(), languageType, operationScope,
            (languageVersion ?: emptyMap<String, String>()) as Map<String, String>)

    /**
     * A null from the core is passed back as is.
     */
    override fun getFeatureWordsId(languageType: Int): List<*>? = core.get_feature_words_id(languageType)

    override fun clearVContacts() = core.clearVContacts()

    override fun getOperationWordsVersion(languageType: Int): String = core.get_operation_words_version(languageType) ?: ""

    override fun getFeatureWordsVersion(): Map<*, *>? = core.get_feature_words_version()

    override fun refreshRememberWords() {
        core.refreshRememberWords()
    }

    override fun setIndustryMode(isOpen: Boolean): Int = core.setIndustryMode(isOpen)

    override fun setNexLocalMode(isSupportNexLocal: Boolean): Int = core.setNexLocalMode(isSupportNexLocal)

    /**
     * Only forwards the switch to CommonCore; the engine's status code is returned.
     */
    override fun setTraditionalSwitch(isOpen: Boolean): Int = core.setTraditionalSwitch(isOpen)

    override fun setClientKeyboardType(type: Int) {
        core.setClientKeyboardType(type)
    }

    override fun loadEnglishTypoCorrectionModel(): Int = core.loadEnglishTypoCorrectionModel()

    override fun releaseEnglishTypoCorrectionModel() = core.releaseEnglishTypoCorrectionModel()

    override fun loadAccessibilityModel() = core.loadAccessibilityModel()

    override fun unloadAccessibilityModel() = core.unloadAccessibilityModel()

    override fun queryAccessibility(wordInfo: WordInfo): String = core.queryAccessibility(wordInfo) ?: ""

    override fun getMemoryJson(mMode: Int, mMemoryJsonVersion: Int, cloudMemory: String): String =
        core.get_memory_json(mMode, mMemoryJsonVersion, cloudMemory) ?: ""

    override fun setMemoryHandWrite(hanzi: String, pinyin: String): Int = core.set_memory_handwrite(hanzi, pinyin)

    override fun doMemoryPinyinWord(word: String) = core.operatePinyinWord(word)

    override fun reloadMemoryModel(): Boolean = core.reload_memory_model()

    override fun getMemoryInfoForTest(): ArrayList<*> = core.memoryInfosForTest

    /**
     * The cursor-record calls forward cursor positions and sizes unchanged.
     */
    override fun cursorWordsRecordInsertPaste(cursor: Int, size: Int) {
        core.cursorWordsRecordInsertPaste(cursor, size)
    }

    override fun cursorWordsRecordDeleteWords(cursor: Int, size: Int) {
        core.cursorWordsRecordDeleteWords(cursor, size)
    }

    override fun cursorWordsRecordInsertWord(wordInfo: WordInfo, size: Int) {
        core.cursorWordsRecordInsertWord(wordInfo, size)
    }

    override fun cursorWordsRecordUpdateCursor(cursor: Int) {
        core.cursorWordsRecordUpdateCursor(cursor)
    }

    override fun cursorWordsRecordInit(mCursor: Int) {
        core.cursorWordsRecordInit(mCursor)
    }

    /**
     * The switch calls forward their flags to CommonCore unchanged.
     */
    override fun openOrCloseWord(operateScope: Int, wlanStatus: Boolean) = core.openOrCloseWord(operateScope, wlanStatus)

    override fun openOrCloseFormFillSwitch(switch: Boolean) = core.openOrCloseFormFill(switch)

    override fun setRecommendSwitch(switch: Boolean): Int = core.setRecommendSwitch(switch)

    override fun setEmojiSwitch(switch: Boolean) = core.setEmojiSwitch(switch)
}
