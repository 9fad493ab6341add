package ambientlight;

import android.view.View;

import java.lang.ref.WeakReference;

/** A view held weakly, for a callback that redraws it while it lives. */
public class WeakViewRef {
    public final WeakReference<View> viewRef;

    public WeakViewRef(View view) {
        this.viewRef = new WeakReference<>(view);
    }
}
