// Stand-in for the maker's component library popup menu item (not served by any registry): a title
// with an icon shown at its end.
package popup;

import android.graphics.drawable.Drawable;

public class PopupWindowMenuItem2WithEndFixedIcon {
    private final CharSequence title;
    private Drawable icon;

    public PopupWindowMenuItem2WithEndFixedIcon(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
