// Stand-in for the input engine vendor's SDK (outside code that can't be had): the engine's input log
package com.iflytek.inputmethod.smartengine;

public class InputLogManager {
}
