// Stand-in for the input engine vendor's SDK (outside code that can't be had): the handwriting settings calls
package com.iflytek.inputmethod.smart.api;

public interface HcrSettings {
    void setGestureEnable(boolean flag);
    void setHcrEnMixedEnable(boolean flag);
    void setHcrTimeout();
    void setRecogManner(int manner);
    void setWritingArea(int left, int top, int width, int height);
}
