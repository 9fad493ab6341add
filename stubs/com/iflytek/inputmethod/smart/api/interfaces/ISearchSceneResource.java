// Stand-in for the input engine vendor's SDK (outside code that can't be had): the search-scene resource calls
package com.iflytek.inputmethod.smart.api.interfaces;

public interface ISearchSceneResource {
    boolean loadSearchScene(String scene);
    boolean unloadSearchScene();
}
