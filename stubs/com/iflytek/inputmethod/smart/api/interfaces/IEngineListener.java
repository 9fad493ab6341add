// Stand-in for the input engine vendor's SDK (outside code that can't be had): the engine's listener
package com.iflytek.inputmethod.smart.api.interfaces;

public interface IEngineListener {
    void onRebuildLog(String tag, String event, long time, String info);
}
