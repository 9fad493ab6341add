// Stand-in for an item of the maker's UI kit toolbar menu (outside code that can't be had): a text
// view in the bar's menu row; a click is told to the bar's menu listener as the item's MenuItem.
package com.torviria.widget.toolbar;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

public class VMenuItem {
    private final int itemId;
    private final MenuItem menuItem;
    private final TextView view;
    private int uiMode;

    VMenuItem(VToolbar toolbar, int itemId, CharSequence title, int uiMode) {
        this.itemId = itemId;
        this.uiMode = uiMode;
        menuItem = toolbar.getMenu().add(Menu.NONE, itemId, Menu.NONE, title).setVisible(false);
        view = new TextView(toolbar.getContext());
        view.setText(title);
        view.setTag(this);
        view.setOnClickListener(v -> toolbar.onMenuItemClicked(menuItem));
    }

    public int getItemId() {
        return itemId;
    }

    public int getMenuViewUIMode() {
        return uiMode;
    }

    public void setMenuViewUIMode(int uiMode) {
        this.uiMode = uiMode;
    }

    public void setTitle(CharSequence title) {
        menuItem.setTitle(title);
        view.setText(title);
    }

    public void setIcon(Drawable icon) {
        menuItem.setIcon(icon);
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
    }

    public void setContentDescriptionCompat(CharSequence description) {
        view.setContentDescription(description);
    }

    public TextView getVMenuView() {
        return view;
    }

    public void setIconTintListCompat(ColorStateList tint, PorterDuff.Mode mode) {
        view.setCompoundDrawableTintList(tint);
        view.setCompoundDrawableTintMode(mode);
    }

    public void setTextTintListCompat(ColorStateList tint) {
        view.setTextColor(tint);
    }

    /** Whether the tint follows the system colour; this host has none, so the set tint stays. */
    public void setCustomMenuTintFolllowSystemColor(boolean follow) {
    }
}
