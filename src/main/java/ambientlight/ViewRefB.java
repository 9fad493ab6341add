package ambientlight;

import android.view.View;

/** The view of the ambient light's redraw callback (kind 22), held weakly like ViewRefA. */
public final class ViewRefB extends ViewRefA {
    public ViewRefB(View view) {
        super(view);
    }
}
