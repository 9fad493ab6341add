package com.iflytek.depend.common.base;

import android.util.Log;

import com.iflytek.inputmethod.smart.api.entity.GeneralProcessRet;
import com.iflytek.inputmethod.smart.api.entity.LanguageModel;
import com.iflytek.inputmethod.smart.api.entity.SmartResultElement;

import android.content.Context;

/**
 * Stand-in for the input engine vendor's decoder base: holds the engine's decoder once initSmart
 * attaches it (before that, callers see null), hands the calls on to it and logs errors.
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

    /** Starts the engine's decoder: the Japanese one (RomajiDecode). */
    public boolean initSmart(Context context, ISmartEngineListener listener) {
        if (mSmartDecode == null) {
            mSmartDecode = new RomajiDecode();
        }
        return mSmartDecode.initSmart(context, listener);
    }

    public GeneralProcessRet inputKey(char[] keys) {
        return mSmartDecode == null ? null : mSmartDecode.inputKey(keys);
    }

    public GeneralProcessRet inputKey(char key) {
        return mSmartDecode == null ? null : mSmartDecode.inputKey(key);
    }

    public GeneralProcessRet backSpace() {
        return mSmartDecode == null ? null : mSmartDecode.backSpace();
    }

    public GeneralProcessRet chooseCand(int position) {
        return mSmartDecode == null ? null : mSmartDecode.chooseCand(position);
    }

    public void setEditCursorPos(int position) {
        if (mSmartDecode != null) {
            mSmartDecode.setEditCursorPos(position);
        }
    }

    public SmartResultElement getDecodeResult(GeneralProcessRet ret) {
        return mSmartDecode == null ? null : mSmartDecode.getDecodeResult(ret);
    }

    public SmartResultElement getNextDecodeResult(GeneralProcessRet ret, int start, int count) {
        return mSmartDecode == null ? null : mSmartDecode.getNextDecodeResult(ret, start, count);
    }

    public void release() {
        if (mSmartDecode != null) {
            mSmartDecode.release();
        }
    }

    protected void onError(int type, int code, String message) {
        Log.e("SmartDecode", type + " " + code + " " + message);
    }
}
