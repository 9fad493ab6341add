// Stand-in for an item of the device maker's linear menu widget (its UI kit, not served
// anywhere): an icon, an id and a title, with checked and enabled states; sorted by order.
package menu;

import android.graphics.drawable.Drawable;

public class LinearMenuItem {
    public Drawable icon;
    public int itemId;
    public int order;
    public String title;
    private boolean checked;
    private boolean enabled = true;

    public LinearMenuItem(Drawable icon, int itemId, String title) {
        this.icon = icon;
        this.itemId = itemId;
        this.order = itemId;
        this.title = title;
    }

    public int getItemId() {
        return itemId;
    }

    public int getOrder() {
        return order;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Enables or disables the item (the widget's short name for setEnabled). */
    public void h(boolean enabled) {
        setEnabled(enabled);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
