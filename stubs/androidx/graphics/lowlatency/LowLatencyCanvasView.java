// Stand-in for androidx.graphics:graphics-core's LowLatencyCanvasView (the library is not served
// here): a plain view group whose front buffer is the view itself.
package androidx.graphics.lowlatency;

import android.content.Context;
import android.widget.FrameLayout;

public class LowLatencyCanvasView extends FrameLayout {

    public LowLatencyCanvasView(Context context) {
        super(context);
    }

    /** The view's posted front-buffer clear: the view is drawn again. */
    public static void a(LowLatencyCanvasView view) {
        view.invalidate();
    }
}
