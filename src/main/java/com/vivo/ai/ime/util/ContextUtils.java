package com.vivo.ai.ime.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.util.FtFeature;
import android.view.View;

import app.util2.DeviceUtils;
import appcontext.AppContextHolder;
import dimen.DimenUtils;

/** Context-wide sizes and device facts (dp conversion: see DimenUtils). */
public final class ContextUtils extends DimenUtils {
    private ContextUtils() {
    }

    public static boolean isFoldDevice() {
        return DeviceUtils.isFoldable();
    }

    public static boolean isLargeScreen() {
        return isLargeScreen(AppContextHolder.getAppContext());
    }

    /** The keyboard's mechanical-key feel needs the linear motor ("machine axle"). */
    public static boolean hasMachineAxle() {
        return FtFeature.isFeatureSupport("vivo.hardware.machineaxle");
    }

    public static boolean supportsMechanicalSkin() {
        return hasMachineAxle();
    }

    /** Emoji variation selectors draw from Android 9 on. */
    public static boolean supportsVariationSelector() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /** The context with the default font scale, so that settings pages keep their layout. */
    public static Context wrapContext(Context context) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.fontScale = 1.0f;
        return context.createConfigurationContext(config);
    }

    /** A horizontal distance in the layout's direction: negative right to left. */
    public static int convertSize(Context context, int size) {
        boolean rtl = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        return rtl ? -size : size;
    }

    /** Lets the page draw behind a transparent navigation bar. */
    public static void updateWindowStyle(Activity activity) {
        activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }
}
