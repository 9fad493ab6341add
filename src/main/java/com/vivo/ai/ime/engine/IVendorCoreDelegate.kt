/*
 * Lists every vendor operation in one flat interface with no default bodies, so an implementation
 * must supply each member. Many parameters are untyped lists or maps whose element types this
 * interface does not fix, and several calls report an Int status instead of a Boolean.
 */
package com.vivo.ai.ime.engine

import com.vivo.ai.ime.engine.bean.NativeTimecostInfo
import com.vivo.ai.ime.engine.bean.StatusInfo
import com.vivo.ai.ime.engine.bean.WordInfo

/**
 * What the input engine asks of an engine vendor beside its models: word stores, cloud queries,
 * settings and records. VivoCoreDelegateImpl hands these to the native engine.
 */
interface IVendorCoreDelegate {
    fun addContact(contactInfos: ArrayList<*>): Boolean
    fun setExtraParameter(json: String): Boolean
    fun operateWordinfoList(operateInfoList: List<*>?, langType: Int, operation: Int): Boolean
    /**
     * Both time-cost getters return a NativeTimecostInfo, which holds the current and the last
     * query's figures.
     */
    fun getQueryTimecostInfo(): NativeTimecostInfo
    fun canPromptlyQueryCloud(keyCode: String, langType: Int, pageOffset: Int): String
    fun needQueryCloud(langType: Int): ArrayList<Int>
    fun addEmojiConfig(configInfo: String): Boolean
    fun addFormNames(list: List<*>): Boolean
    fun setEngineKeyboardType(keyboardType: Int)
    fun getRecommendTimecostInfo(): NativeTimecostInfo
    fun configFuzzyList(fuzzyList: ArrayList<*>): Boolean
    fun refreshDynamic(): Boolean
    fun unInstallVocabulary(filePath: List<*>?): Int
    fun doMemoryLocalWord(selectedWordInfoList: List<WordInfo>?): Boolean
    fun doMemoryEnglishWord(curCandidateWordInfo: WordInfo?)
    fun deleteSelfMadeWord(word: WordInfo, isAssociationWord: Int): Boolean
    /**
     * Renaming, retrieving and clearing memorized words return a nullable Int, so callers must
     * handle null as well as a status code.
     */
    fun memorizedWordFileRename(userName: String): Int?
    fun getStatusInfo(): Array<StatusInfo>
    fun memorizedWordFileRetrieve(userName: String): Int?
    fun cleanAllMemorizedWord(): Int?
    fun loadOperationWords(words: ArrayList<*>?, operationType: Int, languageType: Int, operationScope: Int): Boolean
    /**
     * languageVersion has the same untyped map type that getFeatureWordsVersion returns.
     */
    fun loadFeatureWords(wordIdList: ArrayList<*>?, languageType: Int, operationScope: Int, languageVersion: Map<*, *>?): Boolean
    fun getFeatureWordsId(languageType: Int): List<*>?
    fun clearVContacts()
    fun getOperationWordsVersion(languageType: Int): String
    fun getFeatureWordsVersion(): Map<*, *>?
    fun refreshRememberWords()
    fun setIndustryMode(isOpen: Boolean): Int
    fun setNexLocalMode(isSupportNexLocal: Boolean): Int
    fun setTraditionalSwitch(isOpen: Boolean): Int
    fun setClientKeyboardType(type: Int)
    fun loadEnglishTypoCorrectionModel(): Int
    fun releaseEnglishTypoCorrectionModel()
    fun loadAccessibilityModel()
    fun unloadAccessibilityModel()
    fun queryAccessibility(wordInfo: WordInfo): String
    fun getMemoryJson(mMode: Int, mMemoryJsonVersion: Int, cloudMemory: String): String
    fun setMemoryHandWrite(hanzi: String, pinyin: String): Int
    fun doMemoryPinyinWord(word: String)
    fun reloadMemoryModel(): Boolean
    fun getMemoryInfoForTest(): ArrayList<*>
    /**
     * cursorWordsRecordInit takes a starting cursor; the other record calls report pastes,
     * deletions and inserted words with a size, and cursor moves with a cursor alone.
     */
    fun cursorWordsRecordInsertPaste(cursor: Int, size: Int)
    fun cursorWordsRecordDeleteWords(cursor: Int, size: Int)
    fun cursorWordsRecordInsertWord(wordInfo: WordInfo, size: Int)
    fun cursorWordsRecordUpdateCursor(cursor: Int)
    fun cursorWordsRecordInit(mCursor: Int)
    fun openOrCloseWord(operateScope: Int, wlanStatus: Boolean)
    fun openOrCloseFormFillSwitch(switch: Boolean)
    fun setRecommendSwitch(switch: Boolean): Int
    fun setEmojiSwitch(switch: Boolean)
}
