// Stand-in for the maker's speech SDK's offline recognition engine (not to be had here): no engine
// is loaded, so its version reads "0", the value that means "none" to the upgrade request.
package com.vivo.speechsdk.module.asroffline;

public final class ASR {
    private ASR() {
    }

    public static String getEngineVersion() {
        return "0";
    }
}
