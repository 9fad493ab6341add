// Stand-in for the maker's toolbar kit (outside code that can't be had): the toolbar view inside
// its toolbar, a plain Toolbar here, and the listener told of a tap on one of its menu items.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;

public class VToolbarInternal extends android.widget.Toolbar {
    /** Told of a tap on a menu item; true when the tap is consumed. */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    public VToolbarInternal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
