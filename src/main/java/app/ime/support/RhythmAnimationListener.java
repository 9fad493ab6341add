/*
 * Receives rhythm-animation and ambient-effect callbacks: it ignores progress updates and logs
 * only the end event. It also holds static helpers that join a prefix with an exception, string or
 * boolean and either log the result or append it to a builder.
 */
package app.ime.support;

import util.LogUtil;

import effect.AmbientEffect;
import rhythm.RhythmAnimation;
import app.util2.AppLogger;

public final class RhythmAnimationListener implements RhythmAnimation.Callback, AmbientEffect.Callback {
    public static void logErrorWithException(String prefix, Exception e, String tag) {
        AppLogger.logError(tag, new StringBuilder(prefix).append(e).toString());
    }

    public static void logException(String prefix, Exception e, String tag) {
        logErrorWithException(prefix, e, tag);
    }

    /**
     * Appends prefix+value to the caller's builder and logs nothing.
     */
    public static void appendConcat(String prefix, String value, StringBuilder builder) {
        builder.append(new StringBuilder(prefix).append(value).toString());
    }

    public static void logDebugWithFlag(String prefix, String tag, boolean flag) {
        // Logs at debug level through LogUtil, unlike the other helpers, which go through
        // AppLogger.
        LogUtil.d(tag, new StringBuilder(prefix).append(flag).toString());
    }

    /**
     * Changes the caller's builder by appending the flag, then logs everything the builder holds
     * at info level.
     */
    public static void appendFlagAndLogInfo(StringBuilder builder, boolean flag, String tag) {
        builder.append(flag);
        AppLogger.logInfo(tag, builder.toString());
    }

    @Override
    public void onProgress(int progress, int max) {
    }

    @Override
    public void onEnd() {
        kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logInfo("MusicRhythmCardAmbientEffect",
                "phythmAnimation onEnd");
    }
}
