package ambientlight;

import android.view.View;

/** The view of the ambient light's redraw callback (kind 22), held weakly like WeakViewRef. */
public final class LightViewRef extends WeakViewRef {
    public LightViewRef(View view) {
        super(view);
    }
}
