package com.iflytek.depend.common.language;

/** Told how a language package install ended: a result code (30001 bad info, 30002 unzip) and why. */
public interface InstallResultListener {
    void onResult(int resultCode, String reason);
}
