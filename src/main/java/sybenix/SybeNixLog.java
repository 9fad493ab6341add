/*
 * Gates Android logging behind a static enabled flag, computed once at class load from the build
 * type and two system properties. Info, verbose and nested-scroll output appear only when the flag
 * is set, while logError and logWaterSlide always log.
 */
package sybenix;

import android.os.Build;
import android.os.Trace;
import android.util.Log;

import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SystemHelper;

import vivo.util.VLog;

public final class SybeNixLog {
    public static boolean enabled;

    static {
        boolean debugProperty = SystemHelper.getSystemProperty("persist.debug.sybenix", "false").equals("true");
        boolean debugBuild = true;
        // Only the eng and branddebug build types count as debug builds.
        if(!Build.TYPE.equals("eng")) {
            if(!Build.TYPE.equals("branddebug")) {
                debugBuild = false;
            }
        }

        // enabled stays false if reading the log-control property throws, and that failure goes to
        // logError with an empty tag.
        SybeNixLog.enabled = false;
        try {
            boolean logControl = SystemHelper.getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");
            // debug builds always log; other builds only when both switches are on
            SybeNixLog.enabled = debugBuild || (logControl && debugProperty);
        }
        catch(Exception e) {
            SybeNixLog.logError("", e.getMessage());
        }
    }

    public static void logError(String tag, String msg) {
        Log.e("SybeNix-".concat(tag), msg);
    }

    public static void logInfo(String tag, String msg) {
        if(SybeNixLog.enabled) {
            Log.i("SybeNix-".concat(tag), msg);
        }
    }

    public static void logVerbose(String tag, String msg) {
        if(SybeNixLog.enabled) {
            Log.v("SybeNix-" + tag, msg);
        }
    }

    public static void logWaterSlide(String msg) {
        VLog.d("SybeNix-WaterSlideAnimBase", msg);
    }

    public static void traceNestedScroll(String tag) {
        if(SybeNixLog.enabled) {
            // The empty begin/end pair marks the tag as a zero-length section in the system trace,
            // and the same tag is also logged at debug level.
            Trace.beginSection("SybeNix-NestedScrollLayout_" + tag);
            Trace.endSection();
            Log.d("SybeNix-NestedScrollLayout", tag);
        }
    }
}
