package com.iflytek.depend.common.base;

/**
 * Stand-in for the Japanese input engine SDK's error listener (outside code, not served by a
 * registry): told when the engine fails, with a code, a kind and a message.
 */
public interface ISmartEngineListener {
    void onError(int code, int type, String msg);
}
