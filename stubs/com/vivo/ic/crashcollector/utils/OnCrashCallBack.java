package com.vivo.ic.crashcollector.utils;

/**
 * Stand-in for the crash collector SDK's crash callback (outside code, not served by a registry):
 * called with a crash, it returns extra text for the report.
 */
public interface OnCrashCallBack {
    String onCrashCallBack(String crashType, String crashInfo, Thread thread);
}
