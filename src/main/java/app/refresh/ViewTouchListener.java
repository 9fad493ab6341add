/*
 * Stylus listener that ignores down and move events. On stylus up it posts a type-0
 * DeferredViewAction, which sends a hover-enter accessibility event on the view 100 ms later.
 */
package app.refresh;

import android.view.MotionEvent;
import android.view.View;

import touch.callback.StylusEventListener;

public final class ViewTouchListener implements StylusEventListener {
    public final View view;

    public ViewTouchListener(View view) {
        this.view = view;
    }

    @Override
    public final void onStylusMove(MotionEvent event) {
    }

    @Override
    public final void onStylusDown(MotionEvent event) {
    }

    @Override
    public final void onStylusUp(MotionEvent event) {
        view.postDelayed(new DeferredViewAction(0, view), 100L);
    }
}
