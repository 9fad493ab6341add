package app.dispatch2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout whose drawing may pass its bounds: task 2 of app.progress.TaskRunnable turns clipping
 * off on it and on its parent.
 */
public class ClipLayout extends FrameLayout {
    public ClipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
