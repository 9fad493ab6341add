/*
 * Reaches hidden platform APIs through reflection: the bounds of the focused task window, a device
 * feature query for night mode, and a content change notification without the default delay.
 * Service objects and Method handles are cached in static fields after the first successful
 * lookup, so later calls skip the class and method search. Each of the three methods catches its
 * exceptions and returns null or false, or falls back to a plain notifyChange, instead of
 * throwing.
 */
package app.util2;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.net.Uri;
import android.util.ArrayMap;

import logging.ErrorLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Objects;

public final class ReflectionUtils {
    public static final Object lock = new Object();
    public static final ArrayMap cache = new ArrayMap();
    public static Method featureMethod = null;
    /**
     * stackService, taskService and taskServiceAlt all come from ActivityTaskManager.getService;
     * each is cached separately by the API-level branch that uses it.
     */
    public static Object stackService = null;
    public static Method stackInfoMethod = null;
    public static Object taskService = null;
    public static Method rootTaskInfoMethod = null;
    public static Method splitTaskInfoMethod = null;
    public static Object taskServiceAlt = null;

    // The hidden ActivityTaskManager API used for the focused task differs between platform versions.
    public static Rect getFocusedTaskBounds() {
        // Stays null when any reflective step fails, including a null task info, because Field.get
        // on an instance field with a null object throws.
        Rect rect = null;
        if (DeviceUtils.isAtLeastTiramisu()) {
            try {
                // getService is resolved and invoked once; setAccessible lets the call proceed
                // even if the method is not public.
                if (taskService == null) {
                    Method m = Class.forName("android.app.ActivityTaskManager").getDeclaredMethod("getService");
                    m.setAccessible(true);
                    taskService = m.invoke(null);
                }
                if (splitTaskInfoMethod == null) {
                    // On Tiramisu and later the split-aware variant is used, and its result is
                    // read as a RootTaskInfo.
                    splitTaskInfoMethod = taskService.getClass().getDeclaredMethod("getFocusedRootTaskInfoForSplit");
                }
                Object taskInfoObj = splitTaskInfoMethod.invoke(taskService, new Object[0]);
                rect = (Rect) Class.forName("android.app.ActivityTaskManager$RootTaskInfo").getField("bounds").get(taskInfoObj);
            } catch (Exception e) {
                e.toString();
                ArrayList records = LogUtil2.records;
            }
            if (rect != null) {
                LogUtil2.logInfo("ReflectionUtils", "getMultiWindowBoundsT bounds = " + rect);
            }
            return rect;
        } else if (DeviceUtils.isAtLeastS()) {
            try {
                if (taskServiceAlt == null) {
                    Method m = Class.forName("android.app.ActivityTaskManager").getDeclaredMethod("getService");
                    m.setAccessible(true);
                    taskServiceAlt = m.invoke(null);
                }
                if (rootTaskInfoMethod == null) {
                    // On S before Tiramisu, getFocusedRootTaskInfo is used instead, and its result
                    // is read through the same RootTaskInfo bounds field.
                    rootTaskInfoMethod = taskServiceAlt.getClass().getDeclaredMethod("getFocusedRootTaskInfo");
                }
                Object taskInfoObj = rootTaskInfoMethod.invoke(taskServiceAlt, new Object[0]);
                rect = (Rect) Class.forName("android.app.ActivityTaskManager$RootTaskInfo").getField("bounds").get(taskInfoObj);
            } catch (Exception e) {
                e.toString();
                ArrayList records = LogUtil2.records;
            }
            if (rect != null) {
                Objects.toString(rect);
                ArrayList records = LogUtil2.records;
            }
            return rect;
        } else {
            try {
                if (stackService == null) {
                    Method m = Class.forName("android.app.ActivityTaskManager").getDeclaredMethod("getService");
                    m.setAccessible(true);
                    stackService = m.invoke(null);
                }
                if (stackInfoMethod == null) {
                    // Releases before S expose the focused stack instead, so its bounds are read
                    // from ActivityManager$StackInfo.
                    stackInfoMethod = stackService.getClass().getDeclaredMethod("getFocusedStackInfo");
                }
                Object stackInfoObj = stackInfoMethod.invoke(stackService, new Object[0]);
                rect = (Rect) Class.forName("android.app.ActivityManager$StackInfo").getField("bounds").get(stackInfoObj);
            } catch (Exception e) {
                e.toString();
                ArrayList records = LogUtil2.records;
            }
            if (rect != null) {
                Objects.toString(rect);
                ArrayList records = LogUtil2.records;
            }
            return rect;
        }
    }

    /**
     * Loads the FtFeature class, caches its isFeatureSupport method and calls it statically with
     * the night-mode feature key. A missing class or method, or any failure during the call, is
     * logged and yields false.
     */
    public static boolean isNightModeSupported() {
        try {
            Class<?> cls = Class.forName("android.util.FtFeature");
            if (featureMethod == null) {
                featureMethod = cls.getMethod("isFeatureSupport", String.class);
            }
            Method method = featureMethod;
            if (method != null) {
                return ((Boolean) method.invoke(cls, "vivo.software.nightmode")).booleanValue();
            }
            return false;
        } catch (Exception e) {
            ErrorLogger.logExceptionMessage(e, new StringBuilder(""), "ReflectionUtils");
            return false;
        }
    }

    /**
     * From Android 11, calls the three-argument notifyChange with the no-delay flag. Earlier
     * releases, and any reflective failure, fall back to the two-argument notifyChange with no
     * observer.
     */
    public static void notifyChangeNoDelay(ContentResolver contentResolver, Uri uri) {
        if (DeviceUtils.isAtLeastAndroid11()) {
            // -1 means the field was not read, so the known constant is used when the field lookup
            // fails.
            int notifyNoDelay = -1;
            try {
                try {
                    notifyNoDelay = ContentResolver.class.getDeclaredField("NOTIFY_NO_DELAY").getInt(ContentResolver.class);
                } catch (IllegalAccessException | NoSuchFieldException e) {
                }
                // Fall back to the value of ContentResolver.NOTIFY_NO_DELAY when the field cannot be read.
                if (notifyNoDelay == -1) {
                    notifyNoDelay = 32768;
                }
                // A missing overload makes getMethod throw NoSuchMethodException, which reaches
                // the catch fallback below.
                Method method = ContentResolver.class.getMethod("notifyChange", Uri.class, ContentObserver.class, Integer.TYPE);
                if (method != null) {
                    method.invoke(contentResolver, uri, null, Integer.valueOf(notifyNoDelay));
                } else {
                    contentResolver.notifyChange(uri, null);
                }
            } catch (Exception e) {
                contentResolver.notifyChange(uri, null);
            }
        } else {
            contentResolver.notifyChange(uri, null);
        }
    }
}
