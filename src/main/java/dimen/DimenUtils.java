package dimen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import app.util2.NavigationBarUtils;
import app.util2.SystemPropertyUtils;
import app.util2.ViewUtils;
import app.handwriting.HwPoint;

/**
 * Sizes and layout rules of the settings pages: dp conversion, the system style in use (new ROM,
 * OS 6, large screen), and the paddings, margins and text sizes that follow from it.
 */
public class DimenUtils {
    /** The system dialog activity that is showing, to be finished when another page opens. */
    public static WeakReference<Activity> sysDialogActivityRef;
    public static WeakReference<Activity> sysDialogRef;
    /** The input method manager's hidden method that takes a web view's edit rectangles. */
    public static Method webViewRectMethod;

    private static final int LARGE_SCREEN_DP = 600;
    private static final float LARGE_SCREEN_PADDING_DP = 24f;

    protected DimenUtils() {
    }

    // ---- cipher ----

    /**
     * Decrypts a downloaded file of the older (not AES-GCM) encryption with key: the maker's
     * cipher SDK did it, which isn't here, so nothing is decrypted and the answer is null (the
     * callers then keep nothing of the file).
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        return null;
    }

    // ---- units ----

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** The display's default density over the one in use, 1 when the user kept the default. */
    public static float getDefaultDensityScale(Context context) {
        int current = context.getResources().getDisplayMetrics().densityDpi;
        return current == 0 ? 1f : (float) android.util.DisplayMetrics.DENSITY_DEVICE_STABLE / current;
    }

    // ---- system style ----

    /** The style of system 13 and later. */
    public static boolean isNewRomStyle(Context context) {
        return SystemPropertyUtils.isRomAtLeast13();
    }

    /** The style of system 16 (OS 6) and later. */
    public static boolean isOs6Style(Context context) {
        return SystemPropertyUtils.getCachedOsVersion() >= 16f;
    }

    public static boolean isOs6OrAbove(Context context) {
        return isOs6Style(context);
    }

    public static boolean isG2CornerEnabled(Context context) {
        return isOs6Style(context);
    }

    public static boolean isRomVersionSupported(Context context) {
        return SystemPropertyUtils.isRomAtLeast14();
    }

    public static boolean useSecondaryTip(Context context) {
        return isNewRomStyle(context);
    }

    public static boolean isLargeScreen(Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= LARGE_SCREEN_DP;
    }

    public static boolean isWideLayout(Context context) {
        return isLargeScreen(context);
    }

    public static boolean isWideLayout(Configuration config) {
        return config.smallestScreenWidthDp >= LARGE_SCREEN_DP;
    }

    /** Lists show dividers in the new style only. */
    public static boolean isDividerVisible(Context context) {
        return isNewRomStyle(context);
    }

    public static boolean needsDivider(Context context) {
        return isDividerVisible(context);
    }

    /** The blank page waits for the page animation of the new style. */
    public static boolean needsDelayedBlank(Context context) {
        return isNewRomStyle(context);
    }

    public static int getNavigationBarHeight(Context context) {
        return NavigationBarUtils.getNavigationBarHeight(context);
    }

    public static int getTopBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return dpToPx(context, 56f);
    }

    /** White by day, black by night. */
    public static int getPageBackgroundColor(Context context) {
        return NavigationBarUtils.isSystemNightMode(context) ? Color.BLACK : Color.WHITE;
    }

    /** The bars' default colour: the page background. */
    public static int getDefaultBarColor(Context context) {
        return getPageBackgroundColor(context);
    }

    /** Without blur the toolbar takes the page background again. */
    public static void resetToolbarBackground(View toolbar) {
        toolbar.setBackgroundColor(getPageBackgroundColor(toolbar.getContext()));
    }

    // ---- layout ----

    private static int sidePadding(View view) {
        return isLargeScreen(view.getContext()) ? dpToPx(view.getContext(), LARGE_SCREEN_PADDING_DP) : 0;
    }

    /** On a large screen, pages keep a margin at both sides. */
    public static void adaptLayout(View view) {
        if (view != null && isLargeScreen(view.getContext())) {
            ViewUtils.setPadding(view, sidePadding(view), null, sidePadding(view), null);
        }
    }

    public static void applyDimens(View view) {
        adaptLayout(view);
    }

    public static void adaptRootView(View view) {
        adaptLayout(view);
    }

    public static void adjustDimens(View view) {
        adaptLayout(view);
    }

    public static void setupRecyclerView(RecyclerView view) {
        adaptLayout(view);
    }

    public static void adaptPreferenceView(RecyclerView.ViewHolder holder) {
        adaptLayout(holder.itemView);
    }

    public static void setHorizontalPadding(View view, int start, int end) {
        ViewUtils.setPadding(view, start, null, end, null);
    }

    public static void setPaddingStartEnd(View view, int start, int end) {
        setHorizontalPadding(view, start, end);
    }

    public static void setTextHorizontalPadding(View view, int start, int end) {
        setHorizontalPadding(view, start, end);
    }

    public static void adaptPadding(View view, int start, int end) {
        setHorizontalPadding(view, start, end);
    }

    public static void adaptSeekBarPadding(View view, int start, int end) {
        setHorizontalPadding(view, start, end);
    }

    public static void applyHorizontalSpacing(View view, int start, int end) {
        setHorizontalPadding(view, start, end);
    }

    public static void adjustHorizontalSpacing(View view, int start, int end) {
        setHorizontalPadding(view, start, end);
    }

    /** Start padding: the large-screen value there, the normal one elsewhere. */
    public static void adjustStartSpacing(View view, int normal, int large) {
        ViewUtils.setPadding(view, isLargeScreen(view.getContext()) ? large : normal, null, null, null);
    }

    public static void adjustEndSpacing(View view, int normal, int large) {
        ViewUtils.setPadding(view, null, null, isLargeScreen(view.getContext()) ? large : normal, null);
    }

    public static void adaptMargin(View view, int start, int end) {
        ViewUtils.setMargins(view, start, null, end, null);
    }

    public static void setTextSizeDp(TextView view, float dp) {
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
        }
    }

    /** A text size that ignores the user's font scale. */
    public static void adaptTextSize(TextView view, float dp) {
        setTextSizeDp(view, dp);
    }

    public static void fixTextSize(TextView view, float dp) {
        setTextSizeDp(view, dp);
    }

    /** The night colour in night mode, the day colour otherwise. */
    public static void setTextColors(TextView view, int night, int day) {
        view.setTextColor(NavigationBarUtils.isSystemNightMode(view.getContext()) ? night : day);
    }

    // ---- values ----

    public static Set<String> createSet(String first) {
        Set<String> set = new HashSet<>();
        set.add(first);
        return set;
    }

    /** The smallest rectangle holding all stroke points, null for none. */
    public static RectF boundingRect(Collection<HwPoint> points) {
        RectF rect = null;
        for (HwPoint p : points) {
            if (rect == null) {
                rect = new RectF(p.pointX, p.pointY, p.pointX, p.pointY);
            } else {
                rect.union(p.pointX, p.pointY);
            }
        }
        return rect;
    }
}
