// Stand-in for the older dialog builder of the maker's widget kit (outside code that can't be had):
// the kit's builder, made with or without a theme code.
package com.vivo.ai.ime.widget.dialog;

import android.content.Context;

import com.torviria.widget.dialog.a_2;

public class AlertDialogBuilder extends a_2 {
    /** The legacy builder's own state, which callers reset before use. */
    public android.app.AlertDialog.Builder alertBuilder;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public CharSequence negativeText;
    public boolean titleSet;
    public boolean messageSet;

    public AlertDialogBuilder(Context context) {
        this(context, 0);
    }

    public AlertDialogBuilder(Context context, int theme) {
        super(context, theme);
    }
}
