// Stand-in for the widget kit's button loading helper (outside code that can't be had): V is the
// loading view it shows and hides, r() whether the button is still loading, g() ends the hide.
package com.torviria.widget.button;

import android.view.View;

public class a_2 {
    /** The loading view that the animations show and hide. */
    public final View V;
    /** Whether the button is loading. */
    public boolean loading;

    public a_2(View view) {
        V = view;
    }

    /** Whether the button is still loading. */
    public boolean r() {
        return loading;
    }

    /** Ends the hide animation: the button is no longer loading. */
    public void g() {
        loading = false;
    }
}
