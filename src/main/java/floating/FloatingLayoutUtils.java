package floating;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import app.util2.NavigationBarUtils;
import app.util2.ViewUtils;

/**
 * Settings pages shown in a floating (multi-window or free-form) window: such a window has no
 * status or navigation bar of its own, so the page drops the space that it keeps for them.
 */
public final class FloatingLayoutUtils {
    private FloatingLayoutUtils() {
    }

    /** Windows float from Android 7 on. */
    public static boolean isFloatingSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /** The page's activity is in a floating window. */
    public static boolean isFloatingMode(Context context) {
        return context instanceof Activity && ((Activity) context).isInMultiWindowMode();
    }

    public static boolean isFloating(Context context) {
        return isFloatingMode(context);
    }

    public static boolean isFloatingEnabled(Context context) {
        return isFloatingMode(context);
    }

    public static boolean isFloatingLayoutEnabled(Context context) {
        return isFloatingMode(context);
    }

    /** In a floating window the content starts topPadding from the top. */
    public static void applyFloatingLayout(Context context, View content, int topPadding) {
        if (isFloatingMode(context)) {
            ViewUtils.setPaddingTop(content, topPadding);
        }
    }

    public static void applyLayout(Context context, View content, int topPadding) {
        applyFloatingLayout(context, content, topPadding);
    }

    public static void adjustLayout(Context context, View content, int topPadding) {
        applyFloatingLayout(context, content, topPadding);
    }

    public static void adjustScrollLayout(Context context, View content, int topPadding) {
        applyFloatingLayout(context, content, topPadding);
    }

    /** The view's bottom margin: offset, above the navigation bar unless the window floats. */
    public static void setBottomOffset(Context context, View view, int offset) {
        int bar = isFloatingMode(context) ? 0 : NavigationBarUtils.getNavigationBarHeight(context);
        ViewUtils.setMarginBottom(view, offset + bar);
    }
}
