// Stand-in for the input engine vendor's SDK (outside code that can't be had): the search-scene association calls
package com.iflytek.inputmethod.smart.api.interfaces;

import com.iflytek.inputmethod.smart.api.entity.GeneralProcessRet;
import java.util.ArrayList;

public interface ISearchSceneAssociation {
    boolean requestSearchSceneCloudAssociate(String searchStr, boolean reqLx);
    void setSearchSceneOpen(boolean isOpen);
    GeneralProcessRet updateSearchSceneAssociation(ArrayList<String> array);
}
