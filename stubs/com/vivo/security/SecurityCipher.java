// Stand-in for the maker's security cipher SDK (outside code that can't be had): the cipher is not
// rebuilt, so it encodes nothing (callers then keep their plain request) and decodes nothing.
package com.vivo.security;

import android.content.Context;
import java.util.Map;
import security.cipher.exception.DecodeException;

public class SecurityCipher {
    public SecurityCipher(Context context) {
    }

    /** No cipher here: returns null, which callers take as "not encoded". */
    public Map<String, String> encodeUrlParams(Map<String, String> params) {
        return null;
    }

    public String decodeString(String text) throws DecodeException {
        throw new DecodeException("no security cipher");
    }
}
