package com.vivo.ai.ime.skin.skincore.dataparse;

/** A part of a skin that is read from a JSON file of the skin, in the assets or on storage. */
public interface ParseConfig {
    /** Where the skin lies. */
    enum ThemeSource { SDCARD, ASSETS }

    /** Told whether the file was read. */
    interface ParseCallback {
        void onSuccess();

        void onFailure(String path);
    }

    boolean checkData();

    void startParse(String jsonPath, ThemeSource sourceType, ParseCallback callback);
}
