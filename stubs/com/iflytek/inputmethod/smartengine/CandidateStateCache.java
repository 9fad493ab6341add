// Stand-in for the input engine vendor's SDK (outside code that can't be had): the candidate state cache
package com.iflytek.inputmethod.smartengine;

public class CandidateStateCache {
}
