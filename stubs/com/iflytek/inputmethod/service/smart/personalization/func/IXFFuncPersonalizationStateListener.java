// Stand-in for the input engine vendor's SDK (outside code that can't be had): listener of the engine's personalization state
package com.iflytek.inputmethod.service.smart.personalization.func;

public interface IXFFuncPersonalizationStateListener {
}
