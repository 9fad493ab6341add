/*
 * Dialog button listener that captures a MultiModuleImpl, a Context, a name and a callback when it
 * is built. On each click it passes them, with the dialog and the which value DialogInterface
 * reports, to the static MultiModuleImpl.onDialogClick. That method holds all of the click
 * handling, since this class only forwards the call.
 */
package com.vivo.ai.ime.operation.business_network.multi;

import android.content.Context;
import android.content.DialogInterface;

public final class MultiDialogClickListener implements DialogInterface.OnClickListener {
    public final MultiModuleImpl.Callback callback;

    public final MultiModuleImpl module;

    public final String name;

    public final Context context;

    public MultiDialogClickListener(MultiModuleImpl module, Context context, String name, MultiModuleImpl.Callback callback) {
        this.callback = callback;
        this.module = module;
        this.name = name;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MultiModuleImpl.onDialogClick(this.callback, this.module, this.name, this.context, dialog, which);
    }
}
