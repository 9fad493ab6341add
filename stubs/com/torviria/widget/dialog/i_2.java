// Stand-in for the dialog of the maker's widget kit (outside code that can't be had): a plain
// AlertDialog, as the kit's builders make it.
package com.torviria.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class i_2 extends AlertDialog {
    /** Told of the back key on the dialog; true when it is consumed. */
    public interface g_2 {
        boolean onBackPressed();
    }

    public i_2(Context context, int theme) {
        super(context, theme < 0 ? 0 : theme);
    }
}
