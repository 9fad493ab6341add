// Stand-in for the input engine vendor's SDK (outside code that can't be had): the engine's dictionary and resource calls
package com.iflytek.inputmethod.smart.api.interfaces;

import com.iflytek.inputmethod.smart.api.entity.ClassDictHeaderInfo;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface IResource {
    boolean addCustomPhrase(char[] phrase, char[] content, int mutexGroupId);
    void addUserCodeToEngine(String key, char[] codeArr, int mutexGroupId);
    boolean addUserWordToEngine(char[] userWordArr, int typeOfAdaptLev);
    int[] addUserWordToEngineIfNeed(String[] words, int resultType, boolean useEngine);
    boolean addUserWordToEngineSync(char[] words, int resultType);
    int checkUserDictBin(String dictPath);
    void decreaseUserCode(char[] userCodeArr);
    boolean deleteCustomPhrase(char[] code, char[] text);
    boolean deleteUserAsscoiate();
    void deleteUserCorrectWord(String key);
    void deleteUserWord(char[] userWordArr, boolean decreaseFreq, int scene);
    boolean deleteUserWords(int index);
    ClassDictHeaderInfo getClassDictInfo(String filePath, boolean isAsset);
    List<String> getContactWords();
    boolean getDictStatus(int dictType);
    Collection<ClassDictHeaderInfo> getLoadedClassDictList();
    String getResExpectedCRC(int key);
    long getResExpectedSize(int key);
    int getUserWordCount();
    List<String> getUserWords(int type);
    int importUserWords(String fileName, int isBinFile, int saverCheck);
    boolean isEngineDictLoaded(int type);
    ClassDictHeaderInfo loadClassDict(String dictPath, boolean isAsset);
    List<ClassDictHeaderInfo> loadClassDicts(List<Map<String, Boolean>> dicts);
    boolean loadHotDictionary(int dictType);
    List<ClassDictHeaderInfo> loadInnerClassDicts();
    boolean loadOrSaveUserAssociate(String classId, int nMacroEngType);
    boolean loadResouces(int[] key);
    boolean loadUserDictionary();
    int queryWordInfo(char[] codeArr, boolean isExact, boolean isSend);
    boolean safeUserFileRecover(String oldName, String newName, boolean isSuccess);
    boolean saveUserWords(String type, int pathType);
    void saveUserWordsToDictionary(boolean forceSave);
    void setEngineDictEnableByType(int dictType, boolean isEnable);
    boolean unloadClassDict(int index, String fileName);
    boolean unloadResources(int[] key);
    void updateDictStatus(int dictType, boolean enable);
    int[] updateResourcesPath(int[] key);
}
