// Stand-in for the input engine vendor's SDK (outside code that can't be had): the engine core's native switches
package com.iflytek.inputmethod.service.smart.engine;

public class XFInputCoreConfig {
    public static void nativeSetBool(int key, boolean value) { }
}
