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
    /** The views of the legacy dialog, which callers also reset. */
    public android.view.View customView;
    public android.view.View titleView;
    public android.view.View messageView;
    public android.view.View buttonPanel;
    /** The listeners of the legacy dialog's buttons and its cancel. */
    public android.content.DialogInterface.OnClickListener positiveListener;
    public android.content.DialogInterface.OnClickListener negativeListener;
    public android.content.DialogInterface.OnClickListener neutralListener;
    public android.content.DialogInterface.OnCancelListener cancelListener;
    public android.content.DialogInterface.OnDismissListener dismissListener;
    public android.view.View customTitleView;
    public boolean cancelable;
    public boolean canceledOnTouchOutside;
    public boolean hasPositive;
    public boolean hasNegative;
    /** The list items, and whether the dialog animates and may be cancelled. */
    public CharSequence[] items;
    public boolean isAnimated;
    public boolean isCancelable;
    /** Whether the legacy dialog has been built yet; callers reset it with the rest. */
    public boolean created;

    public AlertDialogBuilder(Context context) {
        this(context, 0);
    }

    public AlertDialogBuilder(Context context, int theme) {
        super(context, theme);
    }

    /** Other names of the same state, as the callers write them. */
    public android.app.AlertDialog.Builder getBuilder() { return alertBuilder; }
    public android.app.AlertDialog.Builder getAlertDialogBuilder() { return alertBuilder; }
    public void setAlertDialogBuilder(android.app.AlertDialog.Builder builder) { alertBuilder = builder; }
    public void setBuilder(android.app.AlertDialog.Builder builder) { alertBuilder = builder; }
    public android.app.AlertDialog.Builder getSystemBuilder() { return alertBuilder; }
    public void setSystemBuilder(android.app.AlertDialog.Builder builder) { alertBuilder = builder; }
    public android.app.AlertDialog.Builder getLegacyBuilder() { return alertBuilder; }
    public void setLegacyBuilder(android.app.AlertDialog.Builder builder) { alertBuilder = builder; }
    public CharSequence getTitleText() { return title; }
    public void setTitleText(CharSequence text) { title = text; }
    public CharSequence getMessageText() { return message; }
    public void setMessageText(CharSequence text) { message = text; }
    public boolean getHasTitle() { return titleSet; }
    public void setHasTitle(boolean set) { titleSet = set; }
    public boolean getHasMessage() { return messageSet; }
    public void setHasMessage(boolean set) { messageSet = set; }
    public boolean isTitleSet() { return titleSet; }
    public void setTitleSet(boolean set) { titleSet = set; }
    public boolean isMessageSet() { return messageSet; }
    public void setMessageSet(boolean set) { messageSet = set; }
}
