/*
 * Base activity for the settings screens. It picks the theme by SDK level and, on ROM-style
 * builds, watches list scrolling to show the title divider only when the list is not at its top.
 * It also posts the setup of accessibility for the back button and forwards permission results to
 * PermissionHelper. Subclasses call onCreate first and then load their own preferences. The
 * divider helpers call platform methods by reflection and only log a failure.
 */
package com.vivo.ai.ime.setting.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceCategory;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.vivo.ai.ime.setting.R;
import com.vivo.app.VivoPreferenceActivity;

import lib.ime.app.base.module.service.permission.PermissionHelper;
import lib.ime.app.base.setting.listener.AccessibilityRunnable;
import com.vivo.ai.ime.util.Logger;
import com.vivo.ai.ime.util.PackageChecker;

import java.lang.reflect.Method;

/**
 * 设置页面 Parent activity
 */
public class PreferenceActivityCompat extends VivoPreferenceActivity {

    /**
     * Tracks the divider state the scroll listener last applied; it starts as false, so a list
     * that opens at its top makes no reflective call.
     */
    private boolean dividerShown = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate, because the views are built from it
        // there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            setTheme(com.vivo.ai.ime.ui.R.style.SettingsTheme_ROM40);
        } else {
            setTheme(com.vivo.ai.ime.ui.R.style.SettingsTheme);
        }
        super.onCreate(savedInstanceState);
        if (PackageChecker.isRomStyleSupported()) {
            ListView listView = this.findViewById(android.R.id.list);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                // Keyed by adapter position; each time a position is the first visible one, its
                // latest height and top are stored here.
                public SparseIntArray itemHeights = new SparseIntArray(0);
                public SparseIntArray itemTops = new SparseIntArray(0);
                public int firstVisible = 0;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // With no child views there is nothing to measure, and the divider is left as
                    // it is.
                    if (view.getChildCount() <= 0) {
                        return;
                    }
                    firstVisible = firstVisibleItem;
                    View child = view.getChildAt(0);
                    itemHeights.append(firstVisible, child.getHeight());
                    itemTops.append(firstVisible, child.getTop());

                    // 跟滑动到顶端时做比较
                    int scrolledHeight = 0;
                    for (int i = 0; i < firstVisible; i++) {
                        // Positions never seen as first visible read as 0. For example, if rows 0
                        // and 1 were recorded at 100 and 80 px and row 2 is now first with top
                        // -30, scrollY is 180 - (-30) = 210.
                        scrolledHeight += itemHeights.get(i);
                    }
                    int curTop = itemTops.get(firstVisible);
                    int scrollY = scrolledHeight - curTop;

                    // 滚动到顶部时取消边框
                    if (scrollY == 0) {
                        // dividerShown records whether the divider is shown, so the reflective
                        // call runs only on transitions.
                        if (dividerShown) {
                            showDivider(PreferenceActivityCompat.this, false);
                            dividerShown = false;
                        }
                    } else {
                        // 非顶部时才显示边框
                        if (!dividerShown) {
                            showDivider(PreferenceActivityCompat.this, true);
                            dividerShown = true;
                        }
                    }
                }
            });
        }
        // Runs after the scroll setup, on every screen that uses this base class.
        initAccessibility();
    }

    private void initAccessibility() {
        final String closeMessage = getString(R.string.accessibility_back);
        Button backBt = getTitleLeftButton();
        // The button is fetched now, but the AccessibilityRunnable runs only after the current
        // main-thread work, including a subclass's onCreate, has returned.
        Handler handler = new Handler(getMainLooper());
        handler.post(new AccessibilityRunnable(this, closeMessage, backBt));
    }

    public String getActionString() {
        return getString(R.string.accessibility_pre_page);
    }

    public boolean whetherInitAccessible() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // On Android Q the activity closes with finishAfterTransition instead of the default back
        // handling.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.Q) {
            super.onBackPressed();
        } else {
            finishAfterTransition();
        }
    }

    public void setDividerShow(final PreferenceCategory category, boolean show) {
        if (category == null) {
            return;
        }
        try {
            // Looks up the method on PreferenceCategory by reflection; if it is missing or the
            // call fails, the exception is logged at debug level and the category is left as it
            // is.
            Method declaredMethod = PreferenceCategory.class.getDeclaredMethod("setDividerShow", boolean.class);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(category, show);
        } catch (Exception e) {
            Logger.debug("PreferenceActivityCompat", e.getMessage());
        }
    }

    public static void showDivider(VivoPreferenceActivity vivoPreferenceActivity, boolean show) {
        if (vivoPreferenceActivity == null) {
            return;
        }
        try {
            // Same reflective pattern as setDividerShow, applied to the activity; it is static so
            // the anonymous scroll listener can call it with the outer activity.
            Method declaredMethod = VivoPreferenceActivity.class.getDeclaredMethod("showDivider", boolean.class);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(vivoPreferenceActivity, show);
        } catch (Exception e) {
            Logger.debug("PreferenceActivityCompat", e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The platform handling runs first, then the result is forwarded to the shared permission
        // manager together with this activity.
        PermissionHelper.permissionManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
