/*
 * Bridges to the SecurityCipher library to turn request parameters into an encrypted query string
 * and to decode encrypted strings. A static initializer checks once whether the library class
 * loads and records the outcome in sIsSecurityInit. Both methods check that flag and a non-null
 * context before building a cipher. Every failure surfaces as a SecurityError, which rethrow
 * throws unchecked although neither method declares it.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.content.Context;

import com.vivo.security.SecurityCipher;
import com.vivo.upgradelibrary.common.log.UpgradeLogger;
import com.vivo.upgradelibrary.common.modulebridge.bridge.SecurityBridge;

import java.util.Map;

import security.cipher.exception.DecodeException;

/**
 * 网络请求加密方法
 */
public final class UiSecurityManager implements SecurityBridge {
    /**
     * Written only by the static initializer; false makes both methods fail with SecurityError
     * without touching the cipher class.
     */
    public static boolean sIsSecurityInit = false;

    static {
        // Using the class literal makes the JVM load SecurityCipher, and a load failure such as
        // NoClassDefFoundError lands in the catch; the comparison result is discarded.
        try {
            SecurityCipher.class.getSimpleName().equals("");
            sIsSecurityInit = true;
        } catch (Throwable e) {
            sIsSecurityInit = false;
            UpgradeLogger.error("SecurityManager", "SecurityCipher error " + e);
        }
        UpgradeLogger.info("SecurityManager", "sIsSecurityInit is " + sIsSecurityInit);
    }

    @Override
    public final String encryptParams(Context context, Map<String, String> paramMap) {
        try {
            if (context == null) {
                throw new SecurityError("encrypt context is null");
            } else if (!sIsSecurityInit) {
                throw new SecurityError("encrypt : no com.vivo.security.SecurityCipher");
            } else {
                SecurityCipher cipher = new SecurityCipher(context);
                try {
                    Map<String, String> encodeParamsMap = cipher.encodeUrlParams(paramMap);
                    // A null or empty result, or one without the jvq key, counts as failure.
                    if (encodeParamsMap == null || encodeParamsMap.size() == 0
                            || !encodeParamsMap.containsKey("jvq")) {
                        throw new SecurityError("encrypt failed, return original url");
                    }
                    StringBuilder urlParams = new StringBuilder();
                    // Joins entries as key=value separated by '&' in the map's iteration order,
                    // with no further escaping here; a=1 and b=2 become a=1&b=2.
                    for (Map.Entry<String, String> entry : encodeParamsMap.entrySet()) {
                        if (urlParams.length() != 0) {
                            urlParams.append('&');
                        }
                        String key = entry.getKey();
                        String value = entry.getValue();
                        urlParams.append(key);
                        urlParams.append('=');
                        urlParams.append(value);
                    }
                    return urlParams.toString();
                } catch (Throwable e) {
                    throw new SecurityError("encrypt failed, return original url \n" + e);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * 自定义安全库加密异常
     */
    public static class SecurityError extends Exception {
        public SecurityError(String msg) {
            super(msg);
        }
    }

    @Override
    public final String decodeString(Context context, String unCryptString) {
        try {
            if (context == null) {
                throw new SecurityError("parseDecode context is null");
            } else if (!sIsSecurityInit) {
                throw new SecurityError("parseDecode : no com.vivo.security.SecurityCipher");
            } else {
                // Unlike encryptParams, this cipher is built from the application context.
                SecurityCipher cipher = new SecurityCipher(context.getApplicationContext());
                try {
                    return cipher.decodeString(unCryptString);
                } catch (DecodeException e) {
                    throw new SecurityError("no com.vivo.security.SecurityCipher" + e);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so a checked SecurityError escapes
        // undeclared; the return type only lets callers write throw rethrow(...), since the method
        // never returns.
        throw (T) thrown;
    }
}
