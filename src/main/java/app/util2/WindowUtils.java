/*
 * Hands out system service managers from one static application context, creating each manager on
 * first use and reusing it afterwards. Each getter uses double-checked locking on its own lock
 * object over a volatile field, so concurrent first calls do a single lookup and later calls take
 * no lock. Until appContext is set, every getter returns null and caches nothing, so the lookup is
 * tried again on the next call. Window managers are kept per context: getWindowManager searches a
 * cache keyed by weak context references and stores only managers fetched for an application
 * context.
 */
package app.util2;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.input.InputManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class WindowUtils {
    /**
     * Volatile so the unlocked first check in each getter sees a manager fully published by
     * another thread.
     */
    public static volatile ActivityManager activityManager;
    public static volatile AlarmManager alarmManager;
    public static volatile AppOpsManager appOpsManager;
    public static volatile AudioManager audioManager;
    public static volatile ClipboardManager clipboardManager;
    public static volatile ConnectivityManager connectivityManager;
    /**
     * Shared source for every getter except getWindowManager; while it is null, getSystemService
     * is never called.
     */
    public static Context appContext;
    /** Guards userUnlocked: null until the user's unlock state is first read. */
    public static final Object unlockLock = new Object();
    public static Boolean userUnlocked;
    public static volatile InputManager inputManager;
    public static volatile InputMethodManager inputMethodManager;
    public static volatile KeyguardManager keyguardManager;
    public static volatile LayoutInflater layoutInflater;
    public static volatile NotificationManager notificationManager;
    public static volatile AccessibilityManager accessibilityManager;
    public static volatile PowerManager powerManager;
    public static volatile Vibrator vibrator;
    public static volatile LocationManager locationManager;
    public static final Object connectivityLock = new Object();
    /**
     * Keys are matched by comparing each referent's identity in getWindowManager, because
     * WeakReference does not override equals and a fresh reference would never find an entry by
     * map lookup.
     */
    public static final ArrayMap<WeakReference<Context>, WindowManager> windowManagerCache = new ArrayMap<>();
    public static final Object windowCacheLock = new Object();
    public static final Object windowManagerLock = new Object();
    public static final Object activityLock = new Object();
    public static final Object clipboardLock = new Object();
    public static final Object audioLock = new Object();
    public static final Object inputLock = new Object();
    public static final Object notificationLock = new Object();
    public static final Object keyguardLock = new Object();
    public static final Object inputMethodLock = new Object();
    public static final Object vibratorLock = new Object();
    public static final Object accessibilityLock = new Object();
    public static final Object alarmLock = new Object();
    public static final Object powerLock = new Object();
    public static final Object appOpsLock = new Object();
    public static final Object layoutInflaterLock = new Object();
    public static final Object locationLock = new Object();
    public static Boolean cachedFlag = null;
    public static final Object resourceLock = new Object();

    /**
     * The second null check inside the lock stops two threads that both saw null from both calling
     * getSystemService.
     */
    public static AccessibilityManager getAccessibilityManager() {
        if (accessibilityManager == null) {
            synchronized (accessibilityLock) {
                if (accessibilityManager == null && appContext != null) {
                    accessibilityManager = (AccessibilityManager) appContext.getSystemService("accessibility");
                    ArrayList records = LogUtil2.records;
                }
            }
        }
        return accessibilityManager;
    }

    public static ActivityManager getActivityManager() {
        // Looks up the activity service once under activityLock; if appContext is unset, the
        // result is null and nothing is stored.
        if (activityManager == null) {
            synchronized (activityLock) {
                if (activityManager == null && appContext != null) {
                    activityManager = (ActivityManager) appContext.getSystemService("activity");
                    ArrayList records = LogUtil2.records;
                }
            }
        }
        return activityManager;
    }

    public static AlarmManager getAlarmManager() {
        // The alarm manager is fetched the first time appContext is available and reused
        // afterwards.
        if (alarmManager == null) {
            synchronized (alarmLock) {
                if (alarmManager == null && appContext != null) {
                    alarmManager = (AlarmManager) appContext.getSystemService("alarm");
                    ArrayList records = LogUtil2.records;
                }
            }
        }
        return alarmManager;
    }

    public static AudioManager getAudioManager() {
        // Each service has its own lock, so the first lookup of the audio manager does not wait on
        // lookups of other managers.
        if (audioManager == null) {
            synchronized (audioLock) {
                if (audioManager == null && appContext != null) {
                    audioManager = (AudioManager) appContext.getSystemService("audio");
                    ArrayList records = LogUtil2.records;
                }
            }
        }
        return audioManager;
    }

    public static ClipboardManager getClipboardManager() {
        // Returns the clipboard manager cached in the volatile field, or null while appContext is
        // unset.
        if (clipboardManager == null) {
            synchronized (clipboardLock) {
                if (clipboardManager == null && appContext != null) {
                    clipboardManager = (ClipboardManager) appContext.getSystemService("clipboard");
                    ArrayList records = LogUtil2.records;
                }
            }
        }
        return clipboardManager;
    }

    public static ConnectivityManager getConnectivityManager() {
        // Uses connectivityLock, which is declared apart from the other locks but is used in the
        // same way.
        if (connectivityManager == null) {
            synchronized (connectivityLock) {
                if (connectivityManager == null && appContext != null) {
                    connectivityManager = (ConnectivityManager) appContext.getSystemService("connectivity");
                    ArrayList records = LogUtil2.records;
                }
            }
        }
        return connectivityManager;
    }

    public static InputManager getInputManager() {
        // Fetches the input service by its string name, the value of Context.INPUT_SERVICE.
        if (inputManager == null) {
            synchronized (inputLock) {
                if (inputManager == null && appContext != null) {
                    inputManager = (InputManager) appContext.getSystemService("input");
                    ArrayList records = LogUtil2.records;
                }
            }
        }
        return inputManager;
    }

    public static InputMethodManager getInputMethodManager() {
        // The input method manager is cached with the same double-checked pattern as the other
        // managers.
        if (inputMethodManager == null) {
            synchronized (inputMethodLock) {
                if (inputMethodManager == null && appContext != null) {
                    inputMethodManager = (InputMethodManager) appContext.getSystemService("input_method");
                    ArrayList records = LogUtil2.records;
                }
            }
        }
        return inputMethodManager;
    }

    public static KeyguardManager getKeyguardManager() {
        // Keyguard manager, null until appContext is set and then stored for later calls.
        if (keyguardManager == null) {
            synchronized (keyguardLock) {
                if (keyguardManager == null && appContext != null) {
                    keyguardManager = (KeyguardManager) appContext.getSystemService("keyguard");
                    ArrayList records = LogUtil2.records;
                }
            }
        }
        return keyguardManager;
    }

    public static NotificationManager getNotificationManager() {
        // Notification manager, looked up once under notificationLock and shared by all callers.
        if (notificationManager == null) {
            synchronized (notificationLock) {
                if (notificationManager == null && appContext != null) {
                    notificationManager = (NotificationManager) appContext.getSystemService("notification");
                    ArrayList records = LogUtil2.records;
                }
            }
        }
        return notificationManager;
    }

    public static WindowManager getWindowManager(Context context) {
        // A null context returns null without any lookup and leaves the cache unchanged.
        WindowManager windowManager = null;
        synchronized (windowCacheLock) {
            if (context != null) {
                // Linear scan comparing each key's referent with ==; entries whose context has
                // been collected read as null and never match.
                Iterator it = windowManagerCache.entrySet().iterator();
                while (true) {
                    if (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        if (((WeakReference) entry.getKey()).get() == context) {
                            windowManager = (WindowManager) entry.getValue();
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        // Example: an activity context misses the cache on every call and gets a fresh manager
        // that is never stored; the application context is stored on its first miss and found on
        // later calls.
        if (windowManager == null) {
            synchronized (windowManagerLock) {
                if (windowManager == null && context != null) {
                    // On a cache miss, a manager is fetched from the given context itself, not
                    // from appContext.
                    windowManager = (WindowManager) context.getSystemService("window");
                }
            }
            // Only newly obtained managers for the application context are cached, so repeated
            // lookups do not add entries and short-lived contexts are not retained.
            if (windowManager != null && context.getApplicationContext() == context) {
                synchronized (windowCacheLock) {
                    windowManagerCache.put(new WeakReference(context), windowManager);
                }
            }
        }
        return windowManager;
    }
}
