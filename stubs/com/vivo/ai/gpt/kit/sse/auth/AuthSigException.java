// Stand-in for the AI kit SDK's request-signing error (the maker's SDK, not served anywhere).
package com.vivo.ai.gpt.kit.sse.auth;

public class AuthSigException extends Exception {
    public AuthSigException(String message) {
        super(message);
    }
}
