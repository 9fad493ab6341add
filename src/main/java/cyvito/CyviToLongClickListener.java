/*
 * Handles a long press by posting TouchBarController's longClickRunnable to its HANDLER. It
 * returns false, so the long click is reported as not consumed.
 */
package cyvito;

import android.view.View;

import touchcontrol.TouchBarController;

public final class CyviToLongClickListener implements View.OnLongClickListener {
    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View v) {
        TouchBarController cyviToController = TouchBarController.getInstance();
        TouchBarController.HANDLER.post(cyviToController.longClickRunnable);
        return false;
    }
}
