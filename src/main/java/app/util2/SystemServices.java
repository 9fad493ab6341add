/*
 * Hands out system service managers by class through Context.getSystemService. Only the window
 * manager can come from a caller's context. When that context is null it falls back to the
 * application context from AppContextHolder. Every other getter, and the large-screen check,
 * always reads the application context.
 */
package app.util2;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import appcontext.AppContextHolder;

/** The system services, fetched from the given context or the application. */
public final class SystemServices {
    private SystemServices() {
    }

    private static Context app() {
        return AppContextHolder.getAppContext();
    }

    /**
     * A null context falls back to the application context, so callers without a view or activity
     * at hand can still get a window manager.
     */
    public static WindowManager getWindowManager(Context context) {
        return (context != null ? context : app()).getSystemService(WindowManager.class);
    }

    public static AudioManager getAudioManager() {
        return app().getSystemService(AudioManager.class);
    }

    public static ActivityManager getActivityManager() {
        return app().getSystemService(ActivityManager.class);
    }

    public static NotificationManager getNotificationManager() {
        return app().getSystemService(NotificationManager.class);
    }

    public static ClipboardManager getClipboardManager() {
        return app().getSystemService(ClipboardManager.class);
    }

    public static ConnectivityManager getConnectivityManager() {
        return app().getSystemService(ConnectivityManager.class);
    }

    public static InputMethodManager getInputMethodManager() {
        return app().getSystemService(InputMethodManager.class);
    }

    /** A screen at least 600dp wide on its shorter side (tablets, unfolded foldables). */
    public static boolean isLargeScreen() {
        // smallestScreenWidthDp is the shorter screen side in dp and stays the same on rotation. A
        // 411 by 891 dp phone gives 411 and returns false; an 800 by 1280 dp tablet gives 800 and
        // returns true.
        Configuration config = app().getResources().getConfiguration();
        return config.smallestScreenWidthDp >= 600;
    }
}
