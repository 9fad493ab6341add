// Stand-in for the input engine vendor's SDK (outside code that can't be had): the client's contact lexicon settings
package com.iflytek.inputmethod.smart.api.delegate;

import android.content.Context;
import java.util.List;

public interface IContactLexiconDelegate {
    List<String> getImportContacts(boolean isForceImport);
    boolean isContactAuthorized(Context context);
    boolean isContactAutoImport();
}
