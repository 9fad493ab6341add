/*
 * Static one-line wrappers around platform APIs that exist only on recent Android API levels:
 * building a DeleteGesture, creating a HardwareBufferRenderer over a buffer, and clearing a
 * SurfaceControl's frame rate.
 */
package compat.view;

import android.graphics.HardwareBufferRenderer;
import android.hardware.HardwareBuffer;
import android.view.SurfaceControl;
import android.view.inputmethod.DeleteGesture;

public final class FrameworkApiHelper {
    public static DeleteGesture.Builder withFallbackText(DeleteGesture.Builder builder) {
        return builder.setFallbackText("");
    }

    public static DeleteGesture.Builder newDeleteGestureBuilder() {
        return new DeleteGesture.Builder();
    }

    public static HardwareBufferRenderer createRenderer(HardwareBuffer hardwareBuffer) {
        return new HardwareBufferRenderer(hardwareBuffer);
    }

    public static void noOp() {
    }

    public static void clearFrameRate(SurfaceControl.Transaction transaction, SurfaceControl surfaceControl) {
        // The clear is only queued on the transaction and takes effect when the transaction is
        // applied.
        transaction.clearFrameRate(surfaceControl);
    }
}
