// Stand-in for the upgrade SDK's security bridge (an upgrade service that can't be had): what the
// app gives the SDK to protect its request parameters.
package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.content.Context;
import java.util.Map;

public interface SecurityBridge {
    String encryptParams(Context context, Map<String, String> paramMap);

    String decodeString(Context context, String unCryptString);
}
