// Stand-in for the input engine vendor's SDK (outside code that can't be had): the client's handwriting settings
package com.iflytek.inputmethod.smart.api.delegate;

public interface IHcrDelegate {
    boolean isGestureEnable();
    boolean isHcrEnCnMixedEnable();
    boolean isSwypeEnable();
}
