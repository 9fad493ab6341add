// Stand-in for the upgrade SDK's dialog button handlers (the maker's SDK, outside code that can't be
// had): the SDK's dialogs close on either button; no upgrade is ever offered on this host.
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.content.DialogInterface;

public final class u_2 {
    private u_2() {
    }

    /** The positive button. */
    public static void a(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** The negative button. */
    public static void b(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Any other button. */
    public static void c(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
