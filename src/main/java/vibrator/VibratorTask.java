/*
 * Runnable with two modes chosen by the constructor. Mode 0 plays a vibration through a
 * VibratorManager's adapter. Mode 1 passes duration and force to the static v1_2.d together with
 * the v1_2 worker. Mode 0 checks, in order: adapter present, nonzero duration, bean present, and
 * the bean's isAlex flag unless force is set. Only then does it call vibrate. The system switch
 * check only logs and does not stop the vibration.
 */
package vibrator;

import android.os.SystemClock;

import com.iflytek.inputmethod.smartengine.v1_2;
import com.vivo.ai.ime.framework.JoviDeviceStateManager;

import ime.background.AlexBean;

import app.util2.AppLogger;
import vibrator2.VibratorHelper;

import java.util.ArrayList;

public final class VibratorTask implements Runnable {
    public final boolean force;
    public final int mode;
    /**
     * Holds a VibratorManager in mode 0 or a v1_2 in mode 1; run casts it by mode.
     */
    public final Object target;

    public VibratorTask(VibratorManager vibratorManager, int duration, boolean force) {
        this.mode = 0;
        this.target = vibratorManager;
        this.duration = duration;
        this.force = force;
    }

    /**
     * Assigned by both constructors, although declared between them.
     */
    public final int duration;

    public VibratorTask(int duration, boolean force, v1_2 worker) {
        this.mode = 1;
        this.duration = duration;
        this.force = force;
        this.target = worker;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                VibratorManager vibratorManager = (VibratorManager) this.target;
                if (vibratorManager.adapter == null) {
                    return;
                }
                int vibrateDuration = this.duration;
                // Zero means no vibration; other values, including negative ones, are passed on.
                if (vibrateDuration == 0) {
                    return;
                }
                AlexBean alexBean = vibratorManager.alexBean;
                if (alexBean == null) {
                    return;
                }
                boolean vibratorEnabled;
                // Locks on the interned string literal, which any code in the process locking that
                // same literal shares.
                synchronized ("AlexBean") {
                    vibratorEnabled = alexBean.isAlex;
                }
                if (!vibratorEnabled) {
                    // force overrides a disabled isAlex flag.
                    if (!this.force) {
                        return;
                    }
                }
                // With the system input vibration switch off, this only logs and still vibrates
                // below.
                if (VibratorHelper.INSTANCE.hasSysVibratorSwitch() && !JoviDeviceStateManager.getInstance().isInputVibratorEnabled()) {
                    AppLogger.e("VibratorManager", "playVibrator sysVibratorOn is false");
                }
                SystemClock.uptimeMillis();
                vibratorManager.adapter.vibrate(vibrateDuration, this.force);
                ArrayList logCache = AppLogger.LOG_CACHE;
                return;
            default:
                // Handles mode 1; any mode other than 0 lands here.
                v1_2.d(this.duration, this.force, (v1_2) this.target);
                return;
        }
    }
}
