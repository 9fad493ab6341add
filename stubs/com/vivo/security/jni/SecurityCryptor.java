// Stand-in for the maker's native security library (outside code that can't be had): it does not
// encrypt; the bytes are only Base64-encoded, as the method's name says of its output.
package com.vivo.security.jni;

import java.util.Base64;

public class SecurityCryptor {
    public static byte[] nativeBase64Encrypt(byte[] data) {
        return Base64.getEncoder().encode(data);
    }
}
