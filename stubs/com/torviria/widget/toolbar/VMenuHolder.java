// Stand-in for the maker's UI kit toolbar's menu holder (outside code that can't be had): it puts
// the menu row at the bar's end.
package com.torviria.widget.toolbar;

import android.view.Gravity;
import android.view.ViewGroup;
import androidx.appcompat.widget.Toolbar;

public class VMenuHolder {
    private final VMenuLayout menuLayout;

    public VMenuHolder(VToolbar toolbar) {
        menuLayout = new VMenuLayout(toolbar);
        toolbar.addView(menuLayout, new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
    }

    public VMenuLayout getMenuLayout() {
        return menuLayout;
    }
}
