package com.torviria.widget.sideslip;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the UI kit's slide-to-select recycler view: a plain RecyclerView that keeps the
 * selection manager (M) and selection listener (L) that its adapters hand it.
 */
public class SlipRecyclerView extends RecyclerView {
    public Object M;
    public Object L;

    public SlipRecyclerView(Context context) {
        super(context);
    }

    public SlipRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
