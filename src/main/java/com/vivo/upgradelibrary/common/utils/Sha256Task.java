/*
 * Computes or verifies file hashes on an AsyncTask worker thread and hands the string result to a
 * listener on the main thread through onPostExecute. The Mode given to the constructor selects one
 * of three paths. Two of them delegate to the registry's file hash helper. The third is the local
 * strong check, which accepts either a full apk or a patch file and returns the apk path on
 * success. A static lock serializes patch checks and deletions across all instances, and checkMd5
 * runs the same strong check synchronously.
 */
package com.vivo.upgradelibrary.common.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLogger;
import com.vivo.upgradelibrary.common.modulebridge.FileManager;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeModuleRegistry;

import java.util.Arrays;

/**
 * <p>Class Desc: Md5 check or compute md5 Task
 */
public final class Sha256Task extends AsyncTask<String, Integer, String> {
    /**
     * Static, so it is shared by every task and by checkMd5 callers.
     */
    private static Object lock = new Object();
    private OnMd5TaskListener listener = null;
    private Mode mode = null;

    public Sha256Task(Mode mode) {
        this.mode = mode;
    }

    /**
     * For md5 operation mode
     */
    public enum Mode {
        /**
         * Get the file md5 value
         */
        GET_MD5,
        /**
         * Strongly check the md5 of the apk or patch file
         */
        GET_MD5_HASH,
        /**
         * Check file md5 value using given md5 value
         */
        CHECK_MD5
    }

    /**
     * sha256 operation result callback interface.
     */
    public interface OnMd5TaskListener {
        void onMd5Result(String result);
    }

    /**
     * Must be set before the task finishes; with a null listener the result is only logged.
     */
    public final void setListener(OnMd5TaskListener listener) {
        this.listener = listener;
    }


    @Override
    public final String doInBackground(String... params) {
        // Stays null if no case matches the mode.
        String result = null;
        switch (mode) {
            case GET_MD5:
                result = UpgradeModuleRegistry.getInstance().getFileHashHelper().getFileMd5(params[0]);
                break;
            case GET_MD5_HASH:
                result = strongCheckMd5(params);
                break;
            case CHECK_MD5:
                result = UpgradeModuleRegistry.getInstance().getFileHashHelper().checkMd5(params);
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public final void onPostExecute(String result) {
        UpgradeLogger.debug("Md5Task", "Md5Task result is:" + result + "mOnMd5TaskListener:" + listener);
        if (listener != null) {
            listener.onMd5Result(result);
        }
    }

    private static String strongCheckMd5(String... params) {
        // Needs at least four params: [0] file path, [1] expected apk hash, [2] expected patch
        // hash, where an empty [2] selects full-apk mode. Returns the apk path when verification
        // passes, otherwise null.
        String filepath = null;
        UpgradeLogger.debug("Md5Task", "strongCheckMd5:" + Arrays.toString(params));
        if (params != null && params.length >= 4) {
            boolean result = false;
            if (TextUtils.isEmpty(params[2])) {
                result = handleAllMode(params);
            } else {
                result = handlePatchMode(params);
            }

            if (result) {
                // A verified /d/app.patch is reported as /d/app.apk.
                filepath = toApkPath(params[0]);
            }
        }
        return filepath;
    }

    private static boolean handleAllMode(String... params) {
        boolean result = false;
        UpgradeLogger.debug("Md5Task", "handleAllMode:" + Arrays.toString(params));
        if (params != null && params.length >= 2
                && !TextUtils.isEmpty(params[0])
                && !TextUtils.isEmpty(params[1])) {
            // verifyApkMd5 rejects paths not ending in .apk, so full-apk mode always fails for a
            // .patch path.
            result = verifyApkMd5(params[0], params[1]);
        }
        return result;
    }

    private static boolean handlePatchMode(String... params) {
        UpgradeLogger.debug("Md5Task", "handlePatchMode:" + Arrays.toString(params));
        if (params != null && params.length >= 4) {
            // Patch mode requires every param to be non-empty, including params[3], which nothing
            // else reads.
            for (String param : params) {
                if (TextUtils.isEmpty(param)) {
                    return false;
                }
            }
            String apkFileName = null;
            String patchFileName = null;
            // Derives the sibling path from params[0]; a path with neither suffix leaves both
            // names null.
            if (params[0].endsWith(".apk")) {
                patchFileName = params[0].replace(".apk", ".patch");
                apkFileName = params[0];
            } else if (params[0].endsWith(".patch")) {
                patchFileName = params[0];
                apkFileName = params[0].replace(".patch", ".apk");
            }

            UpgradeLogger.debug("Md5Task", "handlePatchMode apkFileName:" + apkFileName + " patchFileName:" + patchFileName);

            synchronized (lock) {
                // An existing apk that already matches params[1] ends the check early and leaves
                // any patch file in place.
                if (FileManager.getInstance().exists(apkFileName)) {
                    boolean result = verifyApkMd5(apkFileName, params[1]);
                    if (result) {
                        UpgradeLogger.debug("Md5Task", "handlePatchMode all mode file is right, return");
                        return true;
                    }
                }
                if (FileManager.getInstance().exists(patchFileName)) {
                    UpgradeLogger.debug("Md5Task", "handlePatchMode patch file" + patchFileName + " exists");
                } else {
                    UpgradeLogger.debug("Md5Task", "handlePatchMode patch file" + patchFileName + " not exists");
                    return false;
                }
                // The patch file is deleted whether its hash matches or not; only a match returns
                // true, so the caller reports the apk path.
                boolean result = compareFileMd5(patchFileName, params[2]);
                if (result) {
                    FileManager.getInstance().deleteFile(patchFileName);
                } else {
                    UpgradeLogger.debug("Md5Task", "handlePatchMode patch file wrong");
                    FileManager.getInstance().deleteFile(patchFileName);
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Runs the strong check on the caller's thread and still takes the static lock in patch mode.
     */
    public static String checkMd5(String... params) {
        return strongCheckMd5(params);
    }


    private static boolean verifyApkMd5(String filepath, String md5) {
        if (TextUtils.isEmpty(filepath) || TextUtils.isEmpty(md5)) {
            return false;
        }
        if (filepath.endsWith(".apk")) {
            return compareFileMd5(filepath, md5);
        }
        return false;
    }

    private static String toApkPath(String path) {
        // replace swaps every occurrence of .patch, not just the suffix.
        return path.contains(".patch") ? path.replace(".patch", ".apk") : path;
    }

    /**
     * get file md5 and compare with given md5 value
     */
    private static boolean compareFileMd5(final String filePath, final String md5) {
        final String md5Right = UpgradeModuleRegistry.getInstance().getFileHashHelper().getFileMd5(filePath);
        UpgradeLogger.debug("Md5Task", "compareFileMd5 md5Right:" + md5Right + " path:" + filePath + " md5:" + md5);
        // An empty computed hash counts as a mismatch; otherwise the comparison ignores case.
        if (TextUtils.isEmpty(md5Right)) {
            return false;
        }
        return md5Right.equalsIgnoreCase(md5);
    }
}
