/*
 * Reads and caches facts about the system bars for the keyboard window: whether a navigation bar
 * is shown, the navigation and status bar heights, the visible top inset, and whether the gesture
 * bar needs adjusting. It also sets the icon colours of the navigation and gesture bars. Each
 * lazily read value sits in a static field where null or -1 means not yet read, and once set it is
 * returned without asking the resources again. Dimensions and flags come from framework resources
 * looked up by name, and a hidden window method is called through reflection.
 */
package app.util2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.inputmethodservice.InputMethodService;
import android.util.FtFeature;
import android.view.Window;

import com.vivo.ai.ime.framework.JoviDeviceStateManager;

import java.lang.reflect.Method;

public final class SystemBarUtils {

    /**
     * Cached pixel heights, null until first read; a null context or a missing dimension returns 0
     * without caching, so the next call tries again.
     */
    public static Integer navigationBarHeight = null;
    public static Integer statusBarHeight = null;
    public static int navigationBarType = -1;
    public static int gestureBarType = -1;
    /** Whether the device shows a navigation bar: -1 until read, then 1 or 0 (reset to -1 on config change). */
    public static int cachedState = -1;

    public static boolean hasNavigation(Context context) {
        if (cachedState == -1) {
            Resources res = context.getResources();
            int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
            // A missing resource id counts as no navigation bar and is cached as 0 as well.
            cachedState = id > 0 && res.getBoolean(id) ? 1 : 0;
        }
        return cachedState == 1;
    }

    public static boolean isImmersiveGestureEnabled(Context context) {
        if (navigationBarType == -1) {
            // Read once and cached; the immersive case needs flag 0 and the default display, and
            // the display is checked on every call.
            navigationBarType = ContextFlagChecker.checkFlag(context);
        }
        return navigationBarType == 0 && DeviceUtils.isDefaultDisplay(context);
    }

    public static int getNavigationBarHeight(Context context) {
        if (navigationBarHeight != null) {
            return navigationBarHeight;
        }
        if (context != null) {
            Resources resources = context.getApplicationContext().getResources();
            int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id != 0) {
                // Taken from the application context's resources, so the cached height does not
                // follow the configuration of an individual context.
                navigationBarHeight = resources.getDimensionPixelOffset(id);
                LogUtil2.logInfo("SystemBarUtils", "getNavigationBarHeight h=" + navigationBarHeight);
                return resources.getDimensionPixelOffset(id);
            }
            return 0;
        }
        return 0;
    }

    public static int getVisibleTopInset(InputMethodService inputMethodService) {
        Rect r = new Rect();
        // Each level of the window chain is checked for null; if any level is missing, r stays
        // empty with top 0.
        if (inputMethodService.getWindow() != null && inputMethodService.getWindow().getWindow() != null && inputMethodService.getWindow().getWindow().getDecorView() != null) {
            inputMethodService.getWindow().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        }
        // A positive visible top is used only on Tiramisu and later; otherwise, for example with
        // top 0, the status bar dimension is returned.
        if (DeviceUtils.isAtLeastTiramisu() && r.top > 0) {
            return r.top;
        }
        return getStatusBarHeight(inputMethodService);
    }

    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight != null) {
            return statusBarHeight;
        }
        if (context != null) {
            Resources resources = context.getApplicationContext().getResources();
            int id = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (id != 0) {
                statusBarHeight = resources.getDimensionPixelOffset(id);
                return resources.getDimensionPixelOffset(id);
            }
            return 0;
        }
        return 0;
    }

    public static boolean isFullScreenGesture() {
        // True on Android 14 and later, whatever the user's settings.
        return DeviceUtils.isAtLeastU();
    }

    public static boolean hasVisibleTopInset(InputMethodService inputMethodService) {
        Rect r = new Rect();
        // Reports whether the decor view's visible frame starts below the top of the screen.
        inputMethodService.getWindow().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return r.top > 0;
    }

    /**
     * Any failure, such as the method not existing on this platform, is logged and ignored.
     */
    public static void setGestureBarIconColor(Window window, int light) {
        LogUtil2.logInfo("SystemBarUtils", "setGestureBarIconColor light =" + light);
        try {
            // Window.setHomeIndicatorState is resolved through reflection on Class itself.
            Class<?> windowClass = (Class<?>) Class.class.getDeclaredMethod("forName", String.class).invoke(null, "android.view.Window");
            Method method = (Method) Class.class.getDeclaredMethod("getMethod", String.class, Class[].class)
                    .invoke(windowClass, "setHomeIndicatorState", new Class[]{Integer.TYPE});
            method.invoke(window, Integer.valueOf(light));
        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable("SystemBarUtils", "setGestureBarIconColor error", e);
        }
    }

    /**
     * A light value of 0 sets the flag; any other value clears it with the mask -17, which is ~16,
     * and leaves the other visibility bits unchanged.
     */
    public static void setNavigationBarIconColor(Window window, int light) {
        LogUtil2.logInfo("SystemBarUtils", "setNavigationBarIconColor light =" + light);
        // 16 = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        window.getDecorView().setSystemUiVisibility(light == 0 ? window.getDecorView().getSystemUiVisibility() | 16 : -17 & window.getDecorView().getSystemUiVisibility());
    }

    public static boolean shouldFixGestureBar() {
        if (gestureBarType == -1) {
            // Computed once: 1 on Baklava and later or when the immersive v2 feature is reported,
            // otherwise 0.
            gestureBarType = !DeviceUtils.isAtLeastBaklava() && !FtFeature.isFeatureSupport("vivo.software.immersive.v2") ? 0 : 1;
        }
        LogUtil2.logInfo("SystemBarUtils", "shouldFixGestureBar gestureBarType=" + gestureBarType + ", navRaise=" + JoviDeviceStateManager.getInstance().isNavigationRaise() + ", navIcon=" + JoviDeviceStateManager.getInstance().isNavigationIconEnabled());
        // Needs the cached type to be 1 and both the navigation-raise and icon settings, which are
        // read fresh on each call.
        return gestureBarType == 1 && JoviDeviceStateManager.getInstance().isNavigationRaise() && JoviDeviceStateManager.getInstance().isNavigationIconEnabled();
    }
}
