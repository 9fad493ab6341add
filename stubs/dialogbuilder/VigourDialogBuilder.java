// Stand-in for the widget kit's builder for dialogs on older system versions (outside code that
// can't be had): the kit builder (a_2) that also keeps the platform AlertDialog.Builder and the
// custom parts the caller resets; the dialog itself comes from a_2.
package dialogbuilder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import com.torviria.widget.dialog.a_2;

public class VigourDialogBuilder extends a_2 {
    public AlertDialog.Builder alertBuilder;
    public CharSequence customTitle;
    public CharSequence customMessage;
    public View customContent;
    public DialogInterface.OnClickListener customListener;
    public boolean titleSet;
    public boolean messageSet;

    public VigourDialogBuilder(Context context, int theme) {
        super(context, theme);
    }
}
