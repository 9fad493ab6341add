// Stand-in for the input engine vendor's SDK (outside code that can't be had): the decoder's common calls
package com.iflytek.inputmethod.smart.api;

import com.iflytek.inputmethod.smartengine.InputLogManager;

public interface KeystrokeCommon {
    void clear(boolean resetContext);
    void control(int cmd);
    String getEngineVersioin();
    String getEngineVersion();
    InputLogManager getIptLogMgr();
    String getNativeInfo(int infoItem);
    boolean isSupportAi();
    boolean isSupportNeon();
    void onCursorChange(int cursorPosition);
    void onStartInput(boolean isStartInputWithNewConnection);
    String phnOperationLog();
    boolean reInit();
    void reset(int resetType);
    void resetBusinessCache(int resetType);
}
