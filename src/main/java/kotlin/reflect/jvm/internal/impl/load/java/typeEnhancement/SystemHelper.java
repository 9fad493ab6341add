package kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import java.io.File;
import appcontext.AppContextHolder;
import java.lang.reflect.Method;

/**
 * The program's logging, system-property, comparison and main-thread helpers, under the name that
 * its callers import.
 */
public final class SystemHelper {
    private static volatile Handler mainHandler;

    private SystemHelper() {
    }

    /** Debug log. */
    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** Warning log. */
    public static void logWarning(String tag, String msg) {
        Log.w(tag, msg);
    }

    /** A trace point of the web socket's start and shut-down steps; nothing is recorded. */
    public static void traceWebSocketStep() {
    }

    /** Error log with its throwable. */
    public static void logErrorWithThrowable(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    /** The system property [key], or [def] where it is unset or can't be read. */
    public static String getSystemProperty(String key, String def) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, def);
            return value == null ? def : (String) value;
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Compares two times: negative, zero or positive as [a] is below, equal to or above [b]; a
     * missing time counts as 0.
     */
    public static int compareOrZero(Long a, Long b) {
        return Long.compare(a == null ? 0L : a, b == null ? 0L : b);
    }

    /** Compares two counts the same way; a missing count counts as 0. */
    public static int compareOrZero(Integer a, Integer b) {
        return Integer.compare(a == null ? 0 : a, b == null ? 0 : b);
    }

    /** The main thread's handler. */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Drops [info] from the download manager. */
    public static void cancelDownload(DownloadInfo info) {
        DownloadManager.getInstance().cancel(info.id);
    }

    /** Deletes what downloads of [mainType] for [subType] left on disk (where DownloadCenter puts them). */
    public static void deleteDownloadFiles(String mainType, String subType) {
        delete(new File(AppContextHolder.getAppContext().getFilesDir(), "download/" + mainType + "/" + subType));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
