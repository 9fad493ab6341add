package com.vivo.ai.ime.operation.commonutil.jobschedule;

import android.content.Context;

import util.LogUtil;

/**
 * The operation downloads that the scheduled jobs start and stop: all font files, all skin files,
 * all avatars. The program holds no list of operation fonts, skin files or avatars to fetch (and
 * nothing schedules these jobs), so each call only logs what it was asked to do.
 */
public final class OperationManager {
    private static final String TAG = "OperationManager";
    private static final OperationManager INSTANCE = new OperationManager();

    private OperationManager() {
    }

    public static OperationManager getInstance() {
        return INSTANCE;
    }

    public void downloadAllFontFile(Context context, boolean arg1, boolean arg2) {
        LogUtil.log(TAG, "downloadAllFontFile: no font list");
    }

    public void downloadAllSkinFile(Context context, boolean arg1, boolean arg2) {
        LogUtil.log(TAG, "downloadAllSkinFile: no skin file list");
    }

    public void downloadAllAvatar(Context context, boolean arg1, boolean arg2) {
        LogUtil.log(TAG, "downloadAllAvatar: no avatar list");
    }

    public void cancelAllDownloadFontTask() {
        LogUtil.log(TAG, "cancelAllDownloadFontTask");
    }

    public void cancelAllDownloadSkinTask() {
        LogUtil.log(TAG, "cancelAllDownloadSkinTask");
    }

    public void cancelDownloadAllAvatarFile() {
        LogUtil.log(TAG, "cancelDownloadAllAvatarFile");
    }
}
