package com.iflytek.depend.common.base;

import android.util.Log;

import com.iflytek.inputmethod.smart.api.entity.GeneralProcessRet;
import com.iflytek.inputmethod.smart.api.entity.LanguageModel;

/**
 * Stand-in for the input engine vendor's decoder base: holds the engine's decoder when one is
 * attached (none here, so callers see null), hands the calls on to it and logs errors.
 */
public abstract class BaseSmartDecode implements ISmartDecode {
    protected ISmartDecode mSmartDecode;

    public void setInputMode(int method, LanguageModel model) {
        if (mSmartDecode != null) {
            mSmartDecode.setInputMode(method, model);
        }
    }

    public GeneralProcessRet japanQp(boolean on) {
        return mSmartDecode == null ? null : mSmartDecode.japanQp(on);
    }

    public GeneralProcessRet japanArrow(int keyCode) {
        return mSmartDecode == null ? null : mSmartDecode.japanArrow(keyCode);
    }

    public void clearInput() {
        if (mSmartDecode != null) {
            mSmartDecode.clearInput();
        }
    }

    protected void onError(int type, int code, String message) {
        Log.e("SmartDecode", type + " " + code + " " + message);
    }
}
