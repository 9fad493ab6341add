/*
 * Implements VibratorController on a shared system Vibrator and a VibratorAdapter chosen by
 * hardware support. setAlexBean must run before vibrations can play. It stores the bean, fetches
 * the Vibrator into WindowUtils under its lock if needed, and builds the adapter. The scale level
 * is written to both ImeSettings and the bean, and reads prefer the bean. playVibrator hands work
 * to the vibrator handler thread through VibratorTask, which does nothing while the adapter or
 * bean is null.
 */
package vibrator;

import android.content.Context;
import android.os.Vibrator;

import base.BaseModule;

import app.threading.HandlerHub;
import app.util2.AppLogger;
import app.util2.FileUtils;
import app.util2.WindowUtils;

import com.vivo.ai.ime.setting.ImeSettings;
import com.vivo.ai.ime.skin.skincore.vibrator.adapter.CommonVibratorAdapter;
import com.vivo.ai.ime.skin.skincore.vibrator.adapter.VibratorAdapter;
import com.vivo.ai.ime.skin.skincore.vibrator.adapter.VivoLineVibratorAdapter;

import ime.background.AlexBean;

import java.util.ArrayList;

public final class VibratorManager extends BaseModule implements VibratorController {
    public AlexBean alexBean;
    public VibratorAdapter adapter;

    @Override
    public final void setAlexBean(AlexBean alexBean) {
        this.alexBean = alexBean;
        // Double-checked under WindowUtils.vibratorLock, so the system service is fetched once for
        // all users of the shared field.
        if (WindowUtils.vibrator == null) {
            synchronized (WindowUtils.vibratorLock) {
                if (WindowUtils.vibrator == null) {
                    Context context = WindowUtils.appContext;
                    // With no app context the field stays null, and the adapter below is built
                    // with a null Vibrator.
                    if (context != null) {
                        WindowUtils.vibrator = (Vibrator) context.getSystemService("vibrator");
                        ArrayList logCache = AppLogger.LOG_CACHE;
                    }
                }
            }
        }
        Vibrator vibrator = WindowUtils.vibrator;
        // LRA support selects VivoLineVibratorAdapter, which also gets the bean; otherwise
        // CommonVibratorAdapter gets only the Vibrator.
        if (FileUtils.isLraSupported()) {
            this.adapter = new VivoLineVibratorAdapter(this.alexBean, vibrator);
            return;
        }
        this.adapter = new CommonVibratorAdapter(vibrator);
    }

    @Override
    public final void saveVibrator(int level) {
        StringBuilder builder = android.support.v4.media.StringLogHelper.buildValueFirst(level, "saveVibrator=", ", mAlexBean=");
        builder.append(this.alexBean);
        AppLogger.e("VibratorManager", builder.toString());
        // ImeSettings is always updated, even before a bean is attached.
        ImeSettings.getInstance().setVibratorScale(level);
        AlexBean alexBean = this.alexBean;
        if (alexBean != null) {
            int scale;
            // The bean's scale is read under AlexBean.LOCK. The setter is called only when the
            // value differs.
            synchronized (AlexBean.LOCK) {
                scale = alexBean.vibratorScale;
            }
            if (scale != level) {
                this.alexBean.setVibratorScale(level);
            }
        }
    }

    @Override
    public final int readVibrator() {
        AlexBean alexBean = this.alexBean;
        int scale;
        if (alexBean != null) {
            synchronized (AlexBean.LOCK) {
                scale = alexBean.vibratorScale;
            }
        } else {
            // Falls back to the stored setting until setAlexBean has run.
            scale = ImeSettings.getInstance().getVibratorScale();
        }
        return scale;
    }

    @Override
    public final void playVibrator(int duration, boolean force) {
        // Returns at once; the checks and vibration run later on the vibrator handler's thread.
        HandlerHub.Holder.instance.getVibratorHandler().post(new VibratorTask(this, duration, force));
    }
}
