package com.iflytek.depend.common.base;

import com.iflytek.inputmethod.smart.api.entity.GeneralProcessRet;
import com.iflytek.inputmethod.smart.api.entity.LanguageModel;
import com.iflytek.inputmethod.smart.api.entity.SmartResultElement;

import android.content.Context;

/**
 * Stand-in for the input engine vendor's decoder interface (the engine is not rebuilt): the
 * members that the language proxy calls.
 */
public interface ISmartDecode {
    void setInputMode(int method, LanguageModel model);

    GeneralProcessRet japanQp(boolean on);

    GeneralProcessRet japanArrow(int keyCode);

    void clearInput();

    boolean initSmart(Context context, ISmartEngineListener listener);

    GeneralProcessRet inputKey(char[] keys);

    GeneralProcessRet inputKey(char key);

    GeneralProcessRet backSpace();

    GeneralProcessRet chooseCand(int position);

    void setEditCursorPos(int position);

    SmartResultElement getDecodeResult(GeneralProcessRet ret);

    SmartResultElement getNextDecodeResult(GeneralProcessRet ret, int start, int count);

    void release();
}
