// Stand-in for the maker's speech SDK (its recognition service can't be had here): the SDK-wide
// switch that allows or forbids network recognition.
package com.vivo.speechsdk.api;

public final class SpeechSdk {
    private static volatile boolean netEnable = true;

    private SpeechSdk() {
    }

    public static void setNetEnable(boolean enable) {
        netEnable = enable;
    }

    public static boolean isNetEnable() {
        return netEnable;
    }
}
