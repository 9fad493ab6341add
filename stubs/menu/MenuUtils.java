// Stand-in for the maker's UI kit menu helpers (outside code that can't be had): the check of a
// menu item's UI mode and the look-up of an item in a toolbar's menu row.
package menu;

import com.torviria.widget.toolbar.VMenuItem;
import com.torviria.widget.toolbar.VMenuLayout;

public final class MenuUtils {
    private MenuUtils() {
    }

    /** The kit's item modes are 0 to 4; the flag is the kit's own (it changes nothing here). */
    public static boolean isValidUiMode(int uiMode, boolean flag) {
        return uiMode >= 0 && uiMode <= 4;
    }

    public static VMenuItem findMenuItem(VMenuLayout layout, int itemId) {
        return layout.findItem(itemId);
    }
}
