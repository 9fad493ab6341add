// Stand-in for the input engine vendor's SDK (outside code that can't be had): the keystroke input core
package com.iflytek.inputmethod.smartengine;

import com.iflytek.inputmethod.smart.api.entity.ClassDictHeaderInfo;
import com.iflytek.inputmethod.smart.api.entity.SmartResult;
import com.iflytek.inputmethod.smart.api.entity.SmartResultElement;
import com.iflytek.inputmethod.smart.api.interfaces.IEngineListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Every call here returns a fixed answer. The constructor ignores its arguments, and the
 * dictManager, config and inputLogManager fields are built once with each instance. In
 * DictManager, getClassDictInfo and loadClassDict give null, while its other methods give false,
 * 0, an empty list or array, or do nothing; Config's setters store nothing and its getter gives 0.
 */
public class KeystrokeInput {
    public final DictManager dictManager = new DictManager();
    public final Config config = new Config();
    public final InputLogManager inputLogManager = new InputLogManager();

    public KeystrokeInput(EngineResultPool resultPool, CandidateStateCache stateCache, ExecutorProvider executor, IEngineListener listener) {
    }

    /** The engine's dictionaries (none are loaded here). */
    public static class DictManager {
        public boolean addCustomPhrase(String phrase, String content, int mutexGroupId) { return false; }
        public void addUserCode(String code, int mutexGroupId) { }
        public boolean addUserWord(String userWord, int type) { return false; }
        public int[] addUserWordsIfNeed(String[] words, int resultType, boolean useEngine) { return new int[0]; }
        public int checkUserDictBin(String dictPath) { return 0; }
        public void decreaseUserCode(String userCodeArr) { }
        public boolean deleteCustomPhrase(String code, String text) { return false; }
        public boolean deleteUserAssociate() { return false; }
        public void deleteUserCorrectWord(String key) { }
        public void deleteUserWord(String userWordArr, boolean decreaseFreq, int scene) { }
        public boolean deleteUserWords(int index) { return false; }
        public void flushUserData() { }
        public void flushUserWords() { }
        public ClassDictHeaderInfo getClassDictInfo(String filePath, boolean isAsset) { return null; }
        public Collection<ClassDictHeaderInfo> getLoadedClassDictList() { return new ArrayList<>(); }
        public List<String> getUserWords(int type) { return new ArrayList<>(); }
        public int importUserWords(String fileName, int isBinFile, int saverCheck) { return 0; }
        public ClassDictHeaderInfo loadClassDict(String dictPath, boolean isAsset) { return null; }
        public boolean loadHotDictionary(int dictType) { return false; }
        public List<ClassDictHeaderInfo> loadInnerClassDicts() { return new ArrayList<>(); }
        public boolean loadOrSaveUserAssociate(String classId, int nMacroEngType) { return false; }
        public boolean loadResources(int[] key) { return false; }
        public boolean loadSearchScene(String scene) { return false; }
        public boolean loadUserDictionary() { return false; }
        public int queryWordInfo(String codeArr, boolean isExact, boolean isSend) { return 0; }
        public boolean safeUserFileRecover(String oldName, String newName, boolean isSuccess) { return false; }
        public boolean saveUserWords(String type, int pathType) { return false; }
        public boolean unloadClassDict(int index, String fileName) { return false; }
        public boolean unloadResources(int[] key) { return false; }
        public boolean unloadSearchScene() { return false; }
        public int[] updateResourcesPath(int[] key) { return new int[0]; }
    }

    /** The engine's settings. */
    public static class Config {
        public int getEngineEffectMode() { return 0; }
        public void setAssociateFilterStatus(boolean status) { }
        public void setAssociateOpen(boolean flag) { }
        public void setCloudExpandInsertFullMatchCount(int fullMatchNum) { }
        public void setCloudNetCondition(int ci) { }
        public void setCloudOpen(boolean flag) { }
        public void setEngineContactDedup(boolean dedup) { }
        public void setKeyCorrectionEnable(boolean isKeyCorrectionEnable) { }
        public void setPhnConfig(String key, String value) { }
        public void setSearchSceneOpen(boolean isOpen) { }
        public void setSingleAdpt(boolean isSingleAdpt) { }
        public void setSpaceSelAssWord(boolean iSpace) { }
    }

    public String convertChinese(String inputConvert, int start) { return ""; }
    public String convertPinyin(String words) { return ""; }
    public void focusCandidate(int choice) { }
    public String getEngineVersion() { return ""; }
    public SmartResult getHistoryChooseSmartResult() { return new SmartResult(); }
    public int getSenAssCandidate(SmartResultElement smartResultElement) { return 0; }
    public boolean isPinyinCloudCanAvailable() { return false; }
    public String phnOperationLog() { return ""; }
    public void setKeyProcessingContent(String content) { }
}
