/*
 * Main-thread helpers: one main-looper Handler, a run-now-or-post helper, a reflective per-view
 * night-mode switch, and night-mode queries passed on to JoviDeviceStateManager and
 * DeviceStateUtils.
 */
package app.util2;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.ai.ime.framework.JoviDeviceStateManager;
import com.vivo.ai.ime.framework.MultiActionRunnable;

import app.tasks.DispatchRunnable;

import java.lang.reflect.Method;

import shared.input.core.base.util.DeviceStateUtils;

public final class UiUtils {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Method setNightModeMethod = null;

    /** The main-thread handler, under the name that callers read. */
    public static final Handler handler = mainHandler;

    public static void setViewNightMode(int nightMode, View view) {
        try {
            // The method is looked up by reflection on every call. Any Throwable, including a
            // missing method on this platform, is swallowed, so the call then does nothing.
            View.class.getMethod("setNightMode", int.class).invoke(view, nightMode);
        } catch (Throwable e) {
            // no need to do anything, ignore
        }
    }

    /** Keeps the system's night-mode recolouring off a view that sets its own night colours. */
    public static void applyNightStyle(View view) {
        setViewNightMode(0, view);
    }

    public static boolean isNightModeOn() {
        return JoviDeviceStateManager.Holder.INSTANCE.isNightMode();
    }

    public static boolean isStateFlagOn() {
        return JoviDeviceStateManager.Holder.INSTANCE.getSupportNightModeValue().get();
    }

    public static boolean isEnabledForContext(Context context) {
        return DeviceStateUtils.isSystemNightMode(context);
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs inline before returning. Elsewhere it is posted to
        // the main handler and this returns at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public static void refreshView(View view) {
        // Wraps the view in a DispatchRunnable and runs it through runOnUiThread, so it runs
        // inline or is posted.
        UiUtils.runOnUiThread(new DispatchRunnable(view));
    }

    public static void drawOnUiThread(Canvas canvas) {
        UiUtils.runOnUiThread(new MultiActionRunnable(canvas));
    }
}
