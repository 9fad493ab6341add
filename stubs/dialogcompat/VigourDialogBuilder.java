// Stand-in for the widget kit's builder for dialogs on older system versions, as the split-and-choice
// panel names it (outside code that can't be had): the kit builder (a_2) that also keeps the
// platform AlertDialog.Builder and the parts the caller resets; the dialog itself comes from a_2.
package dialogcompat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import com.torviria.widget.dialog.a_2;

public class VigourDialogBuilder extends a_2 {
    public AlertDialog.Builder alertBuilder;
    public CharSequence titleText;
    public CharSequence messageText;
    public View contentView;
    public DialogInterface.OnClickListener buttonListener;
    public boolean showing;
    public boolean cancelable = true;

    public VigourDialogBuilder(Context context, int theme) {
        super(context, theme);
    }
}
