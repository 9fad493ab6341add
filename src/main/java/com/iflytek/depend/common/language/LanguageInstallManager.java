/*
 * Installs and removes language packs on disk and keeps the static languageInfos registry that
 * getLanguageModel reads to build engine models. Installing either unzips a pack into engine
 * root/language/dir/version/ or, when that directory exists and no zip path is given, parses the
 * existing language_info.json. The asynchronous path runs on AsyncExecutor and posts each outcome
 * to the main thread, where the registry is updated and the listener called. The synchronous
 * variants update the registry on the caller's thread and return a code. Codes: 0 success, 30001
 * unreadable info, 30002 unzip failure, 30003 delete failure.
 */
package com.iflytek.depend.common.language;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.depend.common.util.Files;
import com.iflytek.inputmethod.smart.api.entity.LanguageModel;
import com.iflytek.inputmethod.smartengine.AsyncExecutor;
import com.iflytek.inputmethod.smartengine.EnginePaths;
import com.iflytek.inputmethod.smartengine.Logging;
import com.iflytek.inputmethod.smartengine.ZipUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 语言安装管理器
 */
public class LanguageInstallManager {
    public final static String PKG_INSTALL_PREFIX = "language";
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by pack id; uninstall stores null rather than removing the key, so get returns null
     * for both never-installed and removed packs.
     */
    public static HashMap<Integer, LanguageInfo> languageInfos = new HashMap<>();
    /**
     * Maps pack id to the .lit file name passed to the model builder; ids other than 12 and 13 get
     * null.
     */
    public static final HashMap<Integer, String> languageRawNames = createLitFileNames();

    /**
     * Parameter order differs from installLanguage: languageDir and version come before
     * zipFilePath.
     */
    public static void installLanguageAsync(Context context, String languageDir, String version,
                                            String zipFilePath, InstallResultListener installResListener) {
        String installDir = getLanguageInstallDir(context, languageDir, version);
        // A zip path forces a fresh unzip even when this version is already installed; only an
        // existing directory with an empty zip path skips unzipping.
        if (!Files.Checker.exists(installDir) || !TextUtils.isEmpty(zipFilePath)) {
            unzipAndInstallAsync(getLanguageRootDir(context, languageDir), zipFilePath, installDir,
                    version, installResListener);
        } //如果installDir存在且zipNmae== NULL 直接安装
        else {
            try {
                // parse gets no listener here, so its specific error text is dropped and every
                // failure is reported as 30001 through reportInfoNotFound.
                LanguageInfo info = LanguageInfoParser.parse(installDir, version, null);
                if (info != null) {
                    mainHandler.post(() -> onInstallSucceed(info, installResListener));
                } else {
                    mainHandler.post(() -> reportInfoNotFound(installResListener));
                }
            } catch (RuntimeException e) {
                // Reached when a malformed layouts value makes the LanguageInfo constructor throw;
                // it is reported the same way as missing info.
                mainHandler.post(() -> reportInfoNotFound(installResListener));
            }
        }
    }

    public static void installLanguage(final Context context, final String zipFilePath, final String languageDir,
                                       final String version, final InstallResultListener installResListener) {

        // Returns at once; the listener is called later on the main thread and must be non-null,
        // since none of the posted callbacks check it.
        AsyncExecutor.execute(() -> installLanguageAsync(context, languageDir, version, zipFilePath,
                installResListener));
    }

    public static int installLanguageSync(final Context context, String zipFilePath, String languageDir,
                                          String version) {
        String installDir = getLanguageInstallDir(context, languageDir, version);
        if (!Files.Checker.exists(installDir) || !TextUtils.isEmpty(zipFilePath)) {
            return unzipAndInstallSync(getLanguageRootDir(context, languageDir), zipFilePath, installDir,
                    version);
        } //如果installDir存在且zipNmae== NULL 直接安装
        else {
            // A RuntimeException from a bad layouts value is not caught here and propagates to the
            // caller.
            LanguageInfo info = LanguageInfoParser.parse(installDir, version, null);
            if (info != null) {
                languageInfos.put(info.getId(), info);
                return 0;
            } else {
                Logging.e("LanguageInstallManager", "info is null 请检查源文件是否正确");
                return 30001;
            }
        }
    }

    public static int unzipAndInstallSync(String zipRootDir, String zipFilePath, String installDir, String
            version) {
        try {
            if (Logging.isDebugEnabled()) {
                Logging.d("LanguageInstallManager", "src " + zipFilePath + " dest " +
                        installDir + "version " + version);
            }
            // Deletes the whole language root, so every other installed version of this language
            // is removed before unzipping.
            if (Files.Checker.exists(zipRootDir)) {
                Files.Deleter.delete(zipRootDir);
            }
            String zipResult = ZipUtils.unzip(zipFilePath, installDir, null, true, 3);
            // An empty unzip result is treated as failure with code 30002; any thrown error ends
            // in the same code through the catch.
            if (!TextUtils.isEmpty(zipResult)) {
                LanguageInfo info = LanguageInfoParser.parse(installDir, version, null);
                if (info == null) {
                    Logging.e("LanguageInstallManager", "info is null 请检查源文件是否正确");
                    return 30001;
                }
                // The zip is deleted only after its info parses, so a failed install leaves the
                // archive in place.
                Files.Deleter.delete(zipFilePath);
                languageInfos.put(info.getId(), info);
                return 0;
            } else {
                Logging.e("LanguageInstallManager", "UnZip name is NULL,请检查zip路径是否正确");
                return 30002;
            }
        } catch (Throwable e) {
            Logging.e("LanguageInstallManager", "UnZip failed err " + e.toString());
            return 30002;
        }
    }

    public static void unzipAndInstallAsync(String zipRootDir, String zipFilePath, String installDir,
                                            String version, InstallResultListener installResListener) {
        try {
            if (Logging.isDebugEnabled()) {
                Logging.d("LanguageInstallManager", "src " + zipFilePath + " dest " +
                        installDir + "version " + version);
            }
            if (Files.Checker.exists(zipRootDir)) {
                Files.Deleter.delete(zipRootDir);
            }
            String zipResult = ZipUtils.unzip(zipFilePath, installDir, null, true, 3);
            if (!TextUtils.isEmpty(zipResult)) {
                LanguageInfo info = LanguageInfoParser.parse(installDir, version, null);
                if (info != null) {
                    Files.Deleter.delete(zipFilePath);
                    // The registry update and the listener call happen together on the main
                    // thread, after the zip has already been deleted here.
                    mainHandler.post(() -> onUnzipInstallSucceed(info, installResListener));
                } else {
                    mainHandler.post(() -> reportUnzippedInfoNotFound(installResListener));
                }
            } else {
                mainHandler.post(() -> reportZipNameNull(installResListener));
            }
        } catch (Throwable e) {
            // Catches Throwable, so a RuntimeException from parsing layouts is reported as unzip
            // error 30002 rather than 30001.
            mainHandler.post(() -> reportUnzipError(installResListener, e));
        }
    }

    public static void reportUnzipError(InstallResultListener installResListener, Throwable e) {
        installResListener.onResult(30002, "UnZip failed err " + e
                .toString());
    }

    public static void reportInfoNotFound(InstallResultListener installResListener) {
        installResListener.onResult(30001, "info is null 请检查源文件是否正确");
    }

    public static void reportZipNameNull(InstallResultListener installResListener) {
        installResListener.onResult(30002,
                "UnZip name is NULL");
    }

    public static void reportUnzippedInfoNotFound(InstallResultListener installResListener) {
        installResListener.onResult(30001, "info is null 请检查源文件是否正确");

    }

    public static void onInstallSucceed(LanguageInfo info, InstallResultListener installResListener) {
        languageInfos.put(info.getId(), info);
        installResListener.onResult(0, "");
    }

    public static void onUnzipInstallSucceed(LanguageInfo info, InstallResultListener installResListener) {
        languageInfos.put(info.getId(), info);
        installResListener.onResult(0, "");
    }


    /**
     * Runs entirely on the caller's thread; the listener is invoked before this method returns.
     */
    public static void deleteLanguage(int lang, InstallResultListener installResListener) {
        LanguageInfo info = languageInfos.get(lang);
        if (info == null) {
            installResListener.onResult(30003, "not install or " +
                    "already " +
                    "delete");
            return;
        }
        // A registered pack whose directory is already gone stays registered and reports 30003.
        if (!Files.Checker.exists(info.getInstallDir())) {
            installResListener.onResult(30003, "not found "
                    + info.getInstallDir());
            return;
        }
        if (Files.Deleter.delete(info.getInstallDir())) {
            // The key is kept with a null value, so a second delete returns 30003 and
            // getLanguageModel returns null for this id.
            languageInfos.put(lang, null);
            installResListener.onResult(0, "");
        } else {
            installResListener.onResult(30003, "delete failed");
        }
    }

    public static int deleteLanguageSync(int lang) {
        LanguageInfo info = languageInfos.get(lang);
        if (info == null) {
            Logging.e("LanguageInstallManager", "not install or already delete");
            return 30003;
        }
        if (!Files.Checker.exists(info.getInstallDir())) {
            Logging.e("LanguageInstallManager", "not found " + info.getInstallDir());
            return 30003;
        }
        if (Files.Deleter.delete(info.getInstallDir())) {
            languageInfos.put(lang, null);
            return 0;
        } else {
            Logging.e("LanguageInstallManager", "delete failed");
            return 30003;
        }
    }

    public static String getLanguageRootDir(Context context, String dirName) {
        // Example: engine root /r and dirName ja give /r/language/ja; getLanguageInstallDir then
        // adds /2/ for version 2, giving /r/language/ja/2/.
        return EnginePaths.getRootDir(context) + File.separator + PKG_INSTALL_PREFIX + File
                .separator + dirName;
    }

    public static String getLanguageInstallDir(Context context, String dirName, String version) {
        return getLanguageRootDir(context, dirName) + File.separator + version + File.separator;
    }

    public static HashMap<Integer, String> createLitFileNames() {
        HashMap<Integer, String> languageRawNames = new HashMap<>();
        languageRawNames.put(12, "korean.lit");
        languageRawNames.put(13, "japan.lit");
        return languageRawNames;
    }

    /**
     * 获取内部语言模型
     *
     * @param lang ID
     */
    public static LanguageModel getLanguageModel(int lang, int stripe) {
        // IDs of zero or below get a default model with no pack lookup and no stripe handling.
        if (lang <= 0) {
            return new LanguageModel();
        }
        LanguageInfo languageInfo = languageInfos.get(lang);
        if (languageInfo == null) {
            // null signals an uninstalled pack; switchLanguage turns it into error 40001.
            return null;
        }
        // installDir already ends with a separator, so this yields a path such as
        // /r/language/ja/2/res/raw/.
        String assetsRoot = languageInfo.getInstallDir() + "res/raw" + File.separator;
        LanguageModel languageModel = LanguageModel.ModelBuilder.transform(languageInfo.getId(), assetsRoot,
                languageInfo.getLitSize(),
                false, languageRawNames.get(lang));
        // Only the Japanese 12-key and 26-key stripes override the method set by the builder; any
        // other stripe keeps it.
        switch (stripe) {
            case LanguageConstants.INPUT_LANG_JAPAN_12: {
                languageModel.method = 134217985;
            }
            break;
            case LanguageConstants.INPUT_LANG_JAPAN_26: {
                languageModel.method = 134217993;
            }
            break;
            default:
        }
        return languageModel;
    }
}
