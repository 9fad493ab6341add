// Stand-in for the input engine vendor's SDK (outside code that can't be had): the client's search-scene hook
package com.iflytek.inputmethod.smart.api.delegate;

public interface ISearchSceneDelegate {
}
