// Stand-in for the older dialog builder of the maker's widget kit (outside code that can't be had):
// the same builder as a_2, with the older kit's public fields that callers reset before use (x: the
// platform builder on the kit's alert theme; A to D: its optional parts; y, z: its layout flags).
package d3;

import android.app.AlertDialog;
import android.content.Context;

public class e_2 extends com.torviria.widget.dialog.a_2 {
    public AlertDialog.Builder x;
    public Object A;
    public Object B;
    public Object C;
    public Object D;
    public boolean y;
    public boolean z;

    public e_2(Context context, int theme) {
        super(context, theme);
    }
}
