package com.iflytek.depend.common.base;

import com.iflytek.inputmethod.smart.api.entity.GeneralProcessRet;
import com.iflytek.inputmethod.smart.api.entity.LanguageModel;

/**
 * Stand-in for the input engine vendor's decoder interface (the engine is not rebuilt): the
 * members that the language proxy calls.
 */
public interface ISmartDecode {
    void setInputMode(int method, LanguageModel model);

    GeneralProcessRet japanQp(boolean on);

    GeneralProcessRet japanArrow(int keyCode);

    void clearInput();
}
