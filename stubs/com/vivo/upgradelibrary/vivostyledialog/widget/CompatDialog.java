// Stand-in for the maker's app-upgrade SDK (it can't be had): its dialog builder, a plain
// AlertDialog here with a title, a message and two buttons.
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class CompatDialog {
    private final AlertDialog.Builder builder;

    public CompatDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public CompatDialog setTitle(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public CompatDialog setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public CompatDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public CompatDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public Dialog buildDialog() {
        return builder.create();
    }
}
