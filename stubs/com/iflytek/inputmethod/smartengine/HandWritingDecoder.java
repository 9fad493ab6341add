// Stand-in for the input engine vendor's SDK (outside code that can't be had): the handwriting decoder
package com.iflytek.inputmethod.smartengine;

import android.content.Context;
import com.iflytek.inputmethod.smart.api.entity.LanguageModel;
import com.iflytek.inputmethod.smart.api.entity.SmartResultElement;
import com.iflytek.inputmethod.smart.api.delegate.IHcrDelegate;

public class HandWritingDecoder {
    /** No recognizer is loaded here: init answers false, so handwriting stays off. */
    public HandWritingDecoder(Context context, SmartResultElement resultElement, KeystrokeInput input, ExecutorProvider executor) {
    }

    public boolean focusCandidateWord(int choice) { return false; }
    public boolean init(IHcrDelegate delegate, LanguageModel languageModel) { return false; }
    public int inputPoint(int x, int y, int action) { return 0; }
    public void release() { }
    public void resetHcr(boolean bResetContext) { }
    public void setGestureEnable(boolean flag) { }
    public void setHcrEnMixedEnable(boolean flag) { }
    public void setHcrTimeout() { }
    public void setRecogManner(int manner) { }
    public void setWritingArea(int left, int top, int width, int height) { }
}
