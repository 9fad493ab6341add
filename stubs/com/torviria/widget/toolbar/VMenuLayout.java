// Stand-in for the menu row of the maker's UI kit toolbar (outside code that can't be had): a row
// of text items at the bar's end, made with the kit's creatMenuItem and found by item id.
package com.torviria.widget.toolbar;

import android.view.View;
import android.widget.LinearLayout;

public class VMenuLayout extends LinearLayout {
    private final VToolbar toolbar;

    public VMenuLayout(VToolbar toolbar) {
        super(toolbar.getContext());
        this.toolbar = toolbar;
    }

    /** Adds an item at [order] (or last) with its id, title and the kit's UI mode. */
    public VMenuItem creatMenuItem(int order, int itemId, CharSequence title, int uiMode) {
        VMenuItem item = new VMenuItem(toolbar, itemId, title, uiMode);
        addView(item.getVMenuView(), Math.min(order, getChildCount()));
        return item;
    }

    /** The item with [itemId] in the row, or null. */
    public VMenuItem findItem(int itemId) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() instanceof VMenuItem && ((VMenuItem) child.getTag()).getItemId() == itemId) {
                return (VMenuItem) child.getTag();
            }
        }
        return null;
    }
}
