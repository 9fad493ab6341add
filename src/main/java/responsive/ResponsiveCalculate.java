/*
 * Builds ResponsiveInfo snapshots. Each one classifies the current window into a window-mode bit
 * value and the device into a device-mode value, then sizes a grid from the window width.
 * calculateByContext walks the ContextWrapper chain and hands any Activity it finds to
 * calculateByActivity. calculateByContextWindow, and calculateByContext when it finds no Activity,
 * work from a Display alone. Window mode is decided by freeform checks first, then by the share of
 * the real display that the window covers along one axis. Reflected members of the hidden
 * windowConfiguration object are cached in static fields shared by all methods, and the device
 * type is resolved once and cached.
 */
package responsive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.util2.DeviceUtils;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;
import vivo.util.VLog;

/**
 * 响应式辅助类: ResponsiveCalculate
 */
public final class ResponsiveCalculate {

    /**
     * Cached device type. getDeviceType overwrites it on its first call, so the initial "phone"
     * value is only seen by code that reads the field before then.
     */
    public static String deviceType="phone";
    /**
     * Becomes true once getDeviceType has resolved deviceType. After that the system is not
     * queried again for the life of the process.
     */
    public static boolean deviceTypeResolved;

    private static final String TAG = "ResponsiveCalculate";
    /**
     * Reflected handle on Configuration's windowConfiguration field. Whichever method needs it
     * first fills it in, and later calls reuse it; setAccessible is still called on every use.
     */
    public static Field windowConfigurationField;
    /**
     * Cached getWindowingMode getter of the windowConfiguration object. Only calculateByActivity
     * uses it, and only on API levels above 34.
     */
    public static Method getWindowingModeMethod;
    /**
     * Cached getBounds getter. calculateByActivity uses it for apps targeting an SDK below 35.
     */
    public static Method getBoundsMethod;

    /**
     * Cached getRotation getter, used by calculateByContextWindow.
     */
    public static Method getRotationMethod;

    /**
     * 根据 Context 对窗口信息进行计算, 评估当前窗口的模式
     */
    public static ResponsiveInfo calculateByContextWindow(Context context) {

        //获取Context 对应的 Display对象

        Display display = null;
        // From API 30 the Context's own display is used. If that throws, for example for a Context
        // not tied to a display, the WindowManager's default display is used instead.
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                display = context.getDisplay();
            }else {
                WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                display = windowManager.getDefaultDisplay();
            }
        } catch (Exception e){
            VLog.e("ResponsiveDebug/ResponsiveCalculate", "getDisplay error:",e);
            WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }
        // A null display ends the calculation with a null result, so callers must handle null.
        if (display == null) {
            LogTools.logResponsiveStep(TAG,"calculateDeviceByContextWindow display is null");
            return null;
        }

        //获取当前 Window 宽高 (ViewPort大小)
        Point windowSize = new Point();
        // getSize gives the app-usable size without system decorations, and getRealSize gives the
        // full physical display. windowSize later supplies the reported height and the grid width.
        display.getSize(windowSize);
        // 获取 Display 的大小 (含状态栏)
        Point displaySize = new Point();
        display.getRealSize(displaySize);

        int rotation = 0;
        Configuration configuration = context.getResources().getConfiguration();
        // Rotation is read from the configuration's window configuration by reflection. If any
        // step fails, rotation stays 0 and the window is treated as portrait.
        try {
            if (windowConfigurationField == null) {
                windowConfigurationField = Configuration.class.getField("windowConfiguration");
            }
            windowConfigurationField.setAccessible(true);
            Object windowConfiguration = windowConfigurationField.get(configuration);
            if (getRotationMethod == null) {
                getRotationMethod = windowConfiguration.getClass().getMethod("getRotation");
            }
            rotation = (int)getRotationMethod.invoke(windowConfiguration);
            LogTools.logResponsiveStep(TAG,"getRotation success");
        } catch (Exception e) {
            LogTools.logResponsiveStep(TAG,"getRotation error");
        }

        //评估屏幕方向
        int orientation = getOrientationFromRotation(rotation);

        // absHeight and absWidth are the full real display size, the baseline for every percentage
        // below. compatDisplay is only logged.
        int absHeight;
        int absWidth;
        Rect realDisplay = new Rect();
        Point displaySizeReal = new Point();
        display.getRealSize(displaySizeReal);
        realDisplay.set(0, 0, displaySizeReal.x, displaySizeReal.y);

        Point displaySizeCompat = new Point();
        display.getSize(displaySizeCompat);

        Rect compatDisplay = new Rect();
        compatDisplay.set(0, 0, displaySizeCompat.x, displaySizeCompat.y);
        absHeight = realDisplay.height();
        absWidth = realDisplay.width();

        // 屏幕宽高
        int windowHeight = context.getResources().getDisplayMetrics().heightPixels;
        int windowWidth = context.getResources().getDisplayMetrics().widthPixels;

        LogTools.logResponsiveInfo(TAG,"calculateResponsiveState mAbsHeight:" + absHeight + " ,mAbsWidth:" + absWidth + " ,windowHeight: " + windowHeight + " ,windowWidth: " + windowWidth + " ,displayHeight: " + compatDisplay.height() + " ,displayWidth: " + compatDisplay.width() + " , orien=" + orientation);

        int windowMode = 1;
        // 系统设置中开启了 freeform 小窗
        boolean setInFreeform = false;
        // The freeform setting is read only when the window is smaller than the display in both
        // directions. A full-width or full-height window is never classed as freeform here, and
        // any error while reading the setting counts as off.
        if ((windowWidth < absWidth && windowHeight < absHeight)) {
            try {
                setInFreeform = (Settings.System.getInt(context.getContentResolver(),
                        "smartmultiwindow_freeform", 0) == 1);
            } catch (Exception e) {
                setInFreeform = false;
            }
        }
        // Freeform wins over orientation. Otherwise portrait uses the height share, giving 1, 2, 4
        // or 8, and landscape uses the width share, giving 16, 32, 64 or 128.
        if (setInFreeform){
            windowMode = 256; //FREE_FORM
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Example: a 1200 px tall window on a 2400 px display gives 50, which falls in the
            // band above 40 up to 55 and yields 4. A share of 20 or below, or of 80 or above,
            // falls through to the whole-window value.
            float heightPercentage = ((float) windowHeight / absHeight) * 100;
            LogTools.logResponsiveStep(TAG,"PORTRAIT heightPercentage =" + heightPercentage);
            if (heightPercentage > 20 && heightPercentage <= 40) {
                windowMode = 8; //QUARTER
            } else if ((heightPercentage > 40 && heightPercentage <= 55)) {
                windowMode = 4; //HALF
            } else if (heightPercentage > 55 && heightPercentage < 80) {
                windowMode = 2; //THREE_QUARTER
            } else {
                windowMode = 1; //WHOLE_WINDOW
            }
        } else {
            float widthPercentage = ((float) windowWidth / absWidth) * 100;
            LogTools.logResponsiveStep(TAG,"LANDSCAPE widthPercentage =" + widthPercentage);
            if (widthPercentage > 20 && widthPercentage <= 40) {
                windowMode = 128; //QUARTER
            } else if ((widthPercentage > 40 && widthPercentage <= 55)) {
                windowMode = 64; //HALF
            } else if (widthPercentage > 55 && widthPercentage < 80) {
                windowMode = 32; //THREE_QUARTER
            } else {
                windowMode = 16; //WHOLE_WINDOW
            }
        }
        // windowMode must be assigned before updateGridSystem, which reads it to pick the freeform
        // grid. The grid width is windowSize.x from getSize, not the DisplayMetrics width used for
        // classification.
        ResponsiveInfo info = new ResponsiveInfo();
        info.display = display;
        info.rotation = rotation;
        info.windowHeight = windowSize.y;
        info.windowMode = windowMode;
        info.deviceMode = getDeviceCategory(context);
        info.updateGridSystem(windowSize.x, context);
        return info;
    }

    /**
     * 从 rotation 获取 orientation
     */
    public static int getOrientationFromRotation(int rotation) {
        // Rotations 0 and 180 map to portrait. 90, 270 and any other value map to landscape.
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                return Configuration.ORIENTATION_PORTRAIT;
            default:
                return Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    /**
     * 根据设备类型获取设备类别
     */
    public static int getDeviceCategory(Context context) {
        // Returns 16 for flip and 2 for tablet. For foldable it returns 4 or 8, depending on
        // isFoldableByDisplay. Any other type, or foldable with a null context, keeps 1.
        int deviceCategory = 1;
        String deviceType = getDeviceType();
        switch (deviceType){
            case "flip": { deviceCategory = 16;break;}
            case "tablet":{ deviceCategory = 2;break;}
            case "foldable":{
                if (context!=null)
                    if (isFoldableByDisplay(context)){
                        deviceCategory = 4;
                    }else {
                        deviceCategory = 8;
                    }
            }
        }
        return deviceCategory;
    }

    /**
     * Resolves the device type once, trying three sources in order. First a system property read
     * through the hidden SystemProperties.get, then a device-info class's getDeviceType, and
     * finally "phone" if both give an empty value or fail. Each failure is caught as Throwable, so
     * a class missing from the platform only leads to the next fallback.
     */
    public static String getDeviceType(){
        if (!deviceTypeResolved){
            try {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method method = clazz.getDeclaredMethod("get", String.class);
                // SystemProperties.get is static, so the first argument to invoke is ignored and
                // passing the class object works.
                deviceType = (String) method.invoke(clazz, "ro.vivo.device.type");
            } catch (Throwable th) {
                deviceType = "";
            }
            if (TextUtils.isEmpty(deviceType)){
                try {
                    Class<?> clazz=Class.forName("android.util.FtDeviceInfo");
                    Method method=clazz.getDeclaredMethod("getDeviceType");
                    Object deviceInfo=clazz.newInstance();
                    deviceType = (String) method.invoke(deviceInfo);
                } catch (Throwable th) {
                    deviceType = "";
                }
            }
            if(TextUtils.isEmpty(deviceType))
                deviceType = "phone";

            // The flag is set even when the "phone" default was chosen, so a failed lookup is
            // never retried.
            deviceTypeResolved = true;
        }
        return deviceType;
    }

    /**
     * 计算 ResponsiveInfo 作为当前的状态评估
     */
    public static ResponsiveInfo calculateByActivity(Activity activity) {
        if (activity == null) {
            return null;
        }
        // Starts at 256 so that, when freeform is detected on newer platforms, none of the later
        // branches run and the value stays 256.
        int windowMode = 256;
        int rotation;
        int targetSdk = activity.getApplicationContext().getApplicationInfo().targetSdkVersion;

        //获取窗口尺寸用于评估大小窗模式
        int windowWidth = 0;
        int windowHeight = 0;
        // Apps targeting SDK 35 or higher skip the reflected window bounds, which leaves width and
        // height at 0. The result then falls back to the display's getSize values at the end.
        if(targetSdk < 35){
            Configuration configuration = activity.getResources().getConfiguration();
            Rect windowBounds = null;
            try {
                if (windowConfigurationField == null) {
                    windowConfigurationField = Configuration.class.getField("windowConfiguration");
                }
                windowConfigurationField.setAccessible(true);
                Object windowConfiguration = windowConfigurationField.get(configuration);
                if (getBoundsMethod == null) {
                    getBoundsMethod = windowConfiguration.getClass().getMethod("getBounds");
                }
                windowBounds = (Rect) getBoundsMethod.invoke(windowConfiguration);
                LogTools.logResponsiveStep(TAG,"getWindowBounds success");
            } catch (Exception e) {
                LogTools.logResponsiveStep(TAG,"getWindowBounds error");
            }
            if (windowBounds != null) {
                windowWidth = windowBounds.width();
                windowHeight = windowBounds.height();
            }
        }

        Display display;
        // The default display supplies both the rotation and the fallback size. Unlike
        // calculateByContextWindow, rotation here comes from Display.getRotation.
        display=((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        rotation = display.getRotation();
        Point displaySize = new Point();
        display.getSize(displaySize);
        display.getRotation();
        boolean freeform = false;
        // The windowing mode is read only above API 34. If reflection fails, the configuration's
        // toString text is searched for the windowing-mode marker instead, and an error there
        // counts as not freeform.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            Configuration configuration = activity.getResources().getConfiguration();
            try {
                if (windowConfigurationField == null) {
                    windowConfigurationField = Configuration.class.getField("windowConfiguration");
                }
                windowConfigurationField.setAccessible(true);
                Object windowConfiguration = windowConfigurationField.get(configuration);
                if (getWindowingModeMethod == null) {
                    getWindowingModeMethod = windowConfiguration.getClass().getMethod("getWindowingMode");
                }
                int windowingMode = (int) getWindowingModeMethod.invoke(windowConfiguration);
                LogTools.logResponsiveStep(TAG, "isWindowInFreeFormByTaskInfo, windowingMode: " + windowingMode);
                freeform = (windowingMode == 106); // 系统自定义的 freeform 窗口模式

            } catch (Exception e) {
                LogTools.logResponsiveStep(TAG, "isWindowInFreeFormByTaskInfo error" + e);
                try {
                    LogTools.logResponsiveStep(TAG, "setInVivoFreeform == " + activity.getResources().getConfiguration().toString().contains("mWindowingMode=vivofreeform"));
                    freeform = activity.getResources().getConfiguration().toString().contains("mWindowingMode=vivofreeform");
                } catch (Exception e1) {
                    LogTools.logResponsiveStep(TAG, "setInVivoFreeform error"+e1);
                    freeform = false;
                }
            }
        }

        // 当前窗口为freeform 时保持 256
        if (!freeform) {
            // Outside multi-window mode the window is whole: 1 for portrait and 16 otherwise. The
            // check uses the Configuration orientation, not the display rotation.
            if (!activity.isInMultiWindowMode()) {
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    windowMode = 1;
                } else {
                    windowMode = 16;
                }
            } else {
                boolean isVivoFreeFormMode = false;
                // On API 30 and above the freeform flag comes from the window's controller
                // callback. getWindowControllerCallback is looked up among the declared methods of
                // the window class's direct superclass, and the freeform query method is then
                // searched up the callback's class chain.
                if (Build.VERSION.SDK_INT >= 30){
                    Window window = activity.getWindow();
                    try {
                        Class<?> windowClass = window.getClass();
                        Method getWindowControllerCallback = null;
                        if (windowClass.getSuperclass() != null) {
                            for (Method declaredMethod : windowClass.getSuperclass().getDeclaredMethods()) {
                                if (declaredMethod != null && "getWindowControllerCallback".equals(declaredMethod.getName())) {
                                    getWindowControllerCallback = declaredMethod;
                                }
                            }
                        }

                        if (getWindowControllerCallback != null) {
                            Object windowControllerCallback = getWindowControllerCallback.invoke(window);
                            if (windowControllerCallback != null) {
                                Method isInVivoFreeformMode = getWindowControllerCallback;
                                // Climbs the superclass chain and stops as soon as a matching
                                // method replaces the starting value, or when the chain ends.
                                for (Class<?> callbackClass = windowControllerCallback.getClass(); callbackClass != null && isInVivoFreeformMode == getWindowControllerCallback; callbackClass = callbackClass.getSuperclass()) {
                                    for (Method declaredMethod : callbackClass.getDeclaredMethods()) {
                                        if (declaredMethod != null && "isInVivoFreeformMode".equals(declaredMethod.getName())) {
                                            isInVivoFreeformMode = declaredMethod;
                                        }
                                    }
                                }
                                isVivoFreeFormMode = (boolean) isInVivoFreeformMode.invoke(windowControllerCallback);
                            }
                        } else {
                            LogTools.logResponsiveState("<isWindowModeFreeForm> registerActivityObserver not implement in IActivityManager");
                        }
                    } catch (Exception e) {
                        VLog.e("ResponsiveDebug/ResponsiveCalculate", "<isWindowModeFreeForm> registerActivityObserver-e = ", e);
                        isVivoFreeFormMode = false;
                    }
                }else {
                    // Below API 30 the query is a public Activity method looked up by name. If it
                    // is absent or throws, result stays null and the flag stays false.
                    Object result = null;
                    try {
                        Class<?> activityClass = Class.forName("android.app.Activity");
                        Method method = activityClass.getMethod("isInVivoFreeformMode");
                        if (method != null) {
                            method.setAccessible(true);
                            result = method.invoke(activity);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }

                    if (result != null) {
                        isVivoFreeFormMode = (boolean) result;
                    }
                }
                // In multi-window mode without the system freeform flag, the window is measured
                // against the real display as in calculateByContextWindow. Here, though, the axis
                // is chosen by width rather than by orientation.
                if (!isVivoFreeFormMode) {

                    int absHeight;
                    int absWidth;
                    Rect realDisplay = new Rect();
                    Point displaySizeReal = new Point();
                    display.getRealSize(displaySizeReal);
                    realDisplay.set(0, 0, displaySizeReal.x, displaySizeReal.y);

                    Point displaySizeCompat = new Point();
                    display.getSize(displaySizeCompat);

                    Rect compatDisplay = new Rect();
                    compatDisplay.set(0, 0, displaySizeCompat.x, displaySizeCompat.y);

                    absHeight = realDisplay.height();
                    absWidth = realDisplay.width();

                    // 屏幕宽高
                    int windowHeightDis = activity.getResources().getDisplayMetrics().heightPixels;
                    int windowWidthDis = activity.getResources().getDisplayMetrics().widthPixels;
                    LogTools.logResponsiveInfo(TAG,"calculateResponsiveState mAbsHeight:" + absHeight + " ,mAbsWidth:" + absWidth +
                            " ,windowHeight: " + windowHeightDis + " ,windowWidth: " + windowWidthDis + " ,displayHeight: "
                            + compatDisplay.height() + " ,displayWidth: " + compatDisplay.width() +
                            " , responsive_6.0.2.5");

                    // 系统设置中开启了 freeform 小窗时保持 256
                    boolean setInFreeform = false;
                    // The freeform setting is again read only when the window is smaller than the
                    // display in both directions. When it is on, windowMode stays 256.
                    if ((windowWidthDis < absWidth && windowHeightDis < absHeight)) {
                        try {
                            setInFreeform = Settings.System.getInt(activity.getContentResolver(),
                                    "smartmultiwindow_freeform", 0) == 1;
                        } catch (Exception e) {
                            setInFreeform = false;
                        }
                    }
                    if (!setInFreeform) {
                        // The width share decides when the window is narrower than 95% of the
                        // display width; otherwise the height share decides. Example: a 540 px
                        // window on a 1080 px display is below 1026, gives 50 and yields 64. A
                        // full 1080 px window goes to the height branch instead.
                        if (windowWidthDis != absWidth && windowWidthDis < absWidth * 0.95) {
                            float widthPercentage = ((float) windowWidthDis / absWidth) * 100;
                            if (widthPercentage > 20 && widthPercentage <= 40) {
                                windowMode = 128;
                            } else if ((widthPercentage > 40 && widthPercentage <= 55)) {
                                windowMode = 64;
                            } else if (widthPercentage > 55 && widthPercentage < 80) {
                                windowMode = 32;
                            } else if(!activity.isInMultiWindowMode()){
                                windowMode = 1;
                            } else {
                                windowMode = 64;
                            }
                        } else {
                            float heightPercentage = ((float) windowHeightDis / absHeight) * 100;
                            if (heightPercentage > 20 && heightPercentage <= 40) {
                                windowMode = 8;
                            } else if ((heightPercentage > 40 && heightPercentage <= 55)) {
                                windowMode = 4;
                            } else if (heightPercentage > 55 && heightPercentage < 80) {
                                windowMode = 2;
                            } else if(!activity.isInMultiWindowMode()){
                                windowMode = 1;
                            } else {
                                windowMode = 4;
                            }
                        }
                    }
                }
            }
        }
        ResponsiveInfo info = new ResponsiveInfo();
        info.display = display;
        info.rotation = rotation;
        // A zero width or height, left by skipped or failed bounds reflection, is replaced by the
        // display's getSize values.
        info.windowHeight = (windowHeight==0? displaySize.y : windowHeight);
        info.windowMode = windowMode;
        // This runs only after windowMode is set, because updateGridSystem checks it for 256.
        info.updateGridSystem((windowWidth==0?displaySize.x : windowWidth), activity);
        // Every mode except 1, 16 and 0 counts as freeform here. Split-screen shares therefore
        // also take the display-ratio path for foldables below.
        boolean freeFormMode = isFreeFormMode(windowMode);
        String deviceType = getDeviceType();
        switch (deviceType){
            case "flip": { info.deviceMode = 16;break;}
            case "tablet":{ info.deviceMode = 2;break;}
            case "foldable":{

                Configuration newConfig = activity.getResources().getConfiguration();
                if (newConfig == null) {
                    info.deviceMode = 1;
                } else {
                    // Masking with 0x30 keeps the Configuration.SCREENLAYOUT_LONG_MASK bits: 32 is
                    // SCREENLAYOUT_LONG_YES and 16 is SCREENLAYOUT_LONG_NO. Outside freeform, a
                    // long layout gives 4, a not-long layout gives 8, and anything else gives 1.
                    int foldStatus = newConfig.screenLayout & 0x30;
                    if (freeFormMode){
                        if (isFoldableByDisplay(activity)){
                            info.deviceMode = 4;
                        }else {
                            info.deviceMode = 8;
                        }
                    }else if (foldStatus == 32){
                        info.deviceMode = 4;
                    }else if (foldStatus == 16){
                        info.deviceMode = 8;
                    }else {
                        info.deviceMode = 1;
                    }
                }
                break;
            }
            default:{
                // Unlike getDeviceCategory, this switch sets 1 explicitly for any other device
                // type.
                info.deviceMode = 1;
            }
        }
        return info;
    }

    /**
     * 计算 ResponsiveInfo 作为当前的状态评估
     */
    public static ResponsiveInfo calculateByContext(Context context) {
        if (context == null) {
            return null;
        }
        // Unwraps ContextWrapper layers until an Activity is found. An Activity anywhere in the
        // chain takes the full calculateByActivity path.
        Context findContext = context;
        Activity activity = null;
        while (findContext instanceof ContextWrapper) {
            if (findContext instanceof Activity) {
                activity = (Activity) findContext;
                break;
            }
            findContext = ((ContextWrapper) findContext).getBaseContext();
        }
        if (activity != null){
            return calculateByActivity(activity);
        }
        //获取 Context 对应的 Display对象
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without an Activity only the default display is available. No window mode is classified,
        // and windowMode is left at 0, which isFreeFormMode treats as not freeform.
        Display display = windowManager.getDefaultDisplay();

        //获取当前 Window 宽高 (ViewPort大小)
        Point windowSize = new Point();
        display.getSize(windowSize);
        // 获取 Display 的大小 (含状态栏)
        Point displaySize = new Point();
        display.getRealSize(displaySize);

        int rotation = display.getRotation();


        ResponsiveInfo info = new ResponsiveInfo();
        info.display = display;
        info.rotation = rotation;
        info.windowHeight = windowSize.y;
        info.windowMode = 0;
        info.deviceMode = getDeviceCategory(context);
        info.updateGridSystem(windowSize.x, context);
        return info;
    }

    /**
     * Returns true for the listed split and freeform values only. The whole-window values 1 and
     * 16, 0, and any unlisted value return false.
     */
    public static boolean isFreeFormMode(int windowMode) {
        if (windowMode == 2 || windowMode == 4 || windowMode == 8 || windowMode == 32 || windowMode == 64 || windowMode == 128 || windowMode == 256) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return 通过display 判断设备是否可折叠
     * Detect folder via display screen ratio.
     * Screen ratio more than 1.67 means folder
     */
    @SuppressLint("NewApi")
    public static boolean isFoldableByDisplay(Context context){
        boolean isFolderByDisplay = false;
        // Below API 30, or on any error, the answer is false, because getMaximumWindowMetrics is
        // not available there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {

                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Rect rect = windowManager.getMaximumWindowMetrics().getBounds();
                float ratio, screenHeight, screenWidth;

                screenHeight = rect.height();
                screenWidth = rect.width();

                // When DeviceUtils.isPad reports true, the width is taken from the right edge of
                // the bounds instead of their width. The two agree whenever the left edge is 0.
                if(DeviceUtils.isPad(context)){
                    screenWidth = rect.right;
                }

                // The ratio is always long side over short side, so orientation does not matter.
                // Example: 2400 by 1080 gives about 2.22 and returns true, while 2200 by 1800
                // gives about 1.22 and returns false.
                if (screenHeight > screenWidth) {
                    ratio = screenHeight / screenWidth;
                } else {
                    ratio = screenWidth / screenHeight;
                }
                LogTools.logResponsiveState("screenHeight: " + screenHeight + "screenWidth：" + screenWidth);
                if (ratio > 1.67f) {
                    isFolderByDisplay = true;
                }
            } catch (Throwable e) {
                LogTools.logResponsiveState("isFolderByDisplay error : " + e.getMessage());
            }
        }
        return isFolderByDisplay;
    }
}
