/*
 * Classifies the current screen for layout as a car screen, a tablet, a foldable's inner screen by
 * orientation, or a normal screen, and also converts dp values and reports the screen size.
 * getScreenState checks these cases in a fixed priority and returns a small integer code, falling
 * back to 0 on any exception. The device type string from FtDeviceInfo is read once and cached in
 * foldableDeviceType. isFoldableDevice and isTabletDevice share that cache, so whichever runs
 * first fills it for both.
 */
package device.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Size;
import android.os.Build;
import android.text.TextUtils;
import android.util.FtDeviceInfo;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;

public final class ScreenUtils {
  /**
   * An empty value means the type has not been read yet; "-1" marks a failed read so the platform
   * call is not retried.
   */
  public static String foldableDeviceType = "";

  public static int dpToPx(Context context, float dpValue) {
    // The float result is truncated toward zero; for example, 10dp at density 2.75 gives 27.5 and
    // returns 27.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        dpValue, context.getResources().getDisplayMetrics());
  }

  /** The size of the whole screen in pixels, as the display reports it. */
  public static Size screenSize() {
    // System resources are not tied to any context, so this size does not follow a window's own
    // configuration.
    DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    return new Size(metrics.widthPixels, metrics.heightPixels);
  }

  @SuppressLint("ObsoleteSdkInt")
  @Nullable
  public static Display getCurrentDisplay(Context context) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        LogTools.logInfo("ScreenUtils", "getCurrentDisplay above sdk 31");
        return context.getDisplayNoVerify(); // API 31+
      } else {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
          LogTools.logError("ScreenUtils", "getCurrentDisplay error: WindowManager is null");
          // Callers must handle null; getScreenState then treats the screen as not being a car
          // screen.
          return null;
        }
        return windowManager.getDefaultDisplay(); // API < 31
      }
  }

  public static int getScreenState(Context context) {
    try {
      // 0: 普通， 1: 折叠态纵向， 2：折叠态横向， 3：车机， 4：平板纵向，5：平板横向
      int screenState = 0;
      int orientation = context.getResources().getConfiguration().orientation;
      Display currentDisplay = getCurrentDisplay(context);
      boolean isCarVirtualScreen = false;
      if (currentDisplay == null) {
        LogTools.logError("ScreenUtils", "isCarVirtualScreen error: currentDisplay is null");
      } else {
        String currentDisplayName = currentDisplay.getName();
        isCarVirtualScreen = "vivo_car_screen".equals(currentDisplayName);
      }
      // The car screen check comes first, so it wins over the tablet and foldable checks.
      if (isCarVirtualScreen) {
        LogTools.logInfo("ScreenUtils", "getScreenState: isCarVirtualScreen,return CAR");
        return 3;
      }
      // A tablet gets 4 or 5 from orientation alone, without the foldable inner-screen test.
      if (isTabletDevice()) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
          LogTools.logInfo("ScreenUtils", "getScreenState: foldable device in landscape, return PAD_LAND");
          return 5;
        }
        LogTools.logInfo("ScreenUtils", "getScreenState: foldable device in portrait, return PAD_PORT");
        return 4;
      }
      if (!isFoldableDevice()) {
        LogTools.logInfo("ScreenUtils", "getScreenState: not foldable device, return NORMAL");
        return screenState;
      }

      boolean isInnerScreen = isInnerScreen(context.getResources().getConfiguration());
      LogTools.logInfo("ScreenUtils", "getScreenState: isInnerScreen = " + isInnerScreen);
      // On a foldable, the outer screen counts as normal and returns 0; only the inner screen goes
      // on to the orientation check, where landscape gives 2 and portrait gives 1.
      if (!isInnerScreen) {
        LogTools.logInfo("ScreenUtils", "getScreenState: using outer screen, return NORMAL");
        return screenState;
      }

      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        LogTools.logInfo("ScreenUtils", "getScreenState: foldable device in landscape, return FOLD_LAND");
        return 2;
      }

      LogTools.logInfo("ScreenUtils", "getScreenState: foldable device in portrait, return FOLD_PORT");
      return 1;
    } catch (Exception e) {
      LogTools.logInfo("ScreenUtils", "getScreenState: exception occurred = " + e);
      return 0;
    }
  }

  public static boolean isFoldableDevice() {
    // A cached value, including "-1" from an earlier failure, is reused without calling the
    // platform again.
    if (!TextUtils.isEmpty(foldableDeviceType)) {
      return TextUtils.equals(foldableDeviceType, "foldable");
    }

    try {
      foldableDeviceType = android.util.FtDeviceInfo.getDeviceType();
    } catch (Exception e) {
      LogTools.logInfo("ScreenUtils", "isFoldableDevice: e = " + e);
      foldableDeviceType = "-1";
    } catch (Error e) {
      LogTools.logInfo("ScreenUtils", "isFoldableDevice: error = " + e);
      foldableDeviceType = "-1";
    }

    return TextUtils.equals(foldableDeviceType, "foldable");
  }

  public static boolean isInnerScreen(Configuration configuration) {
    try {
      if (isFoldableDevice()) {
        int screenLayoutLongMask = configuration.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
        LogTools.logInfo("ScreenUtils", "isInnerScreenByFoldable: screenLayoutLongMask = " + screenLayoutLongMask);
        // A screen reporting SCREENLAYOUT_LONG_YES counts as the outer screen; any other
        // long-layout value, including undefined, counts as inner.
        return screenLayoutLongMask != Configuration.SCREENLAYOUT_LONG_YES;
      }
    } catch (Exception e) {
      LogTools.logInfo("ScreenUtils", "isInnerScreenByFoldable: e = " + e);
    }

    // 当前不是折叠屏设备或者出现异常，无法判断是否为内屏
    return false;
  }

  public static boolean isTabletDevice() {
    if (TextUtils.isEmpty(foldableDeviceType)) {
      try {
        foldableDeviceType = android.util.FtDeviceInfo.getDeviceType();
      } catch (Exception e) {
        LogTools.logInfo("ScreenUtils", "isFoldableDevice: e = " + e);
        foldableDeviceType = "-1";
      } catch (Error e) {
        LogTools.logInfo("ScreenUtils", "isFoldableDevice: error = " + e);
        foldableDeviceType = "-1";
      }
    }

    // Only "tablet" returns true; "foldable", "-1" and any other type return false.
    switch (foldableDeviceType) {
      case "tablet":
        return true;
      case "foldable":
      default:
        return false;
    }
  }
}
