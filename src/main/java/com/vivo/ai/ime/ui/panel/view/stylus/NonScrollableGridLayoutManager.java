/*
 * Grid layout manager that refuses vertical scrolling, so drags never scroll the grid and its rows
 * stay in place.
 */
package com.vivo.ai.ime.ui.panel.view.stylus;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public final class NonScrollableGridLayoutManager extends GridLayoutManager {
    public NonScrollableGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
