package ambientlight;

import android.view.View;

import java.lang.ref.WeakReference;

/** A view held weakly, for a callback that redraws it while it lives. */
public class ViewRefA {
    public final WeakReference<View> viewRef;

    public ViewRefA(View view) {
        this.viewRef = new WeakReference<>(view);
    }
}
