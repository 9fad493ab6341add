// Stand-in for the AI kit SDK's request signing (the maker's SDK, not served anywhere). The
// gateway's signing scheme is the maker's: nothing is signed here, so no header is added. A
// request without an app id or app key can't be signed and fails as the SDK's does.
package com.vivo.ai.gpt.kit.sse.auth;

import java.util.Map;

public final class AuthSigHelper {
    private AuthSigHelper() {
    }

    /** Would put the signature headers of the request into [headers]. */
    public static void getSignature(String appId, String appKey, String method, String path,
            Map<String, String> params, Map<String, String> headers) throws AuthSigException {
        if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
            throw new AuthSigException("no app id or app key");
        }
    }
}
