// Stand-in for the input engine vendor's SDK (outside code that can't be had): the keystroke settings calls
package com.iflytek.inputmethod.smart.api;

import com.iflytek.inputmethod.smart.api.delegate.CloudRequestDelegate;
import com.iflytek.inputmethod.smart.api.entity.LanguageModel;

public interface KeystrokeSettings {
    int getEngineEffectMode();
    boolean getEnglishUpperCase();
    void setAssocateOpen(boolean flag);
    void setAssociateType(int associateType);
    void setCandidateExpading(boolean havetoCandidate);
    void setCloudExpandInsertFullMatchCount(int fullMatchNum);
    void setCloudNetCondition(int ci);
    void setCloudOpen(boolean flag);
    void setCloudRequestDelegate(CloudRequestDelegate cloudDelegate);
    void setCombinationWord(String source, String target, String name, String id);
    void setEditCursorPos(int pos);
    void setEngineContactDedup(boolean dedup);
    void setEnglishUpperCase(boolean isUpper);
    void setFuzzyRules(int isEnableFuzzyPinyin);
    void setInputMode(int inputMode, LanguageModel languageModel);
    void setIsHaveCandidate(int isHaveCandidate);
    void setKeyCorrectionEnable(boolean isKeyCorrectionEnable);
    void setMixEnglishInputEnable(boolean isMixEnglishInput);
    void setPhnConfig(String key, String value);
    void setShuangPinType(int shuangpinType);
    void setSingleAdpt(boolean isSingleAdpt);
    void setSpaceSelAssWord(boolean iSpace);
    void setStrContext(String text);
    void setSubInputMethodNum(boolean hasNum);
    void setTraditional(boolean isTraditional);
    void setUserWordDisable(boolean bDisable);
    boolean updateConfig();
    void updateNetWorkState();
}
