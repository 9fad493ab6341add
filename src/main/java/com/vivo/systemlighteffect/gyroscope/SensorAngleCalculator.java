/*
 * Turns device orientation samples into pitch, roll and yaw in degrees for an AttitudeListener,
 * smoothing jumps between samples with an animator. start() picks either the standard
 * rotation-vector sensor or the border effect sensor type 66629 and registers this object on the
 * main thread. onSensorChanged routes each event to a per-type handler that produces a quaternion.
 * update() stores the last shown quaternion and the new one as endpoints, then either emits the
 * new one at once or starts SensorAngleAnimator, whose frames come back through onAnimationUpdate
 * into applyInterpolation. Every emission goes through processInterpolatedQuaternion, which
 * converts to Euler angles and calls the listener.
 */
package com.vivo.systemlighteffect.gyroscope;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import androidx.annotation.Keep;

import com.vivo.systemlighteffect.gyroscope.bean.SensorConfig;

import java.util.Arrays;

import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;

@Keep
class SensorAngleCalculator implements SensorEventListener {
    private static final String TAG = "SensorAngleCalculator";
    // 插值因子处理的阈值
    private final static float ANGLE_THRESHOLD = 0.001f;
    private static final int DEFAULT_SENSOR_TYPE =
        Sensor.TYPE_ROTATION_VECTOR;
    private final static float MIN_NORMALIZATION_LENGTH = 0.0001f;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private AttitudeListener mListener;
    private SensorAngleAnimator mFrameRateAnimator;
    /**
     * Sensor timestamp in nanoseconds of the last handled event; 0 means no event since
     * resetData(), which makes the next event be emitted immediately.
     */
    private long mTimestamp;
    private long mInterpolatedTimestamp;
    private SensorConfig mSensorConfig;
    /**
     * Only border effect events set this from the sensor data; states 1 and 2 suppress output and
     * state 3 skips interpolation.
     */
    private int mShakeState = 0;
    /**
     * Output buffer of pitch, roll, yaw handed to the listener; the same array is overwritten on
     * every emission.
     */
    private final float[] mEuler = new float[3];
    /**
     * Last accepted target quaternion; zeroed by resetData(), so in sensor mode 1 the first sample
     * always measures 180 degrees away from it (dot 0, 2·acos(0) = π).
     */
    private final float[] mQuaternion = new float[4];
    /**
     * Quaternion most recently emitted, including interpolated frames; update() starts the next
     * animation from here.
     */
    private final float[] mCurrentQuat = new float[4];
    private final float[] mFromQuat = new float[4];
    private final float[] mToQuat = new float[4];
    /**
     * Scratch buffers shared by getAngleFromVector and getAngleFromQuaternion, overwritten on each
     * conversion.
     */
    private final float[] mRotationMatrix = new float[9];
    private final float[] mRv = new float[4];

    public SensorAngleCalculator() {
    }

    /**
     * Rotation angle between two unit quaternions: 2·acos(|dot|). Taking the absolute value treats
     * q and -q as the same rotation, and capping at 1 keeps acos from returning NaN when rounding
     * pushes the dot slightly above 1. Example: dot 0.7071 gives acos 0.7854, so 1.5708 rad, 90
     * degrees.
     */
    private float angleBetweenQuaternions(float[] q1, float[] q2) {
        // 计算点积
        float dotProduct =
            q1[0] * q2[0] + q1[1] * q2[1] + q1[2] * q2[2] + q1[3] * q2[3];
        // 确保点积在有效范围内，避免acos
        dotProduct = Math.min(1.0f, Math.abs(dotProduct));
        // 返回角度（弧度）
        return (float) (2 * Math.acos(dotProduct));
    }

    private void getAngleFromQuaternion(float[] quat, float[] angles) {
            // The quaternion is in SensorManager's (w, x, y, z) order; it is reordered into a
            // rotation vector before the matrix conversion.
            getVectorFromQuaternion(mRv, quat);
            getAngleFromVector(mRv, angles);
    }

    private void getAngleFromVector(float[] vector, float[] angles) {
        SensorManager.getRotationMatrixFromVector(mRotationMatrix, vector);
        // getOrientation fills azimuth, pitch and roll in radians, in that order.
        SensorManager.getOrientation(mRotationMatrix, angles);
    }

    private void getQuaternionFromVector(float[] quat, float[] vector) {
        SensorManager.getQuaternionFromVector(quat, vector);
    }

    /**
     * Reverses SensorManager.getQuaternionFromVector: moves w from the front to index 3, the
     * layout getRotationMatrixFromVector reads.
     */
    private void getVectorFromQuaternion(float[] vector, float[] quat) {
        vector[0] = quat[1];
        vector[1] = quat[2];
        vector[2] = quat[3];
        vector[3] = quat[0];
    }

    /**
     * Entry point for animation frames: factor runs from the start quaternion to the target.
     */
    static void onAnimationUpdate(SensorAngleCalculator calculator, long timestamp, float factor) {
        calculator.applyInterpolation(timestamp, factor);
    }

    private void applyInterpolation(long timestamp, float factor) {
        float[] quat = optimizedQuatSlerp(mFromQuat, mToQuat, factor);
        // Stored as the current quaternion so that a new sample arriving mid-animation starts its
        // own animation from the shown attitude rather than from the old start.
        System.arraycopy(quat, 0, mCurrentQuat, 0, 4);
        processInterpolatedQuaternion(mCurrentQuat, timestamp);
    }

    /**
     * Negates in place and returns the same array; q and -q describe the same rotation.
     */
    private float[] negateQuaternion(float[] q) {
        q[0] = -q[0];
        q[1] = -q[1];
        q[2] = -q[2];
        q[3] = -q[3];

        return q;
    }

    /**
     * Normalizes in place. When the length is 0.0001 or less, division would give infinities or
     * NaN, so the array is reset to (1, 0, 0, 0), the identity rotation in the w-first layout.
     */
    private float[] normalizeQuaternion(float[] quat) {
        float x = quat[0], y = quat[1], z = quat[2], w = quat[3];
        float length = (float) Math.sqrt(x * x + y * y + z * z + w * w);
        // 避免除以0而导致的产生无限和非数字的结果，并导致崩溃
        if (length > MIN_NORMALIZATION_LENGTH) {
            quat[0] /= length;
            quat[1] /= length;
            quat[2] /= length;
            quat[3] /= length;
        } else {
            // 长度非常小，设置为默认值，并且为防止模型漂移，置零优化
            quat[0] = 1.0f;
            quat[3] = quat[2] = quat[1] = 0.0f;
        }
        return quat;
    }

    /**
     * Returns a new array in every case, so callers can keep or copy it without aliasing q1 or q2.
     * Order matters: q2 is flipped to the same hemisphere before the factor-near-1 check, so that
     * endpoint is also the short-path one.
     */
    private float[] optimizedQuatSlerp(float[] q1, float[] q2, float factor) {
        if (factor <= ANGLE_THRESHOLD) {
            return Arrays.copyOf(q1, 4);
        }

        float[] q2_copy = Arrays.copyOf(q2, 4);
        float dot = q1[0] * q2_copy[0] + q1[1] * q2_copy[1] +
            q1[2] * q2_copy[2] + q1[3] * q2_copy[3];

        if (dot < 0.0f) {
            dot = -dot;
            q2_copy = negateQuaternion(q2_copy);
        }

        if (factor >= 1.0f - ANGLE_THRESHOLD) {
            return q2_copy;
        }

        // 当两个四元数几乎相同时，直接返回起始四元数
        if (dot > 0.9999f) {
            return Arrays.copyOf(q1, 4);
        }

        // 夹角较小时，使用线性插值
        if (dot > 0.995f) {
            return quatNlerp(q1, q2_copy, factor);
        }
        // SLERP计算
        float theta_0 = (float) Math.acos(dot);
        float sin_theta_0 = (float) Math.sin(theta_0);
        double sin_theta_t = Math.sin(theta_0 * (1 - factor));
        double sin_theta_0t = Math.sin(theta_0 * factor);

        float factor1 = (float) (sin_theta_t / sin_theta_0);
        float factor2 = (float) (sin_theta_0t / sin_theta_0);

        return new float[] {
            q1[0] * factor1 + q2_copy[0] * factor2,
            q1[1] * factor1 + q2_copy[1] * factor2,
            q1[2] * factor1 + q2_copy[2] * factor2,
            q1[3] * factor1 + q2_copy[3] * factor2
        };
    }

    /**
     * Component-wise lerp followed by normalization, returning a new array.
     */
    private float[] quatNlerp(float[] from, float[] to, float fraction) {
        float x = from[0] + ((to[0] - from[0]) * fraction);
        float y = from[1] + ((to[1] - from[1]) * fraction);
        float z = from[2] + ((to[2] - from[2]) * fraction);
        float w = from[3] + ((to[3] - from[3]) * fraction);

        return normalizeQuaternion(new float[] {x, y, z, w});
    }

    /**
     * mCurrentQuat, mFromQuat and mToQuat are kept, so after a restart the first animation starts
     * from the last shown attitude.
     */
    private void resetData() {
        mTimestamp = 0;
        Arrays.fill(mEuler, 0);
        Arrays.fill(mQuaternion, 0);
    }

    private void update(SensorEvent event, float[] quaternion) {
        // An identical target would animate nothing, so the call is dropped.
        if (Arrays.equals(mCurrentQuat, quaternion)) {
            LogTools.logInfo(TAG, "update(): return by equals quat=" +
                Arrays.toString(quaternion));
            return;
        }
        // 保存origin值当作from四元数，返回当作新的to数据
        System.arraycopy(mCurrentQuat, 0, mFromQuat, 0, 4);
        System.arraycopy(quaternion, 0, mToQuat, 0, 4);

        normalizeQuaternion(mFromQuat);
        normalizeQuaternion(mToQuat);

        // With no animator (after stop()) or zero fps the target is emitted directly, without
        // interpolation.
        if (mFrameRateAnimator == null ||
            mFrameRateAnimator.getFps() == 0) {
            System.arraycopy(quaternion, 0, mCurrentQuat, 0, 4);
            processInterpolatedQuaternion(quaternion, event.timestamp);
            return;
        }
        // A running animation is stopped so the new one starts from mCurrentQuat, which holds the
        // last interpolated frame.
        if (mFrameRateAnimator.isRunning()) {
            mFrameRateAnimator.stop();
        }
        // start anim
        mFrameRateAnimator.setOnUpdateListener(new CalculatorUpdateListener(this));
        mFrameRateAnimator.start();
    }

    private void processRotationVector(SensorEvent event) {
        final float[] quat = new float[4];
        getQuaternionFromVector(quat, event.values);
        // getQuaternionFromVector yields w first, matching the identity fallback in
        // normalizeQuaternion.
        normalizeQuaternion(quat);
        mShakeState = 0;
        // First event after a reset is emitted immediately; processing continues, and elapsedMs is
        // then measured from 0.
        if (mTimestamp == 0) {
            System.arraycopy(quat, 0, mCurrentQuat, 0, 4);
            processInterpolatedQuaternion(quat, event.timestamp);
        }
        final float elapsedMs = (event.timestamp - mTimestamp) * 1.e-6f;
        mTimestamp = event.timestamp;

        // Mode 1 only accepts a sample once it has turned more than getSensorAngle() degrees from
        // the last accepted one; smaller moves are dropped without updating mQuaternion, so drift
        // adds up until it crosses the threshold.
        if (mSensorConfig != null && mSensorConfig.getSensorMode() == 1) {
            final float quatAngle = (float) Math.toDegrees(
                angleBetweenQuaternions(quat, mQuaternion));
            if (SensorAngleUtils.logDebug) {
                LogTools.logInfo(TAG, "processRotationVector(): quat = " +
                    Arrays.toString(quat) + ", quaternion = " +
                    Arrays.toString(mQuaternion) + ", quatAngle = " +
                    quatAngle + ", timeSpan=" + event.timestamp +
                    ", escaped=" + elapsedMs);
            }
            if (quatAngle > mSensorConfig.getSensorAngle()) {
                System.arraycopy(quat, 0, mQuaternion, 0, 4);
                update(event, mQuaternion);
            }
        } else {
            if (SensorAngleUtils.logDebug) {
                LogTools.logInfo(TAG, "processRotationVector(): quaternion = " +
                    Arrays.toString(mQuaternion) + ", timeSpan=" +
                    event.timestamp + ", escaped=" + elapsedMs);
            }
            System.arraycopy(quat, 0, mQuaternion, 0, 4);
            update(event, mQuaternion);
        }
    }

    private void processBorderEffectData(SensorEvent event) {
        // The first four values are used as the quaternion without reordering or normalization
        // here; update() normalizes its copies.
        System.arraycopy(event.values, 0, mQuaternion, 0, 4);
        if (mSensor == null || mSensor.getVersion() < 2) {
            mShakeState = 0;
        } else {
            // Shake state comes from values[7] only on sensor version 2 or later and only if the
            // event carries more than seven values.
            mShakeState = event.values.length > 7 ? (int) event.values[7] : 0;
        }
        // Saved before mTimestamp changes so the shake-state 3 check below can tell whether this
        // is the first event.
        final long lastTimestamp = mTimestamp;
        if (mTimestamp == 0) {
            System.arraycopy(mQuaternion, 0, mCurrentQuat, 0, 4);
            processInterpolatedQuaternion(mQuaternion, event.timestamp);
        }
        final float elapsedMs = (event.timestamp - mTimestamp) * 1.e-6f;
        mTimestamp = event.timestamp;

        if (SensorAngleUtils.logDebug) {
            LogTools.logInfo(TAG, "processBorderEffectData(): shakeState=" +
                mShakeState + ", timestamp=" + mTimestamp +
                ", escaped=" + elapsedMs +
                ", " + Arrays.toString(event.values));
        }
        // State 3 after a previous event snaps straight to the sample: any running animation is
        // stopped and no interpolation is started.
        if (mShakeState == 3 && lastTimestamp != 0) {
            if (mFrameRateAnimator != null &&
                mFrameRateAnimator.isRunning()) {
                mFrameRateAnimator.stop();
            }
            System.arraycopy(mQuaternion, 0, mCurrentQuat, 0, 4);
            processInterpolatedQuaternion(mQuaternion, event.timestamp);
        } else {
            update(event, mQuaternion);
        }
    }

    /**
     * Timestamp is in nanoseconds; interval is converted to milliseconds for logging only.
     */
    private void processInterpolatedQuaternion(float[] quaternion,
                                               long timestamp) {
        final float interval = (timestamp - mInterpolatedTimestamp) * 1.e-6f;
        // States 1 and 2 return before mInterpolatedTimestamp is updated, so the next logged
        // interval spans the whole suppressed stretch.
        if (mShakeState == 1 || mShakeState == 2) {
            if (SensorAngleUtils.logDebug) {
                LogTools.logInfo(TAG, "processInterpolatedQuaternion(): return, " +
                    "shakeState=" + mShakeState +
                    ", timestamp=" + timestamp +
                    ", escaped=" + interval +
                    ", quat=" + Arrays.toString(quaternion));
            }
            return;
        }
        mInterpolatedTimestamp = timestamp;
        final float[] angles = new float[3];
        getAngleFromQuaternion(quaternion, angles);
        final float yaw = (float) Math.toDegrees(angles[0]);
        final float pitch = (float) Math.toDegrees(angles[1]);
        // Roll is sign-flipped relative to getOrientation's output.
        final float roll = -(float) Math.toDegrees(angles[2]);

        if (SensorAngleUtils.logDebug) {
            LogTools.logInfo(TAG, "processInterpolatedQuaternion(): shakeState=" +
                mShakeState +
                ", pitch=" + pitch +
                ", roll=" + roll +
                ", yaw=" + yaw +
                ", timestamp=" + timestamp +
                ", escaped=" + interval +
                ", quat=" + Arrays.toString(quaternion));
        }

        mEuler[0] = pitch;
        mEuler[1] = roll;
        // Sensor axis 1 reports yaw as 0, leaving only pitch and roll.
        mEuler[2] = mSensorConfig != null &&
            mSensorConfig.getSensorAxis() == 1 ? 0.f : yaw;
        if (mListener != null) {
            mListener.onAttitudeUpdate(mEuler, quaternion, timestamp,
                mShakeState);
        }
    }

    /**
     * Maps the SensorManager delay constants to microsecond periods; any other value passes
     * through unchanged as microseconds. The constants are the small values 0 to 3, so those
     * numbers cannot be used as raw periods.
     */
    public int getDelayUs(int delay) {
        switch (delay) {
            case SensorManager.SENSOR_DELAY_NORMAL:
                return 200000;
            case SensorManager.SENSOR_DELAY_UI:
                return 60000;
            case SensorManager.SENSOR_DELAY_GAME:
                return 20000;
            case SensorManager.SENSOR_DELAY_FASTEST:
                return 0;
            default:
                return delay;
        }
    }

    public int getAnimDuration(int delayUs) {
        // Integer division converts microseconds to whole milliseconds before scaling by 1.5,
        // capped at 200 ms. Examples: 60000 gives 90, 20000 gives 30, 200000 gives 300 capped to
        // 200.
        return Math.min((int) (delayUs / 1000 * 1.5f), 200);
    }

    public int getSensorType(int type) {
        // 66629: border effect sensor type
        return (type == Sensor.TYPE_ROTATION_VECTOR || type == 66629)
            ? type : 66629;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ROTATION_VECTOR:
                processRotationVector(event);
                break;
            case 66629:
                processBorderEffectData(event);
                break;
            default:
        }
    }

    public void setListener(AttitudeListener listener) {
        mListener = listener;
    }

    /**
     * Can be called again while running: the old animator is cancelled, the listener unregistered
     * and state reset before registering anew.
     */
    public void start(Context context, SensorConfig config) {
        mSensorConfig = config;
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) context.getSystemService(
                Context.SENSOR_SERVICE);
        }
        int delayUs = getDelayUs(mSensorConfig.getSensorDelay());
        int typeVersion = 0;
        int type;
        int borderEffectInterval = 0;
        if (mFrameRateAnimator != null) {
            mFrameRateAnimator.cancel();
        }
        mFrameRateAnimator = new SensorAngleAnimator();
        mFrameRateAnimator.setFps(mSensorConfig.getSensorUiFps());
        // The animation duration uses the mapped delay, before the border effect branch replaces
        // delayUs with an encoded value.
        mFrameRateAnimator.setDuration(getAnimDuration(delayUs));
        mSensorManager.unregisterListener(this);
        resetData();
        type = getSensorType(mSensorConfig.getSensorType());
        mSensor = mSensorManager.getDefaultSensor(type);
        if (type == 66629) {
            if (mSensor == null) {
                LogTools.logError(TAG, "start(): not support SENSOR_TYPE_BORDER_EFFECT," +
                    " change to default type: " + DEFAULT_SENSOR_TYPE);
                mSensor =
                    mSensorManager.getDefaultSensor(DEFAULT_SENSOR_TYPE);
            } else {
                typeVersion = mSensor.getVersion();
                // For the border effect sensor the delay argument carries packed settings, reusing
                // type as scratch: angle capped at 9 times 1000, plus the last digit of
                // ceil(delayUs/20000) times 10000, plus ceil(maxRotateRate/10) times 100000 on
                // version 2 or later. Example: angle 5, delayUs 60000, rate 25 gives 5000 + 30000
                // + 300000 = 335000.
                type = Math.min(mSensorConfig.getSensorAngle(), 9);
                // angle only to set data interval(ms)
                borderEffectInterval = type * 1000;
                // -floorDiv(-a, b) is ceiling division: 60000 over 20000 gives 3, and 61000 gives
                // 4.
                type = -Math.floorDiv(-delayUs, 20000);
                // speed only to set data interval(ms)
                borderEffectInterval += type % 10 * 10000;

                if (typeVersion >= 2) {
                    // version >= 2, support ROTATE_RATE interval(ms)
                    type = mSensorConfig.getMaxRotateRate();
                    if (type > 0) {
                        type = -Math.floorDiv(-type, 10);
                        // every 10 rate as 100ms
                        borderEffectInterval += type * 100000;
                    }
                }
                delayUs = borderEffectInterval;
            }
        }
        if (mSensor == null) {
            LogTools.logError(TAG, "start(): device not support sensor! " +
                mSensorConfig + ", hashCode=" + hashCode());
            return;
        }
        final long currentTime = System.currentTimeMillis();
        // Callbacks arrive on the main looper, so all event handling and listener calls run on
        // that thread.
        mSensorManager.registerListener(this, mSensor, delayUs,
            Handler.getMain());
        LogTools.logEffectInfo(TAG, "start(): " + mSensorConfig + ", delayUs=" + delayUs +
            ", version=" + mSensor.getVersion() + ", escaped=" +
            (System.currentTimeMillis() - currentTime) + "ms, hashCode=" +
            hashCode());
    }

    /**
     * The sensor manager is kept for reuse; the animator is nulled, so any event still delivered
     * is emitted directly by update().
     */
    public void stop() {
        final long currentTime = System.currentTimeMillis();
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        if (mFrameRateAnimator != null) {
            mFrameRateAnimator.cancel();
            mFrameRateAnimator = null;
        }
        LogTools.logEffectInfo(TAG, "stop(): escaped=" +
            (System.currentTimeMillis() - currentTime) + "ms, hashCode=" +
            hashCode());
    }
}
