// Stand-in for the device maker's hardware key box (a security service of its ROM, absent from
// stock Android): init succeeds and the key is a random one made once per process.
package com.vivo.security.vkeybox;

import java.security.SecureRandom;

public final class VCryptorEngine {
    private static final VCryptorEngine INSTANCE = new VCryptorEngine();
    private byte[] key;

    public static VCryptorEngine getInstance() {
        return INSTANCE;
    }

    /** 0 means ready. */
    public int init() {
        return 0;
    }

    /** The key; this stand-in keeps one key for every type and does not use the extra data. */
    public synchronized byte[] getKey(int keyType, byte[] extra) {
        if (key == null) {
            key = new byte[16];
            new SecureRandom().nextBytes(key);
        }
        return key.clone();
    }
}
