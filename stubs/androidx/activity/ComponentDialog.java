// Stand-in for androidx.activity 1.5's ComponentDialog (the build has activity 1.2.4, and AndroidX
// is not served from Maven Central): a dialog whose back press falls back to the dialog's own.
package androidx.activity;

import android.app.Dialog;
import android.content.Context;

public class ComponentDialog extends Dialog {

    public ComponentDialog(Context context) {
        super(context);
    }

    public ComponentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** The back-press dispatcher's fallback step: the dialog's own back handling. */
    public static void a(ComponentDialog dialog) {
        dialog.onBackPressedDefault();
    }

    private void onBackPressedDefault() {
        super.onBackPressed();
    }
}
