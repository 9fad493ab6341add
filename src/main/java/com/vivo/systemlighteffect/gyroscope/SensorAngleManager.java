/*
 * Keeps one process-wide sensor session and sends attitude updates to every registered
 * SensorCallback. The first registration starts a SensorAngleCalculator on a background
 * HandlerThread. Removing the last callback, clearing all callbacks or a 60-second start timeout
 * stops it. Each update removes and re-posts a stable check on the main looper, so onAngleStable
 * runs 2 s after the latest update. Per-callback SensorData, the mInitData baseline and the
 * rotate-angle cache are shared state; start, stop and stable all reset the baseline and the
 * cache. The class also records a GPU-frequency suppression state for each view root so that
 * teardown can release every one.
 */
package com.vivo.systemlighteffect.gyroscope;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.systemlighteffect.gyroscope.bean.SensorConfig;
import com.vivo.systemlighteffect.gyroscope.bean.SensorData;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;
import kotlin.text.SkinHelper;
import device.util.RefUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

@Keep
public final class SensorAngleManager {
    private static final String TAG = "SensorAngleManager";
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile SensorAngleManager sInstance;
    /**
     * Shared by every start. Registration can overwrite fields through setSensorConfig before the
     * calculator starts.
     */
    private final SensorConfig mSensorConfig = new SensorConfig();
    /**
     * Copy-on-write, so the update and stable loops iterate over a snapshot while callbacks are
     * added or removed.
     */
    private final List<SensorCallback> mCallbackList = new CopyOnWriteArrayList<>();
    /**
     * Last SensorData delivered to each callback. Removing an entry makes the next update build a
     * fresh one whose deltas are zero.
     */
    private final Map<SensorCallback, SensorData> mDataMap = new ConcurrentHashMap<>();
    /**
     * Guards mCalculator; only the background thread takes it, through the start and stop
     * internals.
     */
    private final Object mLock = new Object();
    /**
     * Main-looper handler for the stable check, the start timeout and the clear-all task.
     */
    private final Handler mHandler;
    /**
     * Background handler; starts and stops are posted here, so they run one at a time in posting
     * order.
     */
    private final Handler mThreadHandler;
    private SensorAngleCalculator mCalculator;
    /**
     * Read from SensorAngleUtils on each start. When false, updates are dropped before the stable
     * check or any callback.
     */
    private boolean mUiRefresh = true;
    /**
     * Created lazily and reused, so removeCallbacks can cancel the pending instance.
     */
    private Runnable mStableRunnable = null;
    private Runnable mTimeoutRunnable = null;
    /**
     * Last suppression state requested per view root, guarded by this; weak keys drop roots that
     * are no longer referenced.
     */
    private WeakHashMap<Object, Boolean> mViewRootImplRefMap;
    /**
     * Baseline for isChangedAngle and for the rotate cache; set to null on every start, stop and
     * stable pass.
     */
    SensorData mInitData = null;
    private SensorData mCacheData = null;
    private float mCacheAngle = 0;

    private SensorAngleManager() {
        mHandler = new Handler(Looper.getMainLooper());
        initSensorConfig();
        final HandlerThread thread = new HandlerThread("SensorAngle-" + hashCode(),
                Process.THREAD_PRIORITY_DISPLAY);
        thread.start();
        mThreadHandler = thread.getThreadHandler();
    }

    /**
     * Double-checked locking: the unsynchronized read skips the lock once the instance exists, and
     * the second check stops two racing threads from both constructing one.
     */
    public static SensorAngleManager getInstance() {
        if (sInstance == null) {
            synchronized (SensorAngleManager.class) {
                if (sInstance == null) {
                    sInstance = new SensorAngleManager();
                }
            }
        }
        return sInstance;
    }

    private void initSensorConfig() {
        // Passes all seven values explicitly, including a max rotate rate of 100.
        setSensorConfig(1, 66629, 1, 3, 0, 30, 100);
    }

    /**
     * Returns true when any of roll, pitch or yaw moved strictly more than 3 degrees from oldData.
     * Example: old roll 10 and pitch 0, new roll 12.5 and pitch 4 gives changes 2.5 and 4, so the
     * result is true; a change of exactly 3.0 does not count. Null newData gives false, and null
     * oldData defers to newData.isChangedAngle().
     */
    private boolean isChangedAngle(final SensorData newData, final SensorData oldData, final String tag) {
        if (newData == null) {
            LogTools.logInfo(TAG, tag + " isChangedAngle: data is null, " + logInfo());
            return false;
        }

        if (oldData == null) {
            final boolean isChangedAngle = newData.isChangedAngle();
            LogTools.logInfo(TAG, tag + " isChangedAngle=" + isChangedAngle + ", " + logInfo());
            return isChangedAngle;
        }

        long elapsedNs = newData.getTimestamp() - oldData.getTimestamp();
        // Timestamps are nanoseconds; 250,000,000 ns logs as 250 ms. The value is only logged.
        int elapsedMs = (int) (elapsedNs / 1000000);
        float changeRoll = Math.abs(newData.getRoll() - oldData.getRoll());
        float changePitch = Math.abs(newData.getPitch() - oldData.getPitch());
        float changeYaw = Math.abs(newData.getYaw() - oldData.getYaw());
        boolean isChangedAngle = changeRoll > 3.0F
                || changePitch > 3.0F
                || changeYaw > 3.0F;
        LogTools.logInfo(TAG, tag + " isChangedAngle=" + isChangedAngle + ", escapedMs=" + elapsedMs
                + ", changeRoll=" + changeRoll + ", changePitch=" + changePitch + ", changeYaw=" + changeYaw
                + ", " + logInfo());
        return isChangedAngle;
    }

    @NonNull
    private AttitudeListener createAttitudeListener() {
        return new AttitudeListener() {
            @Keep
            @Override
            public void onAttitudeUpdate(@NonNull float[] eulerAngles, @NonNull float[] quaternion,
                    long timestamp, int shakeState) {
                LogTools.logInfo(TAG, "onAttitudeUpdate(): shakeState=" + shakeState
                                + ", euler=" + Arrays.toString(eulerAngles)
                                + ", quaternion=" + Arrays.toString(quaternion)
                                + ", timestamp=" + timestamp
                                + ", initData=" + mInitData);

                // Index 1 is taken as roll and index 0 as pitch, so the array order differs from
                // the roll, pitch, yaw field order.
                final float roll = eulerAngles[1];
                final float pitch = eulerAngles[0];
                final float yaw = eulerAngles[2];
                if (!mUiRefresh) {
                    return;
                }
                // Debounce: the pending stable check is cancelled on every update and posted again
                // below, so it fires only after updates pause.
                Runnable stablePlayRunnable = mStableRunnable;
                if (stablePlayRunnable != null) {
                    mHandler.removeCallbacks(stablePlayRunnable);
                } else {
                    stablePlayRunnable = createStableRunnable();
                    mStableRunnable = stablePlayRunnable;
                }
                // Shake state 3 runs the stable check at once and skips callback delivery for this
                // update.
                if (shakeState == 3) {
                    mHandler.post(stablePlayRunnable);
                    LogTools.logEffectInfo(TAG, "onAttitudeUpdate(): return by violent shake");
                    return;
                }
                mHandler.postDelayed(stablePlayRunnable, 2000L);

                SkinHelper.beginTrace("SensorAngleUpdate");
                for (SensorCallback callback : mCallbackList) {
                    try {
                        SensorData data =
                                mDataMap.computeIfAbsent(callback, new Function<SensorCallback, SensorData>() {
                                    @Override
                                    public SensorData apply(SensorCallback sensorCallback) {
                                        return new SensorData(roll, pitch, yaw, quaternion, timestamp);
                                    }
                                });
                        updateSensorData(data, roll, pitch, yaw, quaternion, timestamp);
                        callback.onAngleUpdated(data);
                    } catch (Exception e) {
                        LogTools.logErrorWithThrowable(TAG, "onAttitudeUpdate(): ", e);
                    }
                }
                SkinHelper.endTrace();
            }
        };
    }

    @NonNull
    private Runnable createStableRunnable() {
        return new Runnable() {
            public void run() {
                onAngleStable();
            }
        };
    }

    /**
     * Tears the session down without calling onAngleReset on any callback; the context is only
     * logged.
     */
    public void clearAllCallback(Context context) {
        LogTools.logEffectInfo(TAG, "clearAllCallback(): context=" + context + ", " + logInfo());
        mCallbackList.clear();
        mDataMap.clear();
        resetViewRootImplSuppressedGpuFreq();
        stopCalculator("clearAllCallback");
        if (mStableRunnable != null) {
            mHandler.removeCallbacks(mStableRunnable);
            mStableRunnable = null;
        }
    }

    /**
     * With zero or one callback, the data's own angle is returned. Otherwise the angle is computed
     * once per distinct data against a shared copy and reused while equal data arrives. Example:
     * baseline roll 10 and data roll 14 gives the copy a delta roll of 4; later calls take deltas
     * from the previously cached values.
     */
    public float getRotateAngleCache(@Nullable final SensorData data) {
        if (data == null) {
            if (SensorAngleUtils.logDebug) {
                LogTools.logInfo(TAG, "getCacheAngleData(): data is null");
            }
            return 0;
        }
        if (mCallbackList.size() <= 1) {
            return data.getRotateAngle();
        }
        SensorData cacheData = mCacheData;
        if (data.equals(cacheData)) {
            if (SensorAngleUtils.logDebug) {
                LogTools.logInfo(TAG, "getCacheAngleData(): " + mCacheAngle);
            }
            return mCacheAngle;
        }
        if (cacheData == null) {
            mCacheAngle = 0;
            SensorData initData = mInitData;
            // Without a baseline nothing is cached, and the next call takes this branch again.
            if (initData == null) {
                return data.getRotateAngle();
            }
            cacheData = new SensorData(initData.getRoll(), initData.getPitch(), initData.getYaw(),
                    initData.getQuaternion(), initData.getTimestamp());
        }
        updateSensorData(cacheData, data.getRoll(), data.getPitch(), data.getYaw(), data.getQuaternion(),
                data.getTimestamp());
        mCacheAngle = cacheData.getRotateAngle();
        mCacheData = cacheData;
        return mCacheAngle;
    }

    public void postBgThread(final Runnable runnable) {
        if (runnable != null) {
            mThreadHandler.post(runnable);
        }
    }

    /**
     * Only the first registration, when the list is empty, applies debug config and starts the
     * calculator, and it does so before adding the callback. Duplicates are ignored.
     */
    public void registerCallback(Context context, SensorCallback callback) {
        Context appContext = SensorAngleUtils.getAppLicationContext(context);
        if (appContext == null || callback == null) {
            LogTools.logError(TAG, "registerCallback(): invalid data, context=" + context + ", appContext=" + appContext
                    + ", callback=" + callback + ", " + logInfo());
            return;
        }
        if (mCallbackList.isEmpty()) {
            if (SensorAngleUtils.debugSensor(appContext)) {
                updateDebugSensorConfig(appContext);
            }
            startCalculator(appContext, mSensorConfig, "registerCallback");
        }
        if (mCallbackList.contains(callback)) {
            return;
        }
        LogTools.logInfo(TAG, "registerCallback():" + " context=" + context + ", appContext=" + appContext
                + ", callback=" + callback + ", " + logInfo());
        mCallbackList.add(callback);
    }

    /**
     * Posts the stable check at once, cancelling any delayed instance, so the baseline is cleared
     * without waiting for the 2 s debounce.
     */
    public void resetStableAngle() {
        LogTools.logInfo(TAG, "resetStableAngle(): " + logInfo());
        Runnable stablePlayRunnable = mStableRunnable;
        if (stablePlayRunnable != null) {
            mHandler.removeCallbacks(stablePlayRunnable);
        } else {
            stablePlayRunnable = createStableRunnable();
            mStableRunnable = stablePlayRunnable;
        }
        mHandler.post(stablePlayRunnable);
    }

    public void setMaterialSuppressedGpuFreq(View view, boolean suppressed) {
        setMaterialSuppressedGpuFreq(view, suppressed, false);
    }

    /**
     * Passes 0, not -1, for maxRotateRate, so this overload sets the rate to 0.
     */
    public void setSensorConfig(int delay, int type, int mode, int angle, int axis, int fps) {
        setSensorConfig(delay, type, mode, angle, axis, fps, 0);
    }

    /**
     * A negative argument leaves that field unchanged, so callers can update a subset; zero is
     * applied.
     */
    public void setSensorConfig(int delay, int type, int mode, int angle, int axis, int fps, int maxRotateRate) {
        if (delay >= 0) {
            mSensorConfig.setSensorDelay(delay);
        }
        if (type >= 0) {
            mSensorConfig.setSensorType(type);
        }
        if (mode >= 0) {
            mSensorConfig.setSensorMode(mode);
        }
        if (angle >= 0) {
            mSensorConfig.setSensorAngle(angle);
        }
        if (axis >= 0) {
            mSensorConfig.setSensorAxis(axis);
        }
        if (fps >= 0) {
            mSensorConfig.setSensorUiFps(fps);
        }
        if (maxRotateRate >= 0) {
            mSensorConfig.setMaxRotateRate(maxRotateRate);
        }
        LogTools.logInfo(TAG, "setSensorConfig()" +
                ": delay=" + delay +
                ", type=" + type +
                ", mode=" + mode +
                ", angle=" + angle +
                ", axis=" + axis +
                ", fps=" + fps +
                ", maxRotateRate=" + maxRotateRate);
    }

    /**
     * Removes the callback and its data even when only one of them was present. onAngleReset is
     * called only if that data changed more than 3 degrees from the baseline. Removing the last
     * callback triggers the same teardown as clearAllCallback.
     */
    public void unregisterCallback(Context context, SensorCallback callback) {
        if (callback == null) {
            return;
        }
        boolean result = mCallbackList.remove(callback);
        SensorData data = mDataMap.remove(callback);
        if (!result) {
            if (SensorAngleUtils.logDebug) {
                LogTools.logInfo(TAG, "unregisterCallback(): result false");
            }
            return;
        }
        if (isChangedAngle(data, mInitData, "unregisterCallback")) {
            SkinHelper.beginTrace("SensorAngleReset-unregister");
            callback.onAngleReset();
            SkinHelper.endTrace();
        }
        LogTools.logInfo(TAG, "unregisterCallback(): context=" + context
                + ", callback=" + callback + ", " + logInfo());
        if (mCallbackList.isEmpty()) {
            resetViewRootImplSuppressedGpuFreq();
            stopCalculator("unregisterCallback");
            if (mStableRunnable != null) {
                mHandler.removeCallbacks(mStableRunnable);
                mStableRunnable = null;
            }
        }
    }

    private String logInfo() {
        return "callbackList.size=" + mCallbackList.size() + ", hashCode=" + hashCode();
    }

    /**
     * Clears the baseline and the cache first. For each callback whose data moved past the
     * threshold and which asks for it, the stored data is dropped, so its next update starts from
     * zero deltas.
     */
    private void onAngleStable() {
        LogTools.logInfo(TAG, "StableRunnable onAngleStable, " + logInfo());
        final SensorData initData = mInitData;
        mCacheData = mInitData = null;
        SkinHelper.beginTrace("SensorAngleStable");
        for (SensorCallback callback : mCallbackList) {
            try {
                SensorData newData = mDataMap.get(callback);
                if (isChangedAngle(newData, initData, "StableRunnable")) {
                    if (callback.isResetOnStable()) {
                        mDataMap.remove(callback);
                    }
                }
            } catch (Exception e) {
                LogTools.logErrorWithThrowable(TAG, "StableRunnable onAngleStable(): ", e);
            }
        }
        SkinHelper.endTrace();
    }

    private void onClearAllCallback() {
        clearAllCallback(null);
    }

    /** The posted start timeout (DispatchRunnable 1). */
    public static void onAngleStartTimeOut(SensorAngleManager manager) {
        manager.onStartTimeout();
    }

    /**
     * Both tasks go to the main looper in order, so the stable pass runs before every callback is
     * cleared.
     */
    private void onStartTimeout() {
        LogTools.logEffectInfo(TAG, "startCalculator(): timeout");
        resetStableAngle();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onClearAllCallback();
            }
        });
    }

    /**
     * Releases suppression with no delay on every recorded view root, then drops the map so the
     * next request builds a new one.
     */
    private void resetViewRootImplSuppressedGpuFreq() {
        synchronized (this) {
            if (mViewRootImplRefMap != null) {
                LogTools.logInfo(TAG, "resetViewRootImplSuppressedGpuFreq(): " + mViewRootImplRefMap.size());
                for (Object entry : mViewRootImplRefMap.keySet()) {
                    SensorAngleUtils.setMaterialSuppressedGpuFreq(entry, false, 0);
                }
                mViewRootImplRefMap.clear();
                mViewRootImplRefMap = null;
            } else {
                LogTools.logInfo(TAG, "resetViewRootImplSuppressedGpuFreq(): null");
            }
        }
    }

    /**
     * Returns before posting anything when sensors are disabled, so no timeout is armed. Otherwise
     * it posts the start to the background thread and arms a 60 s timeout. Only stopCalculator
     * cancels that timeout, so a session still running 60 s after its start is cleared.
     */
    private void startCalculator(Context context, SensorConfig config, String from) {
        if (SensorAngleUtils.isSensorDisable(context)) {
            LogTools.logEffectInfo(TAG, "startCalculator(): from " + from + ", return by sensor disabled!");
            return;
        }
        mUiRefresh = SensorAngleUtils.getSensorUiRefresh(context);
        LogTools.logEffectInfo(TAG, "startCalculator(): mUiRefresh=" + mUiRefresh + ", mCalculator=" + mCalculator);
        mCacheData = mInitData = null;

        mThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                startCalculatorInternal(context, config);
            }
        });

        synchronized (this) {
            if (mTimeoutRunnable != null) {
                mHandler.removeCallbacks(mTimeoutRunnable);
            } else {
                mTimeoutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        onStartTimeout();
                    }
                };
            }
            mHandler.postDelayed(mTimeoutRunnable, 60000L);
        }
    }

    /** Starts the manager's calculator from a posted task (DispatchTaskRunnable kind 9). */
    public static void runStartCalculator(SensorAngleManager manager, Context context, SensorConfig config) {
        manager.startCalculatorInternal(context, config);
    }

    private void startCalculatorInternal(Context context, SensorConfig config) {
        // The calculator and its listener are created only when none exists; start failures,
        // including Errors, are logged and swallowed.
        synchronized (mLock) {
            if (mCalculator == null) {
                mCalculator = new SensorAngleCalculator();
                mCalculator.setListener(createAttitudeListener());
            }
            try {
                mCalculator.start(context, config);
            } catch (Throwable e) {
                LogTools.logErrorWithThrowable(TAG, "startCalculator(): ", e);
            }
        }
    }

    private void stopCalculator(String from) {
        LogTools.logEffectInfo(TAG, "stopCalculator(): from " + from + ", mCalculator=" + mCalculator);
        mCacheData = mInitData = null;

        // Posted to the same thread as starts, so a stop queued after a start runs after it.
        mThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                stopCalculatorInternal();
            }
        });

        synchronized (this) {
            if (mTimeoutRunnable != null) {
                // Only cancels; the runnable object is kept for the next start.
                mHandler.removeCallbacks(mTimeoutRunnable);
            }
        }
    }

    private void stopCalculatorInternal() {
        synchronized (mLock) {
            if (mCalculator != null) {
                try {
                    mCalculator.stop();
                } catch (Throwable e) {
                    LogTools.logErrorWithThrowable(TAG, "stopCalculator(): ", e);
                } finally {
                    // Cleared even if stop throws, so the next start builds a new calculator and
                    // listener.
                    mCalculator = null;
                }
            }
        }
    }

    private void updateDebugSensorConfig(final Context context) {
        try {
            // A negative value from a getter leaves that config field as it was; the max rotate
            // rate is always set to 100.
            setSensorConfig(SensorAngleUtils.getSensorDelay(context), SensorAngleUtils.getSensorType(context),
                    SensorAngleUtils.getSensorMode(context), SensorAngleUtils.getSensorAngle(context),
                    SensorAngleUtils.getSensorAxis(context), SensorAngleUtils.getSensorUiFps(context),
                    100);
        } catch (Exception e) {
            LogTools.logErrorWithThrowable(TAG, "updateDebugSensorConfig(): ", e);
        }
    }

    /**
     * Deltas must be taken before the fields are overwritten. Example: stored roll 10 and new roll
     * 13 give a delta roll of 3, then roll becomes 13.
     */
    private void updateSensorData(@NonNull SensorData data, float roll, float pitch, float yaw,
            @NonNull float[] quaternion, long timestamp) {
        data.setDeltaRoll(roll - data.getRoll());
        data.setDeltaPitch(pitch - data.getPitch());
        data.setDeltaYaw(yaw - data.getYaw());
        data.setRoll(roll);
        data.setPitch(pitch);
        data.setYaw(yaw);
        data.setTimestamp(timestamp);
        data.setQuaternion(quaternion);
    }

    /**
     * Calls through to SensorAngleUtils only when the state recorded for the view root differs
     * from the request, or when none is recorded. Example: true calls it with a 60000 delay and
     * stores true; true again does nothing; false calls it with delay 0 and stores false.
     */
    public void setMaterialSuppressedGpuFreq(View view, boolean suppressed, boolean checkCallback) {
        if (view == null) {
            LogTools.logEffectInfo(TAG, "setMaterialSuppressedGpuFreq(): view is null");
            return;
        }
        synchronized (this) {
            // 停止传感器时，只允许开启GPU升频
            if (checkCallback && !suppressed && !mCallbackList.isEmpty()) {
                if (SensorAngleUtils.logDebug) {
                    LogTools.logInfo(TAG, "setMaterialSuppressedGpuFreq(): checkCallback return");
                }
                return;
            }
            Object viewRootImpl = null;
            try {
                // If the direct call throws, the same method is looked up and called by
                // reflection.
                viewRootImpl = view.getViewRootImpl();
            } catch (Throwable e) {
                viewRootImpl = RefUtils.invokeDeclaredMethod(view, "getViewRootImpl", null, null);
            }
            if (viewRootImpl == null) {
                LogTools.logEffectInfo(TAG, "setMaterialSuppressedGpuFreq(): viewRootImpl is null");
                return;
            }
            if (mViewRootImplRefMap == null) {
                mViewRootImplRefMap = new WeakHashMap<>();
            }
            int delayTime = suppressed ? 60000 : 0;
            Boolean valueBoolean = mViewRootImplRefMap.get(viewRootImpl);
            if (valueBoolean != null) {
                boolean result = valueBoolean;
                if (SensorAngleUtils.logDebug) {
                    LogTools.logInfo(TAG, "setMaterialSuppressedGpuFreq(): cache suppressed="
                            + result + ", suppress=" + suppressed);
                }
                if (result != suppressed) {
                    SensorAngleUtils.setMaterialSuppressedGpuFreq(viewRootImpl, suppressed, delayTime);
                    mViewRootImplRefMap.put(viewRootImpl, suppressed);
                }
                return;
            }
            if (SensorAngleUtils.logDebug) {
                LogTools.logInfo(TAG, "setMaterialSuppressedGpuFreq(): suppress=" + suppressed);
            }
            SensorAngleUtils.setMaterialSuppressedGpuFreq(viewRootImpl, suppressed, delayTime);
            mViewRootImplRefMap.put(viewRootImpl, suppressed);
        }
    }

    public interface SensorCallback {

        void onAngleUpdated(@NonNull SensorData data);

        /**
         * Returning true lets the stable pass drop this callback's stored data once it has moved
         * past the threshold.
         */
        default boolean isResetOnStable() {
            return false;
        }

        default void onAngleReset() {
        }
    }
}
