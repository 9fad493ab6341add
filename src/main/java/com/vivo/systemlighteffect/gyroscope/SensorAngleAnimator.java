/*
 * Runs a fixed-length progress animation on Choreographer frame callbacks, throttled to a target
 * frame rate. start records the start time and posts the callback. On each frame the callback
 * either reposts itself, when too little time has passed since the last delivered update, or
 * computes progress as elapsed time over duration and passes it to SensorAngleCalculator through
 * the listener's calculator. Once elapsed time reaches the duration it delivers 1 and stops. stop
 * keeps the fraction and last update time, while cancel also resets both to 0.
 */
package com.vivo.systemlighteffect.gyroscope;

import android.os.SystemClock;
import android.view.Choreographer;

import androidx.annotation.Keep;

import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;

@Keep
class SensorAngleAnimator {
    private static final int DEFAULT_FPS = 30;

    private static final String TAG = "SensorAngleAnimator";

    private int mFps = DEFAULT_FPS;
    /**
     * Integer division: 1000/30 gives 33 ms, not 33.3.
     */
    private int mFrameIntervalMs = (int) (1000 / DEFAULT_FPS);
    private int mDuration = 100;
    private long mStartTime;
    private boolean mIsRunning = false;
    private float mCurrentFraction = 0;
    /**
     * Time of the last delivered update in ms; it is 0 until the first one, so the first frame
     * after creation or cancel always passes the throttle.
     */
    private long mLastUpdateTimeMs;

    private UpdateListener mUpdateListener;

    public SensorAngleAnimator() {
    }

    public void cancel() {
        stop();
        mCurrentFraction = 0;
        mLastUpdateTimeMs = 0;
    }

    public float getCurrentFraction() {
        return mCurrentFraction;
    }

    public long getDuration() {
        return mDuration;
    }

    public int getFps() {
        return mFps;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setFps(int fps) {
        mFps = fps;
        // An fps of 0 maps to Integer.MAX_VALUE, which avoids division by zero but defers every
        // frame after one delivered update; a negative fps gives a negative interval, so no frame
        // is throttled.
        mFrameIntervalMs = (fps == 0) ? Integer.MAX_VALUE : (1000 / fps);
    }

    public void setOnUpdateListener(UpdateListener listener) {
        mUpdateListener = listener;
    }

    public void start() {
        if (mIsRunning) {
            return;
        }

        // mLastUpdateTimeMs is not reset here, so a restart soon after stop can have its first
        // update deferred by the throttle.
        mStartTime = SystemClock.uptimeMillis();
        mIsRunning = true;
        mCurrentFraction = 0f;

        // 确保移除之前的回调并重新启动循环
        Choreographer.getInstance().removeFrameCallback(frameCallback);
        Choreographer.getInstance().postFrameCallback(frameCallback);

        if (SensorAngleUtils.logDebug) {
            LogTools.logInfo(TAG, "start(): fps=" + mFps + ", duration=" + mDuration +
                    ", frameIntervalMs=" + mFrameIntervalMs);
        }
    }

    public void stop() {
        mIsRunning = false;
        Choreographer.getInstance().removeFrameCallback(frameCallback);
    }

    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            // Returning without reposting is what ends the loop after stop.
            if (!mIsRunning) {
                return;
            }

            final long frameTimeMs = frameTimeNanos / 1000000;
            long elapsedMs = frameTimeMs - mLastUpdateTimeMs;

            if (SensorAngleUtils.logDebug) {
                LogTools.logInfo(TAG, "doFrame(): currentTimeMs=" + frameTimeMs
                        + ", lastUpdateTime=" + mLastUpdateTimeMs
                        + ", elapsedMs=" + elapsedMs
                        + ", frameInterval=" + mFrameIntervalMs
                        + ", frameTimeNanos=" + frameTimeNanos);
            }

            // 放宽时间要求，允许提前至帧间隔的80%
            if (elapsedMs < mFrameIntervalMs * 0.8) {
                // Example at 30 fps: the threshold is 33 × 0.8 = 26.4 ms, so a frame 16 ms after
                // the last update is skipped and reposted, while one 32 ms after passes.
                Choreographer.getInstance().postFrameCallback(this);
                return;
            }

            long elapsedSinceStart = frameTimeMs - mStartTime;
            // With duration 100, a frame 40 ms after start gives fraction 0.4; at 100 or later the
            // fraction becomes 1, is delivered once, and the loop stops without reposting. A
            // duration of 0 delivers 1 on the first passing frame.
            if (elapsedSinceStart >= mDuration) {
                mCurrentFraction = 1f;
                if (mUpdateListener != null) {
                    // The listener must be a CalculatorUpdateListener or this cast throws
                    // ClassCastException; with no listener, the last update time never advances,
                    // so no frame is throttled.
                    mLastUpdateTimeMs = frameTimeMs;
                    SensorAngleCalculator.onAnimationUpdate(
                            ((CalculatorUpdateListener) mUpdateListener).calculator,
                            frameTimeNanos, mCurrentFraction);
                }
                stop();
            } else {
                mCurrentFraction = (float) elapsedSinceStart / (float) mDuration;
                if (mUpdateListener != null) {
                    mLastUpdateTimeMs = frameTimeMs;
                    SensorAngleCalculator.onAnimationUpdate(
                            ((CalculatorUpdateListener) mUpdateListener).calculator,
                            frameTimeNanos, mCurrentFraction);
                }
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    };

    public interface UpdateListener {
    }
}
