// Stand-in for the input engine vendor's SDK (outside code that can't be had): the sentence association calls
package com.iflytek.inputmethod.smart.api.interfaces;

import com.iflytek.inputmethod.smart.api.entity.GeneralProcessRet;
import com.iflytek.inputmethod.smart.api.entity.SmartResultElement;

public interface ISentenceAssociate {
    int getSenAssCandidate(SmartResultElement smartResultElement);
    GeneralProcessRet updateSentenceAssociate(int resId, String word, Object bean);
}
