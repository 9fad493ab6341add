// Stand-in for the input engine vendor's SDK (outside code that can't be had): the keystroke decoder
package com.iflytek.inputmethod.smartengine;

import android.content.Context;
import com.iflytek.inputmethod.smart.api.entity.GeneralProcessRet;
import com.iflytek.inputmethod.smart.api.entity.LanguageModel;
import com.iflytek.inputmethod.smart.api.entity.SmartResultElement;
import com.iflytek.inputmethod.smart.api.delegate.CloudRequestDelegate;
import com.iflytek.inputmethod.smart.api.delegate.IAssociateDelegate;
import com.iflytek.inputmethod.smart.api.delegate.IChineseInputDelegate;
import com.iflytek.inputmethod.smart.api.delegate.IContactLexiconDelegate;
import com.iflytek.inputmethod.smart.api.delegate.IInputConnectionDelegate;
import com.iflytek.inputmethod.smart.api.delegate.IInputResDelegate;
import com.iflytek.inputmethod.smart.api.delegate.ISearchSceneDelegate;
import com.iflytek.inputmethod.smart.api.delegate.ISentenceAssociateDelegate;
import com.iflytek.inputmethod.smart.api.delegate.KeystrokeDelegate;
import com.iflytek.inputmethod.service.smart.personalization.func.IXFFuncPersonalizationStateListener;
import java.util.ArrayList;

/**
 * Every call here is inert: each method either does nothing or returns a fixed answer, which is a
 * new empty GeneralProcessRet or SmartResultElement, false, 0 or an empty string, and the
 * constructor ignores its arguments. The one piece of state is englishUpperCase, so
 * setEnglishUpperCase followed by getEnglishUpperCase gives back the value that was set, while
 * every other setter leaves nothing behind for a later call to read.
 */
public class KeystrokeDecoder {
    private boolean englishUpperCase;

    /** No engine is loaded here: init answers false, so the manager keeps the decoder off. */
    public KeystrokeDecoder(Context context, SmartResultElement resultElement, KeystrokeInput input, ExecutorProvider executor) {
    }

    public GeneralProcessRet backspace(int keyIndex) { return new GeneralProcessRet(); }
    public void beforeAddUserWords() { }
    public GeneralProcessRet chooseCandidateWord(int idx, boolean usePersonalize, boolean longChoose) { return new GeneralProcessRet(); }
    public GeneralProcessRet chooseCloudResult(int index, int where) { return new GeneralProcessRet(); }
    public GeneralProcessRet chooseCombinationWord(int index) { return new GeneralProcessRet(); }
    public void clear(boolean resetContext) { }
    public void control(int cmd) { }
    public void delete() { }
    public void deleteRecordCommittedText() { }
    public GeneralProcessRet filter(int idx) { return new GeneralProcessRet(); }
    public void flushPreDecodeIptCache(boolean isInputProcess) { }
    public SmartResultElement getDecodeResult(GeneralProcessRet ret) { return new SmartResultElement(); }
    public SmartResultElement getDecodeResult(GeneralProcessRet ret, int begin, int count, boolean useOldChsenId) { return new SmartResultElement(); }
    public int getDecodeType() { return 0; }
    public boolean getDictStatus(int dictType) { return false; }
    public boolean getEnglishUpperCase() { return englishUpperCase; }
    public String getNativeInfo(int infoItem) { return ""; }
    public GeneralProcessRet getProcessResult() { return new GeneralProcessRet(); }
    public String getResExpectedCRC(int key) { return ""; }
    public long getResExpectedSize(int key) { return 0; }
    public int getUserWordCount() { return 0; }
    public boolean init(KeystrokeDelegate delegate, LanguageModel languageModel, int cloudRequestMode) { return false; }
    public void initKeyboardLayout(int keyWidth, int keyHeight, int keyGapX, int keyGapY, int keyboardWidth, int keyColCount, int screenWidth, int screenHeight) { }
    public void initSetCldCacheBlkLtContentInRunnable(String key) { }
    public void initSetCldCacheBlkLtVersion(int version) { }
    public GeneralProcessRet inputKeyCode(char code) { return new GeneralProcessRet(); }
    public GeneralProcessRet inputSpell(char ch, int idx, int count) { return new GeneralProcessRet(); }
    public GeneralProcessRet inputSpell(char ch, int idx, int count, int keyType) { return new GeneralProcessRet(); }
    public GeneralProcessRet inputSpell(char[] ch, int idx, int count) { return new GeneralProcessRet(); }
    public void inputSwypePoint(int x, int y, int action) { }
    public GeneralProcessRet inputText(String word, int wordType) { return new GeneralProcessRet(); }
    public boolean isDecoding() { return false; }
    public boolean isEngineDictLoaded(int type) { return false; }
    public boolean isSupportNeon() { return false; }
    public GeneralProcessRet japanArrow(int type) { return new GeneralProcessRet(); }
    public GeneralProcessRet japanQp(boolean isRequestDecode) { return new GeneralProcessRet(); }
    public void onCursorChange(int cursorPosition) { }
    public void onFinishInput(int inputOption) { }
    public void onStartInput(boolean isStartInputWithNewConnection) { }
    public void refreshResult() { }
    public void refreshResultOnlyAndNotify(int type, boolean resetPreDecWord) { }
    public void release() { }
    public boolean requestSearchSceneCloudAssociate(String searchStr, boolean reqLx) { return false; }
    public void reset(int resetType) { }
    public void resetBusinessCache(int resetType) { }
    public int retryPinyinCloud() { return 0; }
    public void setAssociateDelegate(IAssociateDelegate delegate) { }
    public void setAssociateType(int associateType) { }
    public void setCandidateExpading(boolean havetoCandidate) { }
    public void setChineseInputDelegate(IChineseInputDelegate delegate) { }
    public void setCloudRequestDelegate(CloudRequestDelegate cloudDelegate) { }
    public void setCombinationWord(String source, String target, String name, String id) { }
    public void setContactLexiconDelegate(IContactLexiconDelegate delegate) { }
    public void setEditCursorPos(int pos) { }
    public void setEngineDictEnableByType(int dictType, boolean isEnable) { }
    public void setEnglishUpperCase(boolean isUpper) { englishUpperCase = isUpper; }
    public void setFuncPersonalizationStateListener(IXFFuncPersonalizationStateListener listener) { }
    public void setFuzzyRules(int isEnableFuzzyPinyin) { }
    public void setInputConnectionDelegate(IInputConnectionDelegate delegate) { }
    public void setInputMode(int inputMode, LanguageModel languageModel) { }
    public void setInputResDelegate(IInputResDelegate delegate) { }
    public void setIsHaveCandidate(int isHaveCandidate) { }
    public void setKeyCorrectionEnable(boolean isKeyCorrectionEnable) { }
    public void setMixEnglishInputEnable(boolean isMixEnglishInput) { }
    public void setSearchSceneAssociationDelegate(ISearchSceneDelegate delegate) { }
    public void setSentenceAssociateDelegate(ISentenceAssociateDelegate delegate) { }
    public void setShuangPinType(int shuangpinType) { }
    public void setStrContext(String text) { }
    public void setSubInputMethodNum(boolean hasNum) { }
    public void setTraditional(boolean isTraditional) { }
    public void setUserWordDisable(boolean bDisable) { }
    public GeneralProcessRet switchNamep(int type) { return new GeneralProcessRet(); }
    public void triggerFilterCloudCacheAndDecryptInRunnable(int type, String forbidId) { }
    public boolean updateConfig() { return false; }
    public void updateDictStatus(int dictType, boolean enable) { }
    public void updateNetWorkState() { }
    public GeneralProcessRet updateSearchSceneAssociation(ArrayList<String> array) { return new GeneralProcessRet(); }
    public GeneralProcessRet updateSentenceAssociate(int resId, String word, Object bean) { return new GeneralProcessRet(); }
    public GeneralProcessRet updateWordAssociation(ArrayList<String> array, String previousText, String currentText) { return new GeneralProcessRet(); }
}
