/*
 * Answers device, display and platform questions for the input method: device type and model
 * checks, feature flags, SDK-level gates, dp/sp conversion, display lookup and the screen rect the
 * keyboard may use. Most answers come from system properties, feature flags or hidden framework
 * APIs reached through reflection. They are cached in static fields: int states use -1 for "not
 * read yet", and strings and reflected Methods use null. loadDeviceType feeds isFoldable and
 * isTablet, and the pad aliases, isFolderByDisplay and the vibration fallback build on those two.
 * getAdjustedRect combines inset, rotation and fold helpers into the keyboard's area, and
 * getFixedAdjustContext pairs isDefaultDisplay with getDefaultDisplayDensity. Only the productName
 * accessors are synchronized methods.
 */
package app.util2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.inputmethodservice.InputMethodService;
import android.os.FtBuild;
import android.os.Vibrator;
import android.util.FtFeature;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowMetrics;

import common.UnitValue;
import errorlog.ErrorLogger;
import app.util3.ImeUtils;
import logging.LogFormat;
import app.ime.support.LogHelper;
import sysprop.SystemPropertyReader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Objects;

public final class DeviceUtils {
    public static final String[] SPECIAL_MODEL_LIST;
    public static final String[] SUPPORTED_MODEL_LIST;
    /** SUPPORTED_MODEL_LIST under the name that the window helper reads. */
    public static final String[] supportedModels;
    /**
     * Computed once when the class loads, so it reflects the ROM the process started on. For
     * example, 12.5 gives false and 13.0 gives true.
     */
    public static final boolean isRom13Plus;
    /**
     * Starts at -1 until isCurvedScreenSupported first reads the feature flag, then holds 1 if
     * supported or 0 otherwise.
     */
    public static int curvedScreenState;
    public static Method getInitialDisplayDensityMethod;
    /**
     * Starts at -1 until isCtsTest first reads the CTS property, then holds 1 or 0 for the rest of
     * the process.
     */
    public static int ctsState;
    /**
     * Holds the last display id seen by isDefaultDisplay. It starts at 0, so contexts that are not
     * an IME service or Activity get true until one of those updates it.
     */
    public static int displayId;
    /**
     * Starts at -1 until isJoviCtrlSupported first reads its feature flag, then holds 1 or 0.
     */
    public static int joviCtrlState;
    public static final SingletonHolder<Integer> rotationCache;
    public static String deviceType;
    /**
     * getWindowManagerServiceMethod, windowManagerService and getInitialDisplayDensityMethod are
     * filled lazily by getDefaultDisplayDensity and then reused, so each reflective lookup runs
     * only until it first succeeds.
     */
    public static Method getWindowManagerServiceMethod;
    public static Float densityScale;
    public static String productName;
    public static Object windowManagerService;
    public static String cachedText;
    public static String osVersion;
    public static Float romVersion;
    public static String romVersionName;
    public static String romFullVersion;

    static {
        isRom13Plus = FtBuild.getRomVersion() >= 13.0f;
        joviCtrlState = -1;
        productName = null;
        rotationCache = new SingletonHolder<>(new SingletonHolder.TypeToken<Integer>() {

        });
        displayId = 0;
        SUPPORTED_MODEL_LIST = new String[]{
            "TD2001", "PD2066", "PD2031", "PD1981", "PD2156", "PD2066", "PR2003",
            "PD2185"
        };
        // This is the same array object as SUPPORTED_MODEL_LIST, not a copy, so writing an element
        // through either name changes both.
        supportedModels = SUPPORTED_MODEL_LIST;
        SPECIAL_MODEL_LIST = new String[]{"PD2217", "PD2218", "PD2170"};
        curvedScreenState = -1;
        deviceType = null;
        getWindowManagerServiceMethod = null;
        getInitialDisplayDensityMethod = null;
        ctsState = -1;
        cachedText = null;
        osVersion = null;
    }

    /**
     * Reads the CTS adb property once, through the "get" method of
     * SystemPropertyReader.systemPropertiesClass. "yes" in any letter case sets ctsState to 1; any
     * other value, or an exception, leaves it at 0. Later calls reuse ctsState, and every call
     * while it is 1 writes an error-level log line.
     */
    public static boolean isCtsTest() {
        String ctsMode;
        if (ctsState == -1) {
            ctsMode = null;
            try {
                ctsMode = (String) SystemPropertyReader.systemPropertiesClass.getMethod("get", String.class).invoke(null, "persist.vivo.cts.adb.enable");
            } catch (Exception ignored) {
            }
            if ("yes".equalsIgnoreCase(ctsMode)) {
                ctsState = 1;
            } else {
                ctsState = 0;
            }
        }
        if (ctsState == 1) {
            LogUtil2.logError("DeviceUtils", "isCtsTest inCTS=" + ctsState);
        }
        return ctsState == 1;
    }

    /**
     * Refreshes displayId only for an InputMethodService or Activity. A missing window manager or
     * display counts as display 0. Any other context, including null, returns the result of the
     * last refresh.
     */
    public static boolean isDefaultDisplay(Context context) {
        if (context != null && (context instanceof InputMethodService || context instanceof Activity)) {
            WindowManager windowManager = SystemServices.getWindowManager(context);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                if (display != null) {
                    int displayIdResult = display.getDisplayId();
                    displayId = displayIdResult;
                } else {
                    displayId = 0;
                }
            } else {
                displayId = 0;
            }
        }
        return displayId == 0;
    }

    /**
     * Returns FALSE unless the device type is foldable and the API level is 30 or higher, because
     * WindowManager.getMaximumWindowMetrics exists only from Android 11.
     */
    public static Boolean isFolderByDisplay(Context context) {
        if (context == null || !isFoldable()) {
            return Boolean.FALSE;
        }
        if (!isAtLeastAndroid11()) {
            return Boolean.FALSE;
        }
        Boolean result = Boolean.FALSE;
        Configuration configuration = context.getResources().getConfiguration();
        StringBuilder sb = new StringBuilder();
        sb.append("isFolderByDisplay config = ");
        sb.append(configuration);
        LogUtil2.logInfo("DeviceUtils", sb.toString());
        WindowManager windowManager = SystemServices.getWindowManager(context);
        WindowMetrics windowMetrics = windowManager.getMaximumWindowMetrics();
        Rect bounds = windowMetrics.getBounds();
        int height = bounds.height();
        int width = bounds.width();
        // The ratio is the long side over the short side, so it is at least 1 and the same in
        // either orientation. For example, 1080x2400 gives 2.22 (false) and 1916x2160 gives 1.13
        // (true). Zero-sized bounds give NaN or infinity, and both fail the test below.
        float ratio = 0.0f;
        if (height > width) {
            ratio = (float) height / (float) width;
        } else {
            ratio = (float) width / (float) height;
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("isFolderByDisplay windowMetrics.bound=");
        sb2.append(bounds);
        sb2.append(" ,ratio=");
        sb2.append(ratio);
        LogUtil2.logInfo("DeviceUtils", sb2.toString());
        // A nearly square display means the foldable is unfolded
        if (ratio <= 1.67f) {
            result = Boolean.TRUE;
        }
        return result;
    }

    /** The navigation bar's contrast can be switched off from Android 10 on. */
    public static boolean supportsNavBarContrast() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;
    }

    public static boolean isSdkBelow35() {
        return android.os.Build.VERSION.SDK_INT < 35;
    }

    public static boolean isEarphoneSupported() {
        return FtFeature.isFeatureSupport("vivo.hardware.earphone");
    }

    /** The device's model name (ro.product.model). */
    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static boolean isFoldable() {
        loadDeviceType();
        return "foldable".equals(deviceType);
    }

    public static boolean isHoleScreenSupported() {
        return FtFeature.isFeatureSupport("vivo.hardware.holescreen");
    }

    public static boolean isCurvedScreenSupported() {
        // The feature flag is read and logged once. Later calls return the cached state without
        // querying again.
        if (curvedScreenState == -1) {
            int supportCurvedScreenResult = FtFeature.isFeatureSupport("vivo.hardware.curvedscreen") ? 1 : 0;
            curvedScreenState = supportCurvedScreenResult;
            LogHelper.logBoolean(new StringBuilder("isSupportCurvedScreen gIsCurvedScreen = "), curvedScreenState == 1, "DeviceUtils");
        }
        return curvedScreenState == 1;
    }

    /**
     * Tablets pass whatever the flag says. Foldables pass only when includeFoldable is true, and
     * phones and flips never pass.
     */
    public static boolean isFoldableOrTablet(boolean includeFoldable) {
        return (isFoldable() && includeFoldable) || isTablet();
    }

    public static boolean isJoviCtrlSupported() {
        if (joviCtrlState == -1) {
            int jovictrl = FtFeature.isFeatureSupport("vivo.software.inputmethod.jovi.ctrl") ? 1 : 0;
            joviCtrlState = jovictrl;
        }
        return joviCtrlState == 1;
    }

    /**
     * These pad aliases all defer to isTablet; the overload that takes a Context ignores its
     * argument.
     */
    public static boolean isPad() {
        return isTablet();
    }

    public static boolean isPad(Context context) {
        return isTablet();
    }

    public static boolean isPadIme() {
        return isTablet();
    }

    public static boolean isFold() {
        return isFoldable();
    }

    public static void setVisible(android.view.View view, int visibility) {
        view.setVisibility(visibility);
    }

    /** The system has a night mode from Android 10 on. */
    public static boolean isNightModeSupported() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;
    }

    /**
     * Masks uiMode down to its night bits, so only an explicit night value counts and an undefined
     * night mode reads as false.
     */
    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isNightMode() {
        // Uses the application context from AppContextHolder whatever the caller, so it reflects
        // that context's configuration.
        return isDarkMode(appcontext.AppContextHolder.getAppContext());
    }

    /** The bubble light effect needs the system's effect feature; pads draw none. */
    public static boolean supportsBubbleEffect(Context context) {
        return !isTablet() && FtFeature.isFeatureSupport("vivo.software.systemeffect");
    }

    /** Whether the system's own editor (and its delete-help popup) is in use: true from system 13. */
    public static boolean useSystemEditor() {
        return isRom13Plus;
    }

    /** Views take a scrollbar thumb drawable from Android 10 on. */
    public static boolean supportsScrollbarThumb(Context context) {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;
    }

    public static boolean shouldUseCustomScrollbar(Context context) {
        return supportsScrollbarThumb(context);
    }

    /** Whether the keyboard wears a mechanical (machine) skin. */
    public static boolean isMechanicalKeyboard(Context context) {
        return com.vivo.ai.ime.module.api.skin.SkinManager.getInstance().isMachineTheme();
    }

    public static boolean isTablet() {
        loadDeviceType();
        return "tablet".equals(deviceType);
    }

    /**
     * Adding 0.5 before the int cast rounds non-negative values to the nearest pixel. For example,
     * 14sp at scaledDensity 2.75 is 38.5, plus 0.5 is 39. Negative values do not round to nearest,
     * because the cast truncates toward zero.
     */
    public static int spToPx(Context context, float sp) {
        return (int) ((sp * context.getApplicationContext().getResources().getDisplayMetrics().scaledDensity) + 0.5f);
    }

    /**
     * This is a prefix test on the product name, so any product name starting with either code
     * matches. A null product name gives false.
     */
    public static boolean isSpecialModel() {
        String productName = getProductName();
        return productName != null && (productName.startsWith("PD2303") || productName.startsWith("PD2337"));
    }

    /**
     * Returns false at once when DeviceVibratorUtils reports no vibrator, and in that case the
     * cache is left untouched. Otherwise DeviceVibratorUtils.alexFeatureType is resolved once:
     * first by the hidden vibrator query, then by the property fallback. Only a cached value of 1
     * means supported.
     */
    public static boolean isVibrationSupported(Context context) {
        boolean vibratorSupported = DeviceVibratorUtils.isVibratorSupported();
        boolean supported = false;
        if (vibratorSupported) {
            // The feature type is queried once and cached
            if (DeviceVibratorUtils.alexFeatureType == -1) {
                Vibrator vibrator = context.getSystemService(Vibrator.class);
                int featureType;
                if (vibrator != null) {
                    Class vibratorClass = vibrator.getClass();
                    try {
                        // getDeclaredMethod sees only methods declared on the runtime class
                        // itself, not inherited ones. Any failure, including the method being
                        // absent, yields -1 and moves on to the fallback.
                        Method queryMethod = vibratorClass.getDeclaredMethod("vibratorFeatureQuery", int.class);
                        if (queryMethod != null) {
                            featureType = (Integer) queryMethod.invoke(vibrator, 3);
                        } else {
                            featureType = -1;
                        }
                    } catch (Exception e) {
                        LogUtil2.logException("DeviceVibratorUtils", "machineAlexFeatureQueryNew error", e);
                        featureType = -1;
                    }
                } else {
                    featureType = -1;
                }
                LogFormat.logInt(featureType, "machineAlexFeatureQueryNew ftype = ", "DeviceVibratorUtils");
                // The value is stored before the fallback runs, so a failed query is overwritten
                // below instead of staying cached as -1.
                DeviceVibratorUtils.alexFeatureType = featureType;
                // Fall back to the keyboard property on phones
                if (featureType == -1) {
                    int fallbackType;
                    // Foldables and tablets fall back to 0. Phones get 1 unless the keyboard
                    // property is required and, once trimmed, is not "1". Required with "1" gives
                    // 1, required with "0" gives 0, and not required gives 1 whatever the property
                    // says.
                    if (!isFoldable() && !isTablet()) {
                        String keyboardSupport = SystemPropertyUtils.get("persist.vivo.support.keyboard");
                        if (DeviceVibratorUtils.isKeyboardPropertyRequired() && "1".equals(keyboardSupport.trim())
                                || !DeviceVibratorUtils.isKeyboardPropertyRequired()) {
                            fallbackType = 1;
                        } else {
                            fallbackType = 0;
                        }
                    } else {
                        fallbackType = 0;
                    }
                    LogFormat.logInt(fallbackType, "machineAlexFeatureQueryOld ftype =", "DeviceVibratorUtils");
                    DeviceVibratorUtils.alexFeatureType = fallbackType;
                }
            }
            // Only a cached 1 counts; 0, or any other value the hidden query returns, gives false.
            if (DeviceVibratorUtils.alexFeatureType == 1) {
                supported = true;
            }
        }
        return supported;
    }

    /**
     * Uses density rather than scaledDensity, so the user's font scale does not change the result,
     * unlike spToPx.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) ((dp * context.getApplicationContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Keeps the +0.5 offset without truncating, so 10dp at density 2.75 returns 28.0, not 27.5.
     */
    public static float dpToPxFloat(Context context, float dp) {
        return (dp * context.getApplicationContext().getResources().getDisplayMetrics().density) + 0.5f;
    }

    /**
     * Starts from the full width by height rect and removes, in order, the side inset (IME process
     * only), the top inset and the navigation bar height. A null service returns the untrimmed
     * rect.
     */
    public static Rect getAdjustedRect(InputMethodService inputMethodService, int width, int height) {
        Rect rect = new Rect(0, 0, width, height);
        if (inputMethodService == null) {
            return rect;
        }
        int rotation = SystemServices.getWindowManager(inputMethodService).getDefaultDisplay().getRotation();
        int extraTop = SystemBarUtils.getVisibleTopInset(inputMethodService);
        if (ImeUtils.isImeProcess) {
            // Only devices with a cutout lose the inset on the rotated side
            int sideInset = extraTop;
            if (!isEarphoneSupported() && !isHoleScreenSupported()) {
                sideInset = 0;
            }
            // 3 is Surface.ROTATION_270 and 1 is Surface.ROTATION_90. Rotations 0 and 2 leave both
            // sides untouched.
            if (rotation == 3) {
                rect.right -= sideInset;
            } else if (rotation == 1) {
                rect.left += sideInset;
            }
        }
        boolean hasVisibleTopInset = SystemBarUtils.hasVisibleTopInset(inputMethodService);
        if (!hasVisibleTopInset) {
            extraTop = 0;
        }
        // For example, in the IME process on a cutout device at rotation 1 with a visible 80px
        // inset, a 1080x800 rect becomes left 80, top 80, right 1080, bottom 800 before any
        // navigation bar trim.
        rect.top += extraTop;
        boolean foldableByDisplay = isFolderByDisplay(inputMethodService);
        // && binds tighter than ||, so this is false only when isFolderByDisplay is false, the
        // keyboard is at the bottom and isNotIme is false. Every other case allows the bottom trim
        // below.
        boolean adjustSubScreen = !foldableByDisplay && !ImeUtils.isImeInBottom(inputMethodService) || ImeUtils.isNotIme() || foldableByDisplay;
        // The navigation bar height is removed only when full-screen gestures and immersive
        // gestures are both on as well.
        if (SystemBarUtils.isFullScreenGesture() && SystemBarUtils.isImmersiveGestureEnabled(inputMethodService) && adjustSubScreen) {
            rect.bottom -= SystemBarUtils.getNavigationBarHeight(inputMethodService);
        }
        return rect;
    }

    /**
     * A null context fails the instanceof test and yields 0. Otherwise the live rotation is read
     * with no caching.
     */
    public static int getRotation2(Context context) {
        synchronized (rotationCache) {
            UnitValue unitValue = UnitValue.INSTANCE;
        }
        if (!(context instanceof Context)) {
            return 0;
        }
        return getRotationUncached(context);
    }

    /**
     * Any failure, such as a null window manager, is logged with its stack trace and reported as
     * rotation 0.
     */
    public static int getRotationUncached(Context context) {
        int currentRotationResult;
        try {
            WindowManager windowManager = SystemServices.getWindowManager(context);
            Display display = windowManager.getDefaultDisplay();
            currentRotationResult = display.getRotation();
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("getCurrentRotationWithoutCache:stacktrace:");
            ArrayList logBuffer = LogUtil2.logBuffer;
            ErrorLogger.logStackTrace(e, sb, "DeviceUtils");
            currentRotationResult = 0;
        }
        return currentRotationResult;
    }

    /**
     * Reaches the window manager service through WindowManagerGlobal by reflection and asks it for
     * the initial display density with argument 0. Any reflective, cast or unboxing failure is
     * logged and returns -1, which getFixedAdjustContext treats as unknown.
     */
    public static int getDefaultDisplayDensity() {
        try {
            Class windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
            Method serviceGetter = getWindowManagerServiceMethod;
            if (serviceGetter == null) {
                Method declaredMethod = windowManagerGlobal.getMethod("getWindowManagerService", new Class[0]);
                getWindowManagerServiceMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            if (DeviceUtils.windowManagerService == null) {
                Method method = getWindowManagerServiceMethod;
                // getWindowManagerService is static, so the receiver passed to invoke is ignored.
                // The service is fetched only while windowManagerService is null.
                windowManagerService = method.invoke(windowManagerGlobal, new Object[0]);
            }
            Method method = getInitialDisplayDensityMethod;
            if (method == null) {
                Class[] clsParam = {int.class};
                method = DeviceUtils.windowManagerService.getClass().getMethod("getInitialDisplayDensity", clsParam);
                getInitialDisplayDensityMethod = method;
                method.setAccessible(true);
            }
            Object density = getInitialDisplayDensityMethod.invoke(DeviceUtils.windowManagerService, new Object[]{0});
            return ((Integer) density).intValue();
        } catch (Exception e) {
            LogHelper.logException("getDefaultDisplayDensity,", e, "DeviceUtils");
        }
        return -1;
    }

    public static Point getRealSize2(InputMethodService inputMethodService) {
        Point point = new Point();
        Display display = getDisplay(inputMethodService);
        if (display != null) {
            display.getRealSize(point);
        }
        return point;
    }

    public static String getUniqueDisplayId(InputMethodService inputMethodService) {
        Display display = getDisplay(inputMethodService);
        if (display == null) {
            return null;
        }
        if (android.os.Build.VERSION.SDK_INT < 31) {
            return null;
        }
        return display.getUniqueId();
    }

    /**
     * On the default display, if the initial density is known and differs from the current
     * densityDpi, returns a derived context at the initial density. For example, current 480 and
     * initial 440 give a context at 440. A null context, another display, -1, equal values or any
     * exception return the context unchanged.
     */
    public static Context getFixedAdjustContext(Context context) {
        try {
            Configuration configuration = new Configuration();
            if (context != null && isDefaultDisplay(context)) {
                int defaultDensityDpi = getDefaultDisplayDensity();
                int densityDpi = context.getResources().getConfiguration().densityDpi;
                StringBuilder sb = new StringBuilder();
                sb.append("getFixedAdjustContext densityDpi = ");
                sb.append(densityDpi);
                sb.append(", defaultDensityDpi = ");
                sb.append(defaultDensityDpi);
                LogUtil2.logInfo("DeviceUtils", sb.toString());
                if (defaultDensityDpi > 0 && densityDpi != defaultDensityDpi) {
                    // A fresh Configuration carries only densityDpi, so createConfigurationContext
                    // overrides that one field and keeps the rest of the context's configuration.
                    configuration.densityDpi = defaultDensityDpi;
                    context = context.createConfigurationContext(configuration);
                    return context;
                } else {
                    return context;
                }
            }
        } catch (Exception ignored) {
        }
        return context;
    }

    /**
     * DeviceConfig is read reflectively with false as the flag's default. Any failure, including
     * the class being absent, also gives false.
     */
    public static boolean isModernPickerEnabled() {
        try {
            Class deviceConfig = Class.forName("android.provider.DeviceConfig");
            return (Boolean) deviceConfig.getMethod("getBoolean", String.class, String.class, Boolean.TYPE).invoke(null, "mediaprovider", "enable_modern_picker", Boolean.FALSE);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Loads the name lazily under the class lock. If the build value is null, it is fetched again
     * on every call.
     */
    public static synchronized String getProductName() {
        if (productName == null) {
            loadProductName();
        }
        return productName;
    }

    /**
     * Without a window manager, falls back to the configuration's screenWidthDp and screenHeightDp
     * converted with dpToPx.
     */
    public static Point getRealDisplaySize(Context context) {
        Point point = new Point();
        WindowManager wm = SystemServices.getWindowManager(context);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            display.getRealSize(point);
        } else {
            int screenWidthPx = getScreenWidthPx(context);
            point.x = screenWidthPx;
            int screenHeightPx = getScreenHeightPx(context);
            point.y = screenHeightPx;
        }
        return point;
    }

    public static int getScreenHeightPx(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return dpToPx(context, configuration.screenHeightDp);
    }

    public static int getScreenWidthPx(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return dpToPx(context, configuration.screenWidthDp);
    }

    public static String getOsVersion() {
        if (osVersion == null) {
            // The property is read once, with "unknown" passed as the default, and the cached
            // value is reused on later calls.
            osVersion = SystemPropertyReader.getProperty("ro.vivo.os.build.display.id", "unknown");
            StringBuilder sb = new StringBuilder("getSysOsVersion osVersion=");
            android.support.v4.media.StringLogHelper.logAppended(osVersion, "DeviceUtils", sb);
        }
        return osVersion;
    }

    /** Read once, like getOsVersion. */
    public static String getRomFullVersion() {
        if (romFullVersion == null) {
            romFullVersion = SystemPropertyReader.getProperty("ro.vivo.product.version", "unknown");
        }
        return romFullVersion;
    }

    /**
     * Prefers the service's own display on API 30 and higher, swallowing any exception from
     * Context.getDisplay. Otherwise it uses the default display of the IME dialog window's
     * WindowManager, or returns null when the dialog or its window is missing.
     */
    public static Display getDisplay(InputMethodService inputMethodService) {
        Display result = null;
        if (inputMethodService == null) {
            return null;
        } else {
            if (isAtLeastAndroid11()) {
                try {
                    result = inputMethodService.getDisplay();
                } catch (Exception ignored) {
                }
            }
            if (result != null) {
                return result;
            }
            Dialog window = inputMethodService.getWindow();
            if (window == null) {
                return result;
            }
            Window windowWindow = inputMethodService.getWindow().getWindow();
            if (windowWindow == null) {
                return result;
            }
            Window windowWindow2 = inputMethodService.getWindow().getWindow();
            WindowManager windowManager = windowWindow2.getWindowManager();
            return windowManager.getDefaultDisplay();
        }
    }

    public static synchronized void loadProductName() {
        productName = FtBuild.getProductName();
    }

    /**
     * Sets "phone" before the lookup, so any failure keeps "phone" and, being non-null, the lookup
     * never runs again. If FtDeviceInfo or its instance is unavailable, deviceInfo stays null, the call
     * on it throws, and the outer catch keeps "phone".
     */
    public static void loadDeviceType() {
        if (deviceType == null) {
            deviceType = "phone";
            try {
                Class cls = null;
                Object deviceInfo = null;
                try {
                    cls = Class.forName("android.util.FtDeviceInfo");
                } catch (Exception e) {
                    Objects.toString(e);
                    ArrayList logBuffer = LogUtil2.logBuffer;
                }
                if (cls != null) {
                    try {
                        Constructor construct = cls.getConstructor(new Class[0]);
                        deviceInfo = construct.newInstance(new Object[0]);
                    } catch (Exception e) {
                        Objects.toString(e);
                        ArrayList logBuffer = LogUtil2.logBuffer;
                    }
                }
                Class<?> deviceInfoClass = deviceInfo.getClass();
                Object val = deviceInfoClass.getMethod("getDeviceType").invoke(deviceInfoClass);
                if (val instanceof String) {
                    String deviceString = (String) val;
                    StringBuilder sb = new StringBuilder();
                    sb.append("initDeviceType deviceString = ");
                    sb.append(deviceString);
                    LogUtil2.logError("DeviceUtils", sb.toString());
                    // The checks run in this order, so a string containing both "foldable" and
                    // "tablet" maps to foldable. Strings matching none of the three keep "phone".
                    if (deviceString.contains("foldable")) {
                        deviceType = "foldable";
                    } else if (deviceString.contains("tablet")) {
                        deviceType = "tablet";
                    } else if (deviceString.contains("flip")) {
                        deviceType = "flip";
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /** Whether this process is the phone input method's app (see ImeUtils). */
    public static boolean isImeApp() {
        return ImeUtils.INSTANCE.isImeApp();
    }

    public static boolean isDebugMode() {
        return ImeUtils.INSTANCE.isDebugMode();
    }

    /** Whether the system allows split screen (the framework's config_supportsMultiWindow). */
    public static boolean isSplitScreenAllowed(Context context) {
        // getIdentifier returns 0 when the framework has no such resource, and that counts as not
        // allowed.
        int id = context.getResources().getIdentifier("config_supportsMultiWindow", "bool", "android");
        return id != 0 && context.getResources().getBoolean(id);
    }

    /**
     * Each SDK helper here is true on its API level and every later one: 30 is Android 11, 31 is
     * S, 33 is Tiramisu, 34 is U, 35 is V and 36 is Baklava.
     */
    public static boolean isAtLeastAndroid11() {
        return android.os.Build.VERSION.SDK_INT >= 30;
    }

    public static boolean isAtLeastS() {
        return android.os.Build.VERSION.SDK_INT >= 31;
    }

    public static boolean isAtLeastTiramisu() {
        return android.os.Build.VERSION.SDK_INT >= 33;
    }

    public static boolean isAtLeastU() {
        return android.os.Build.VERSION.SDK_INT >= 34;
    }

    public static boolean isAtLeastV() {
        return android.os.Build.VERSION.SDK_INT >= 35;
    }

    public static boolean isAtLeastBaklava() {
        return android.os.Build.VERSION.SDK_INT >= 36;
    }
}
