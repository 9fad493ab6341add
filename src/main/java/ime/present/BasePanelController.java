package ime.present;

import android.view.View;

/**
 * The views and state of ImePanelController, declared here so that callers may use both the
 * getters and the property forms (rootView, anchor).
 */
public interface BasePanelController {
    View getRootView();

    View getAnchor();

    boolean isActive();
}
