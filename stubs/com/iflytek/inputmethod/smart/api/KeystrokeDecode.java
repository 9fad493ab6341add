// Stand-in for the input engine vendor's SDK (outside code that can't be had): the keystroke decode calls
package com.iflytek.inputmethod.smart.api;

import com.iflytek.inputmethod.smart.api.entity.GeneralProcessRet;
import com.iflytek.inputmethod.smart.api.entity.SmartResult;
import com.iflytek.inputmethod.smart.api.entity.SmartResultElement;
import java.util.ArrayList;

public interface KeystrokeDecode {
    GeneralProcessRet backspace(int keyIndex);
    GeneralProcessRet chooseCandidateWord(int idx, boolean usePersonalize, boolean longChoose);
    GeneralProcessRet chooseCloudResult(int index, int where);
    GeneralProcessRet chooseCombinationWord(int index);
    String convertChinese(char[] inputConvert, int start);
    String convertPinyin(char[] words);
    void delete();
    void deleteRecordCommittedText();
    GeneralProcessRet filter(int idx);
    void flushPreDecodeIptCache(boolean isInputProcess);
    SmartResultElement getDecodeResult(GeneralProcessRet ret);
    SmartResultElement getDecodeResult(GeneralProcessRet ret, int begin, int count, boolean useOldChsenId);
    int getDecodeType();
    SmartResult getHistroyChooseSmartResult();
    GeneralProcessRet getProcessResult();
    void initKeyboardLayout(int keyWidth, int keyHeight, int keyGapX, int keyGapY, int keyboardWidth, int keyColCount, int screenWidth, int screenHeight);
    void initSetCldCacheBlkLtContentInRunnable(String key);
    void initSetCldCacheBlkLtVersion(int version);
    GeneralProcessRet inputKeyCode(char code);
    GeneralProcessRet inputSpell(char ch, int idx, int count);
    GeneralProcessRet inputSpell(char ch, int idx, int count, int keyType);
    GeneralProcessRet inputSpell(char[] inputSpell, int inputCount, int idx);
    GeneralProcessRet inputText(String word, int wordType);
    boolean isDecoding();
    boolean isPinyinCloudCanAvailable();
    GeneralProcessRet japanArrow(int type);
    GeneralProcessRet japanQp(boolean isRequestDecode);
    void refreshResult();
    void refreshResultOnlyAndNotify(int type, boolean resetPreDecWord);
    int retryPinyinCloud();
    GeneralProcessRet switchNamep(int type);
    void triggerFilterCloudCacheAndDecryptInRunnable(int type, String forbidId);
    GeneralProcessRet updateWordAssociation(ArrayList<String> array, String previousText, String currentText);
}
