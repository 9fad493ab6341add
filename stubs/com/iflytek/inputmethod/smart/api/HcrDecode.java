// Stand-in for the input engine vendor's SDK (outside code that can't be had): the handwriting decode calls
package com.iflytek.inputmethod.smart.api;

public interface HcrDecode {
    boolean focusCandidateWord(int choice);
    int inputPoint(int x, int y, int action);
    void resetHcr(boolean bResetContext);
}
