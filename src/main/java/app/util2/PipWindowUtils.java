/*
 * Works out, by reflecting into ActivityTaskManager's hidden service, which task holds focus and
 * whether a picture-in-picture or freeform window is active. loadFocusedInfo fills focusedInfo and
 * the focused package and class names. getFocusedComponent, isMultiLandscape and isPipModeFocused
 * each load it lazily on first use. isPipMode combines a picture-mode flag, isCopilotAppRunning,
 * cached freeform bounds and isPipModeFocused. Reflected services and Methods are cached in
 * statics after their first lookup. pipBounds and pipModeFocusedState are computed only while
 * unset, and nothing here resets them, so their first values persist for the process.
 */
package app.util2;

import android.content.ComponentName;
import android.content.res.Configuration;
import android.graphics.Rect;

import com.vivo.ai.ime.framework.JoviDeviceStateManager;
import errorlog.ErrorLogger;
import util.LogUtil;
import app.ime.support.LogHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class PipWindowUtils {
    public static Method getTaskServiceMethod;
    public static FocusedInfo focusedInfo;
    /**
     * activityTaskService and the two freeform-bounds Methods are looked up by isPipMode on first
     * use and reused afterwards.
     */
    public static Object activityTaskService;
    /**
     * Starts at -1 until isPipModeFocused first computes it, then holds 1 or 0.
     */
    public static int pipModeFocusedState;
    /**
     * focusedTaskManager serves the Android 12 and later lookup, and stackService the older one;
     * both come from ActivityTaskManager.getService.
     */
    public static Object focusedTaskManager;
    public static Method getFocusedRootTaskInfoMethod;
    public static Method getVisibleFreeformBoundsMethod;
    /**
     * null means the freeform bounds have not been fetched yet. An all-zero Rect means they were
     * fetched and no window was reported.
     */
    public static Rect pipBounds;
    public static Object stackService;
    public static Method getFocusedStackInfoMethod;
    public static String focusedClassName;
    public static String focusedPackageName;
    public static Method getTopVisibleBoundsMethod;

    static {
        getTaskServiceMethod = null;
        pipBounds = null;
        pipModeFocusedState = -1;
        stackService = null;
        getFocusedStackInfoMethod = null;
        focusedPackageName = null;
        focusedClassName = null;
    }

    /**
     * Returns the focused top activity as package/class, for example
     * "com.example/com.example.MainActivity", or "" when either part is unknown. The names come
     * from the last load that found a top activity.
     */
    public static String getFocusedComponent() {
        if (focusedInfo == null) {
            loadFocusedInfo();
        }
        if (focusedClassName == null || focusedPackageName == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(focusedPackageName);
        sb.append("/");
        sb.append(focusedClassName);
        return sb.toString();
    }

    /**
     * True only when the current package equals the one checked here and
     * SettingUtils.cachedSkinFlag is false.
     */
    public static boolean isCopilotAppRunning() {
        String currentPackage = SettingUtils.currentPackage;
        boolean isCopilot = "com.vivo.ai.copilot".equals(currentPackage);
        if (isCopilot) {
            if (!SettingUtils.cachedSkinFlag) {
                return true;
            }
        }
        return false;
    }

    /**
     * This is a substring test on the focused task configuration's text. loadFocusedInfo always
     * leaves focusedInfo non-null, and a null configuration gives false.
     */
    public static boolean isMultiLandscape() {
        if (focusedInfo == null) {
            loadFocusedInfo();
        }
        boolean contains = false;
        Configuration config = focusedInfo.configuration;
        if (config != null) {
            String info = config.toString();
            contains = info.contains("multi-landscape");
        }
        return contains;
    }

    /**
     * A candidate is a device in picture mode or a running app that passes isCopilotAppRunning;
     * any other case returns false with no bounds lookup. For a candidate, the result starts true,
     * becomes false when the cached bounds are all zero, and for the running-app case is finally
     * replaced by isPipModeFocused.
     */
    public static boolean isPipMode() {
        boolean inPipCandidate;
        boolean isPipMode = false;
        boolean pipClosedState = false;
        boolean gameMode = SettingUtils.gameModeFlag;
        boolean isPictureMode = JoviDeviceStateManager.DeviceStateHolder.instance.isPictureMode();
        if (!isPictureMode) {
            inPipCandidate = isCopilotAppRunning();
        } else {
            inPipCandidate = true;
        }
        if (inPipCandidate) {
            isPipMode = true;
            // The freeform window bounds are looked up once and cached
            if (pipBounds == null) {
                // Android 13 and later return a list and take its first Rect; older releases
                // return a single Rect from a differently named method. Both are found with
                // getDeclaredMethod on the service's runtime class.
                if (DeviceUtils.isAtLeastTiramisu()) {
                    try {
                        if (activityTaskService == null) {
                            Class clsName = Class.forName("android.app.ActivityTaskManager");
                            Method methodGetService = clsName.getDeclaredMethod("getService", new Class[0]);
                            activityTaskService = methodGetService.invoke(clsName, new Object[0]);
                        }
                        Object service = activityTaskService;
                        if (service != null) {
                            if (getVisibleFreeformBoundsMethod == null) {
                                getVisibleFreeformBoundsMethod = service.getClass().getDeclaredMethod("getVisibleVivoFreeformBounds", new Class[0]);
                            }
                            Method method = getVisibleFreeformBoundsMethod;
                            if (method != null) {
                                Object objInvoke = method.invoke(activityTaskService, new Object[0]);
                                Rect rect = null;
                                if (null != objInvoke) {
                                    List list = (List) objInvoke;
                                    if (list.size() > 0) {
                                        rect = (Rect) list.get(0);
                                    }
                                }
                                pipBounds = rect;
                                // A null or empty result is stored as an all-zero Rect, so it
                                // counts as fetched and is not looked up again. An exception or a
                                // null service instead leaves pipBounds null, which retries on the
                                // next call while isPipMode stays true.
                                if (rect == null) {
                                    pipBounds = new Rect(0, 0, 0, 0);
                                }
                                StringBuilder sb = new StringBuilder("getVisibleVivoFreeformBounds pipBounds:");
                                sb.append(pipBounds);
                                LogUtil2.logInfo("PipWindowUtils", sb.toString());
                            }
                        }
                    } catch (Exception e) {
                        LogHelper.logException("getVisibleVivoFreeformBounds e:", e, "PipWindowUtils");
                    }
                } else {
                    try {
                        if (activityTaskService == null) {
                            Class clsName = Class.forName("android.app.ActivityTaskManager");
                            Method methodGetService = clsName.getDeclaredMethod("getService", new Class[0]);
                            activityTaskService = methodGetService.invoke(clsName, new Object[0]);
                        }
                        Object service = activityTaskService;
                        if (service != null) {
                            if (getTopVisibleBoundsMethod == null) {
                                getTopVisibleBoundsMethod = service.getClass().getDeclaredMethod("getTopVisibleVivoFreeformBounds", new Class[0]);
                            }
                            Method method = getTopVisibleBoundsMethod;
                            if (method != null) {
                                Object objInvoke = method.invoke(activityTaskService, new Object[0]);
                                Rect rect = null;
                                if (null != objInvoke) {
                                    rect = (Rect) objInvoke;
                                }
                                pipBounds = rect;
                                if (rect == null) {
                                    pipBounds = new Rect(0, 0, 0, 0);
                                }
                                StringBuilder sb = new StringBuilder("getTopVisiblePipWindowBounds pipBounds:");
                                sb.append(pipBounds);
                                LogUtil2.logInfo("PipWindowUtils", sb.toString());
                            }
                        }
                    } catch (Exception e) {
                        LogHelper.logException("getTopVisiblePipWindowBounds e:", e, "PipWindowUtils");
                    }
                }
            }
            // Because pipBounds is fetched only while null, later calls test the first bounds
            // seen. For example, (100,200,700,1200) gives true and (0,0,0,0) gives false.
            Rect bounds = pipBounds;
            if (bounds != null) {
                // Empty bounds mean the window is closed
                pipClosedState = (bounds.left == 0 && bounds.right == 0 && bounds.top == 0 && bounds.bottom == 0);
                if (!pipClosedState) {
                    isPipMode = true;
                } else {
                    isPipMode = false;
                }
            }
            if (isCopilotAppRunning()) {
                isPipMode = isPipModeFocused();
            }
        }
        LogUtil2.logInfo("PipWindowUtils",
                android.support.v4.media.StringLogHelper.buildValuesInOrder("isPipMode = ", isPipMode, ", pipClosedState = ", pipClosedState,
                ", topVisiblePipWindowBounds = ").append(pipBounds).toString());
        return isPipMode;
    }

    /**
     * Computes a state from the focused task once and caches it: 3 counts as focused, and
     * everything else counts as not focused. Every call then applies package filters on top of the
     * cached value. The computation is bracketed by PerfTrace begin and end under the same label.
     */
    public static boolean isPipModeFocused() {
        if (pipModeFocusedState == -1) {
            PerfTrace.begin("isPopWindowInFocused");
            int state = -1;
            if (focusedInfo == null) {
                loadFocusedInfo();
            }
            Configuration config = focusedInfo.configuration;
            if (null == config) {
                state = -1;
            } else {
                String info = config.toString();
                StringBuilder sb = new StringBuilder();
                sb.append("isPipModeFocused configuration info = ");
                sb.append(info);
                LogUtil2.logInfo("PipWindowUtils", sb.toString());
                // The configuration text is checked in this order. For example, text containing
                // "freeform" gives 3, "split-screen-primary" gives 1, and text matching none keeps
                // -1.
                if (info.contains("split-screen-primary")) {
                    state = 1;
                } else if (info.contains("split-screen-secondary")) {
                    state = 2;
                } else if (info.contains("freeform")) {
                    state = 3;
                }
            }
            if (isCopilotAppRunning()) {
                String packageName = "";
                if (focusedInfo != null && focusedInfo.topActivity != null) {
                    packageName = focusedInfo.topActivity.getPackageName();
                }
                // An unknown top activity yields "", which differs from the checked package, so
                // the state is forced to 3, the freeform value.
                boolean inPipCopilotApp = true ^ "com.vivo.ai.copilot".equals(packageName);
                LogUtil.logBooleanWithTag("isPipCopilot inPipCopilotApp=", "PipWindowUtils", inPipCopilotApp);
                if (inPipCopilotApp) {
                    state = 3;
                }
            }
            PerfTrace.end("isPopWindowInFocused", 1L);
            // Only state 3 counts. The 1 or 0 result is cached for the process, while the package
            // filters below run on every call.
            boolean focused = true;
            if (state != 3) {
                focused = false;
            }
            pipModeFocusedState = focused ? 1 : 0;
        }
        boolean isPipModeFocused = false;
        // Excludes the two named packages and any package SettingUtils.isUpslidePackage accepts,
        // without touching the cache. For example, a cached 1 still returns false while an
        // excluded package is current.
        if (pipModeFocusedState == 1 && !"com.vivo.gamecube".equals(SettingUtils.currentPackage) && !SettingUtils.isUpslidePackage() && !"com.vivo.sdkplugin".equals(SettingUtils.currentPackage)) {
            isPipModeFocused = true;
        }
        LogUtil.logBooleanWithTag("isPipModeFocused = ", "PipWindowUtils", isPipModeFocused);
        return isPipModeFocused;
    }

    /**
     * Reads the focused root task on Android 12 and later, and the focused stack on older
     * releases. Each path uses its own cached service and Method, and copies the configuration,
     * topActivity and bounds fields into a new FocusedInfo.
     */
    public static void loadFocusedInfo() {
        FocusedInfo info;
        if (DeviceUtils.isAtLeastS()) {
            Configuration config = null;
            Rect bounds = null;
            ComponentName topActivity = null;
            try {
                if (focusedTaskManager == null) {
                    Class<?> taskManagerClass = Class.forName("android.app.ActivityTaskManager");
                    Method getServiceMethod = taskManagerClass.getDeclaredMethod("getService", new Class[0]);
                    getServiceMethod.setAccessible(true);
                    focusedTaskManager = getServiceMethod.invoke(null, new Object[0]);
                }
                if (getFocusedRootTaskInfoMethod == null) {
                    getFocusedRootTaskInfoMethod = focusedTaskManager.getClass().getDeclaredMethod("getFocusedRootTaskInfo", new Class[0]);
                }
                Object rootTaskInfoInstance = getFocusedRootTaskInfoMethod.invoke(focusedTaskManager, new Object[0]);
                Class<?> rootTaskInfoClass = Class.forName("android.app.ActivityTaskManager$RootTaskInfo");

                // Fields are read one at a time, so a failure partway keeps the values already
                // read and leaves the rest null.
                Field configurationField = rootTaskInfoClass.getField("configuration");
                config = (Configuration) configurationField.get(rootTaskInfoInstance);

                Field topActivityField = rootTaskInfoClass.getField("topActivity");
                topActivity = (ComponentName) topActivityField.get(rootTaskInfoInstance);

                Field boundsField = rootTaskInfoClass.getField("bounds");
                bounds = (Rect) boundsField.get(rootTaskInfoInstance);
            } catch (Exception e) {
                e.toString();
                ArrayList logBuffer = LogUtil2.logBuffer;
            }
            if (config != null) {
                Objects.toString(config);
                ArrayList logBuffer = LogUtil2.logBuffer;
            }
            if (topActivity != null) {
                Objects.toString(topActivity);
                ArrayList logBuffer = LogUtil2.logBuffer;
            }
            if (bounds != null) {
                Objects.toString(bounds);
                ArrayList logBuffer = LogUtil2.logBuffer;
            }
            // A FocusedInfo is built even when every lookup failed, so focusedInfo is never null
            // once this method returns; isMultiLandscape and isPipModeFocused rely on that.
            info = new FocusedInfo();
            info.configuration = config;
            info.topActivity = topActivity;
            info.bounds = bounds;
        } else {
            ComponentName topActivity = null;
            Rect bounds = null;
            Configuration config = null;
            try {
                if (stackService == null) {
                    Class<?> taskManagerClass = Class.forName("android.app.ActivityTaskManager");
                    Method getServiceMethod = taskManagerClass.getDeclaredMethod("getService", new Class[0]);
                    getServiceMethod.setAccessible(true);
                    stackService = getServiceMethod.invoke(null, new Object[0]);
                }
                if (getFocusedStackInfoMethod == null) {
                    getFocusedStackInfoMethod = stackService.getClass().getDeclaredMethod("getFocusedStackInfo", new Class[0]);
                }
                Object stackInfoInstance = getFocusedStackInfoMethod.invoke(stackService, new Object[0]);
                Class<?> stackInfoClass = Class.forName("android.app.ActivityManager$StackInfo");

                config = (Configuration) stackInfoClass.getField("configuration").get(stackInfoInstance);
                topActivity = (ComponentName) stackInfoClass.getField("topActivity").get(stackInfoInstance);
                bounds = (Rect) stackInfoClass.getField("bounds").get(stackInfoInstance);
            } catch (Exception e) {
                e.toString();
                ArrayList logBuffer = LogUtil2.logBuffer;
            }
            if (config != null) {
                Objects.toString(config);
                ArrayList logBuffer = LogUtil2.logBuffer;
            }
            if (topActivity != null) {
                Objects.toString(topActivity);
                ArrayList logBuffer = LogUtil2.logBuffer;
            }
            if (bounds != null) {
                Objects.toString(bounds);
                ArrayList logBuffer = LogUtil2.logBuffer;
            }
            info = new FocusedInfo();
            info.configuration = config;
            info.topActivity = topActivity;
            info.bounds = bounds;
        }
        focusedInfo = info;
        try {
            // The names are updated only when a top activity was found, so the previous names
            // survive a lookup that finds none.
            if (info.topActivity != null) {
                focusedPackageName = focusedInfo.topActivity.getPackageName();
                focusedClassName = focusedInfo.topActivity.getClassName();
            }
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("loadFocusedInfo error: "), "PipWindowUtils");
        }
    }

    /**
     * Snapshot of the focused task's configuration, top activity and bounds as read by
     * loadFocusedInfo; any field may be null.
     */
    public static final class FocusedInfo {
        public Configuration configuration;
        public ComponentName topActivity;
        public Rect bounds;
    }
}
