/*
 * Presents a compliance screen as a FrameLayout that a responsive framework drives through
 * bindState and updateState. Each of those calls stores the given ComplianceState in stateInfo and
 * then runs applyState, which reads the current orientation and, for one mode value, checks
 * through reflection whether the hosting activity is shown embedded. The reflected Method is
 * cached in a static field shared by every instance, so the lookup runs once per process. A second
 * reflective helper reads the display's initial density from the window manager service.
 * Night-mode setters either go to the superclass, with errors logged, or go through a reflection
 * utility.
 */
package com.torviria.widget.privacycompliance;

import app.ime.support.LogHelper;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.media.StringErrorHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;

import java.lang.reflect.Method;

import responsive.BaseStateManager;
import responsive.GridIndentListener;
import responsive.GridIndentHost;
import responsive.ResponsiveComplianceHost;
import responsive.ComplianceState;

public class VPrivacyComplianceView extends FrameLayout implements ResponsiveComplianceHost {
    /**
     * Shared by all instances and filled on the first embedded-activity probe in applyState.
     * Build.VERSION.SDK_INT does not change while the process runs, so only one of the two probe
     * branches ever fills it.
     */
    public static Method embeddedCheckMethod;
    /**
     * Set by setForceStartAnimation; the view reads it back only for the debug log in
     * onDetachedFromWindow.
     */
    public boolean forceStartAnimation;
    /**
     * The last state passed to bindState or updateState. setCustomPageMargin reapplies it, so one
     * of those must run first: applyState reads stateInfo.mode and would throw a
     * NullPointerException on null.
     */
    public ComplianceState stateInfo;

    public BaseStateManager getBaseStateManager() {
        return null;
    }

    public int getCurrentDockedSide() {
        return VDisplayUtils.getCurrentDockedSide(null);
    }

    public VButton getNegativeButton() {
        return null;
    }

    public VButton getPositiveButton() {
        return null;
    }

    @Override
    public RelativeLayout getRootView() {
        return null;
    }

    public ScrollView getScrollView() {
        return null;
    }

    public LinearLayout getAppContent() {
        return null;
    }

    public LinearLayout getAppCustomContent() {
        return null;
    }

    public LinearLayout getAppCustomContentCenter() {
        return null;
    }

    public ImageView getAppImgCenter() {
        return null;
    }

    public TextView getAppNameCenter() {
        return null;
    }

    public TextView getAppSloganCenter() {
        return null;
    }

    public TextView getAppName() {
        return null;
    }

    public ImageView getAppImg() {
        return null;
    }

    public TextView getAppSlogan() {
        return null;
    }

    public LinearLayout getButtonArea() {
        return null;
    }

    public TextView getPrivacyStateView() {
        return null;
    }

    @Override
    public Activity getResponsiveSubject() {
        return VViewUtils.getActivityFromContext(null);
    }

    public void setActivity(Activity activity) {
    }

    public void setAlwaysStartAnimation(boolean enable) {
    }

    public void setAppCustomContentDescription(String description) {
    }

    public void setAppCustomContentVisibility(boolean enable) {
        throw null;
    }

    public void setAppIcon(Bitmap bitmap) {
        throw null;
    }

    public void setAppIcon(Drawable drawable) {
        throw null;
    }

    public void setAppIcon(int resId) {
        throw null;
    }

    public void setAppName(CharSequence name) {
        throw null;
    }

    public void setAppOperate(View view) {
        throw null;
    }

    public void setAppSlogan(CharSequence slogan) {
        throw null;
    }

    public void setAutoLayout(boolean enable) {
    }

    public void setCanTouchBlankArea(boolean enable) {
    }

    public void setCheckBoxVisible(int visibility) {
        throw null;
    }

    public void setCheckbox(String... texts) {
        setCheckBoxVisible(VISIBLE);
        throw null;
    }

    public void setCustomPageMargin(int pageMargin) {
        // Reapplies the stored state rather than a new one, which depends on bindState or
        // updateState having set stateInfo.
        applyState(this.stateInfo);
        throw null;
    }

    public void setFollowEdgeToEdge(boolean enable) {
    }

    public void setLayoutNoLimits(boolean enable) {
    }

    public void setNeedCheckBottom(boolean enable) {
    }

    public void setNegativeButtonColor(int color) {
        throw null;
    }

    public void setNegativeButtonText(String text) {
        throw null;
    }

    public void setObserverNavigationBar(boolean enable) {
    }

    public void setPositiveButtonColor(int color) {
        throw null;
    }

    public void setPositiveButtonText(String text) {
        throw null;
    }

    public void setPrivacyState(CharSequence privacyState) {
        throw null;
    }

    public void setPrivacyStateView(View privacyStateView) {
    }

    protected VPrivacyComplianceView() {
        super(null);
    }

    /**
     * Reaches the hidden WindowManagerGlobal service through reflection and asks it for the
     * initial density of display 0. It then turns that dpi value into a scale factor against the
     * 160 dpi baseline, so 480 becomes 3.0f and 320 becomes 2.0f. If a lookup fails, or the
     * service reports 0, the method returns 0f.
     */
    private float getDefaultDisplayDensity() {
        float f = 0.0f;
        try {
            Class<?> cls = Class.forName("android.view.WindowManagerGlobal");
            Method declaredMethod = cls.getMethod("getWindowManagerService", new Class[0]);
            declaredMethod.setAccessible(true);
            // getWindowManagerService is static, so reflection ignores the receiver passed here.
            Object invoke = declaredMethod.invoke(cls, new Object[0]);
            Method declaredMethod2 = invoke.getClass().getMethod("getInitialDisplayDensity", Integer.TYPE);
            declaredMethod2.setAccessible(true);
            int intValue = ((Integer) declaredMethod2.invoke(invoke, 0)).intValue();
            // A reported density of 0 leaves the 0f default in place instead of being divided.
            if (intValue != 0) {
                f = intValue / 160.0f;
            }
        } catch (Exception e) {
            // Any reflective failure, such as a missing class or method, is logged at error level
            // and ends with the 0f result.
            VLogUtils.e("vprivacycompliance_5.1.0.6", "getDefaultDisplayDensity," + e);
        }
        return f;
    }

    /**
     * Only views that implement GridIndentHost get a listener, and that listener is an anonymous
     * one that overrides nothing. Any other view is left unchanged.
     */
    private void setGridIndentListener(View view) {
        if (view instanceof GridIndentHost) {
            ((GridIndentHost) view).setGridIndentListener(new GridIndentListener() {});
        }
    }

    @Override
    public final void bindState(ComplianceState stateInfo) {
        // The state is stored before it is applied, so later calls such as setCustomPageMargin can
        // reapply the same object.
        this.stateInfo = stateInfo;
        applyState(stateInfo);
        throw null;
    }

    @Override
    public final void updateState(Configuration configuration, ComplianceState stateInfo) {
        // The passed Configuration is not read here; applyState takes the orientation from the
        // current resources instead.
        this.stateInfo = stateInfo;
        applyState(stateInfo);
        throw null;
    }

    public final void applyState(ComplianceState stateInfo) {
        // Read from the view's resources on every call, so it reflects the configuration at the
        // moment the state is applied.
        int orientation = getResources().getConfiguration().orientation;
        if (stateInfo.mode == 2) {
            // Probe via reflection whether the activity is shown embedded / split
            if (Build.VERSION.SDK_INT >= 33) {
                try {
                    // getInstance is static, so it is invoked with a null receiver and no
                    // arguments. A null result skips the check entirely.
                    Object invoke = Class.forName("androidx.window.extensions.embedding.SplitController").getDeclaredMethod("getInstance", null).invoke(null, null);
                    if (invoke != null) {
                        // The method is looked up once and reused afterwards. On this branch the
                        // cached value is always isActivityEmbedded, because the lower-API branch
                        // never runs in the same process.
                        if (embeddedCheckMethod == null) {
                            Method declaredMethod = invoke.getClass().getDeclaredMethod("isActivityEmbedded", Activity.class);
                            embeddedCheckMethod = declaredMethod;
                            declaredMethod.setAccessible(true);
                        }
                        ((Boolean) embeddedCheckMethod.invoke(invoke, getContext())).booleanValue();
                    }
                } catch (Exception e) {
                    // Failures, such as ClassNotFoundException on devices without window
                    // extensions, are logged only at debug level, and applyState carries on with
                    // the flag check.
                    VLogUtils.d("vprivacycompliance_5.1.0.6", "isSplitCompatException:" + e.getMessage());
                }
            } else {
                Method method = embeddedCheckMethod;
                // The lookup runs only while the field is empty. Once canBeBreak is cached, this
                // branch does nothing on later calls.
                if (method == null) {
                    try {
                        Method declaredMethod2 = Class.forName("android.app.Activity").getDeclaredMethod("canBeBreak", null);
                        embeddedCheckMethod = declaredMethod2;
                        declaredMethod2.setAccessible(true);
                        ((Boolean) embeddedCheckMethod.invoke(getContext(), new Object[0])).booleanValue();
                    } catch (Exception e2) {
                        VLogUtils.d("vprivacycompliance_5.1.0.6", "method canBeBreak exception:" + e2.getMessage());
                    }
                }
            }
        }
        if (stateInfo.flags != 256) {
            throw null;
        }
        if (VLogUtils.sIsDebugOn) {
            throw null;
        }
        throw null;
    }

    @Override
    public final void onAttachedToWindow() {
        // The FrameLayout attach handling runs before this view's own logic.
        super.onAttachedToWindow();
        // The log line is built only when debug logging is enabled.
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vprivacycompliance_5.1.0.6", "onAttachToWindow-isFirstStart:true");
        }
        throw null;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        throw null;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (VLogUtils.sIsDebugOn) {
            StringErrorHelper.t(new StringBuilder("onDetachedFromWindow-mForceStartAnimation:"), forceStartAnimation, "vprivacycompliance_5.1.0.6");
        }
        throw null;
    }

    public void setStartAnimBottom(int value) {
        throw null;
    }

    /**
     * This only records the flag; the value is read back in the detach log.
     */
    public void setForceStartAnimation(boolean force) {
        this.forceStartAnimation = force;
    }

    public void setAppCustomContentView(View view) {
        setAppCustomContentVisibility(true);
        throw null;
    }

    public void setAppCustomContentCenterView(View view) {
        setAppCustomContentVisibility(true);
        throw null;
    }

    public void setAppCustomContentView(int layoutId) {
        setAppCustomContentVisibility(true);
        LayoutInflater.from(null).inflate(layoutId, null);
        throw null;
    }

    public void setAppImg(Object img) {
        if (img instanceof Integer) {
            ((Integer) img).intValue();
            throw null;
        }
        if (img instanceof Drawable) {
            throw null;
        }
        if (img instanceof Bitmap) {
            throw null;
        }
        throw null;
    }

    public void setFollowSystemColor(boolean enable) {
        // Logs the requested flag through LogHelper and has no other effect in this method.
        LogHelper.logFlag("enableFollowSystemColor : ", "vprivacycompliance_5.1.0.6", enable);
    }

    public void setNightMode(int nightMode) {
        // Catches Throwable rather than Exception, so errors raised by the superclass call,
        // including linkage errors, are logged instead of reaching the caller.
        try {
            super.setNightMode(nightMode);
        } catch (Throwable th) {
            VLogUtils.e("vprivacycompliance_5.1.0.6", "setNightMode error:" + th);
        }
    }

    public void setAutoNightMode(int autoMode) {
        VReflectionUtils.setNightMode(this, autoMode);
    }

    @Override
    public final void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }
}
