/*
 * Declares the engine calls the input handlers make; it holds no state, so all state lives in the
 * implementation. Typed input goes in through addChar, deleteChar, deleteLastChar and rollBack,
 * which take indexes or key data. Candidates and composing text come back out through the list
 * getters and getComposingInfo. The candidate-dirty flag is written by setCandidateDirty and read
 * back by isCandidateDirty. Word stores are filled through the add and load calls and emptied
 * through the clear, delete and unload calls. The recommend service returns chat words through the
 * callback that getRecommendCallback supplies.
 */
package app.engine.vivo;

import android.content.Context;
import com.vivo.ai.ime.engine.CoreConfig;
import com.vivo.ai.ime.engine.IDataInserter;
import com.vivo.ai.ime.engine.KeyboardConfig;
import com.vivo.ai.ime.engine.bean.CloudDownQueryHelperInfo;
import com.vivo.ai.ime.engine.bean.CloudRequestHelperInfo;
import com.vivo.ai.ime.engine.bean.DeletedWordInfo;
import com.vivo.ai.ime.engine.bean.ComposingInfo;
import com.vivo.ai.ime.engine.bean.ContactInfo;
import com.vivo.ai.ime.pinyinengine.databean.FuzzyItem;
import com.vivo.ai.ime.engine.bean.KeyInfo;
import com.vivo.ai.ime.engine.bean.NativeTimecostInfo;
import com.vivo.ai.ime.engine.bean.Result;
import com.vivo.ai.ime.engine.bean.SpeechWordInfo;
import com.vivo.ai.ime.engine.bean.StatusInfo;
import com.vivo.ai.ime.engine.bean.WordInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import keyboard.SoftKey;
import app.service.RecommendWordService;

/**
 * The input engine as the input handlers use it (ExpressionHolder.state): typed keys in,
 * candidates and composing text out, and the engine's word stores and settings.
 * VivoCoreEngine is the one that the core loader creates.
 */
public interface InputSession {
    boolean isRecommendAvailable();

    /** Whether the candidate list must be fetched again before it is shown. */
    boolean isCandidateDirty();

    /**
     * Writes the flag that isCandidateDirty reads back.
     */
    void setCandidateDirty(boolean candidateDirty);

    boolean releaseMemoryWords();

    void clearCandidateList();

    void refreshClient();

    /**
     * Returns the memory words wrapped in a Result rather than as a bare list.
     */
    Result<SpeechWordInfo> queryMemoryWord(ArrayList<Object> clientSelf, ArrayList<Object> pairList, String vivoMergedPaths);

    void clearRecommendCache();

    void cursorWordsRecordInsertPaste(int start, int length);

    boolean addVoiceMemoryWord(String word, String pinyin);

    String getNonMixtureQueryCode();

    void cursorWordsRecordInit(int cursor);

    void clearCommittedHistory();

    void resetAll(boolean pIsClean);

    /**
     * If the first argument is a literal null, Java picks this overload, because ArrayList is more
     * specific than List.
     */
    void doRecommend(ArrayList<String> sentencePaths, boolean hasSpell);

    /** The recommendation again, given the committed words that the user deleted. */
    void doRecommend(List<DeletedWordInfo> deletedWords, boolean hasSpell);

    void deleteMemoryWord(int type, int pos, boolean isAll);

    void setFormFillName(String formFillName);

    ArrayList<String> getCommittedHistory();

    ArrayList<String> getRecommends();

    int getMultilevelCandidateState();

    void insertCandidate(int index, WordInfo wordInfo);

    void addCandidates(int index, boolean clear, List<WordInfo> words);

    CloudDownQueryHelperInfo getCloudDownQueryInfo(int start, int end, String code);

    ArrayList<SpeechWordInfo> queryVoiceWords(String text);

    void addChar(KeyInfo keyInfo, int index);

    boolean addContact(ArrayList<ContactInfo> names);

    /**
     * To detach an inserter, pass that same inserter to removeDataInserter.
     */
    void addDataInserter(IDataInserter inserter);

    boolean addEmojiConfig(String configPath);

    boolean addFormNames(List<String> names);

    /**
     * The map has the same Integer to ArrayList<Integer> shape that getSoftKeyTouchArea returns.
     */
    boolean addSoftKeyTouchArea(Map<Integer, ArrayList<Integer>> touchArea);

    void addMemoryWord(WordInfo wordInfo);

    ArrayList<WordInfo> getSecondaryCandidateList();

    /**
     * The count is a boxed Integer that may be null, and unboxing a null into an int throws
     * NullPointerException. The same holds for memorizedWordFileRename and
     * memorizedWordFileRetrieve.
     */
    Integer cleanAllMemorizedWord();

    void clearVContacts();

    boolean configFuzzyList(ArrayList<FuzzyItem> list);

    WordInfo selectSecondaryCandidate(WordInfo wordInfo);

    boolean decodeHandwriting(int[] points, String text, boolean isPrimary);

    void deleteChar(int index);

    boolean deleteSelfMadeWord(WordInfo wordInfo, int pos);

    void doMemoryEnglishWord(WordInfo word);

    void doMemoryPinyinWord(String content);

    void cursorWordsRecordDeleteWords(int start, int count);

    ComposingInfo engineQueryAlign(WordInfo wordInfo);

    void extractSelfMadeWords();

    WordInfo getHighLightCandidate();

    void cursorWordsRecordInsertWord(int cursor, WordInfo wordInfo);

    ArrayList<WordInfo> getCandidateList();

    ComposingInfo getComposingInfo();

    List<String> getFeatureWordsId(int type);

    Map<String, String> getFeatureWordsVersion();

    int getHighLightedLength();

    ArrayList<String> getMemoryInfoForTest();

    String getMemoryJson(int type, int count, String key);

    WordInfo getMergeBeforeFirstWord();

    String getMergeCloudInDownResult();

    String getOperationWordsVersion(int type);

    ArrayList<String> getPinyinList();

    String getQueryCode();

    NativeTimecostInfo getQueryTimecostInfo();

    NativeTimecostInfo getRecommendTimecostInfo();

    String getRemainingInput();

    Map<Integer, ArrayList<Integer>> getSoftKeyTouchArea();

    StatusInfo[] getStatusInfo();

    List<WordInfo> getLocalCornerWordList();

    boolean haveNextPage();

    int hwMemoryBackspace();

    int hwMemoryUpdate(String word, String code, int type);

    void addItemToRecommends(String item, boolean flag);

    void initClientWord(Context context);

    void insertCloudWordToQueryContext(String word);

    boolean isFindNameModel();

    boolean isInputCompleted();

    boolean isInputCompleted2();

    /**
     * Takes both a core type and a mode type, while unloadCoreModel takes only the mode type.
     */
    boolean isLoadedByType(int coreType, int modeType);

    boolean isShowFindName();

    void addSoftKey(SoftKey softKey);

    void clearQueryContext(boolean skipLast);

    void checkInputLimit();

    int loadCoreModel(CoreConfig config);

    /**
     * The versionMap has the same String-to-String shape that getFeatureWordsVersion returns.
     */
    boolean loadFeatureWords(ArrayList<String> pathList, int type, int id, Map<String, String> versionMap);

    /**
     * The version is passed as an int here, while getOperationWordsVersion returns it as a String.
     */
    boolean loadOperationWords(ArrayList<String> pathList, int type, int id, int version);

    void addExtractSelfMadeWord(String word);

    Integer memorizedWordFileRename(String path);

    Integer memorizedWordFileRetrieve(String path);

    void deleteLastChar();

    void insertContactPhoneNum(String[] phoneNumbers);

    void openOrCloseFormFillSwitch(boolean isOpen);

    void openOrCloseWord(int type, boolean open);

    boolean operateWordinfoList(List<WordInfo> wordInfoList, int opType, int queryType);

    void setLastKeyNotUp(boolean notUp);

    void setConfig(KeyboardConfig config);

    String queryAccessibility(WordInfo wordInfo);

    /**
     * The result is a boxed Boolean, and setQueryCloudInDown takes one too, so a stored null can
     * come back. Callers should test for null before unboxing.
     */
    Boolean queryCloudInDown();

    void queryMore();

    boolean queryPersonName(boolean first, boolean second);

    void cursorWordsRecordUpdateCursor(int cursor);

    boolean refreshDynamic();

    void refreshRememberWords();

    boolean reloadMemoryModel();

    void removeDataInserter(IDataInserter inserter);

    void resetCloudData();

    void rollBack(int index);

    void clearMemoryContextList();

    /**
     * Returns a WordInfo rather than void; selectSecondaryCandidate follows the same pattern for
     * the secondary list.
     */
    WordInfo selectCandidate(WordInfo wordInfo, int index);

    void selectPinyinIndex(int index);

    void setEditMode(boolean isEditMode);

    void setEmojiSwitch(boolean isOpen);

    boolean setExtraParameter(String params);

    void setFindNameModel(boolean enable);

    int setIndustryMode(boolean enable);

    int setMemoryHandWrite(String word, String code);

    int setNexLocalMode(boolean enable);

    void setQueryCloudInDown(Boolean queryInDown);

    int setRecommendSwitch(boolean isOpen);

    int setTraditionalSwitch(boolean us);

    boolean shuangpinSemicolonLegalState();

    void synthesisComposing();

    void setCurrentWordList(ArrayList<WordInfo> words);

    boolean isInputAllowed();

    int unInstallVocabulary(List<String> versionIds);

    void unloadCoreModel(int modeType);

    /**
     * The timestamp is passed as a long alongside the words.
     */
    boolean insertCloudWord(ArrayList<WordInfo> words, long timestamp);

    int getMainCoreType();

    boolean initVoiceMemoryWord(String path);

    CloudRequestHelperInfo getCloudRequestInfo();

    boolean doMemoryLocalWord(ArrayList<WordInfo> words);

    /** Drops the typed code, as the calculator does before it shows its own candidates. */
    void clearInput();

    /**
     * One of two separate calculator flags; setCalculatorCandidate sets the other, and clearInput
     * is a third, separate call.
     */
    void setCalculating(boolean calculating);

    void setCalculatorCandidate(boolean calculatorCandidate);

    ArrayList<String> getRecommendList();

    boolean isRecommend();

    /** Whether the typed code has reached the input limit. */
    boolean isOverlong();

    /** The main core's load status: 0 loaded, -1 not loaded. */
    int getCurrentStatus();

    /**
     * One of three query-code getters, with getQueryCode and getNonMixtureQueryCode; each is
     * declared on its own.
     */
    String getCloudQueryCode();

    /**
     * The type is returned as an int, separate from getMainCoreType.
     */
    int getCorePresentType();

    /** Takes the chat words that the recommend service sends back. */
    RecommendWordService.ChatRecommendCallback getRecommendCallback();
}
