// Stand-in for the maker's app-upgrade SDK (it and its upgrade server can't be had): it keeps the
// state that the app sets (initialised, dialog shown, listeners, theme and night-mode options)
// and never finds a newer version, so a query starts no download and no upgrade dialog appears.
package com.vivo.upgradelibrary;

import android.content.Context;

public final class UpgrageModleHelper {
    private static final UpgrageModleHelper INSTANCE = new UpgrageModleHelper();

    private final Builder builder = new Builder();
    private Context context;
    private boolean inited;
    private boolean dialogShown;
    private Object toastListener;
    private Object backInstaller;

    /** The options that the app sets on the upgrade dialogs. */
    public static final class Builder {
        public boolean useThemeMapping = true;
        public int nightMode;

        public Builder setIsUseThemeMapping(boolean use) {
            useThemeMapping = use;
            return this;
        }

        public Builder setNightMode(int mode) {
            nightMode = mode;
            return this;
        }
    }

    private UpgrageModleHelper() {
    }

    public static UpgrageModleHelper getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Object identifier) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        inited = true;
    }

    public boolean isInited() {
        return inited;
    }

    public Builder getBuilder() {
        return builder;
    }

    public void setmToastListener(Object listener) {
        toastListener = listener;
    }

    public void registerBackInstaller(Object installer) {
        backInstaller = installer;
    }

    /** Asks for a newer version: there is none here, so the listener is not called. */
    public void doQueryProgress(Object configure, Object queryListener, Object progressListener) {
    }

    /** Downloads the version that a query found: never reached here. */
    public void doDownloadProgress(Object updateInfo, Object progressListener, Object downloadListener) {
    }

    public void showDialog() {
        dialogShown = true;
    }

    public void hideDialog() {
        dialogShown = false;
    }

    public boolean isDialogShown() {
        return dialogShown;
    }
}
