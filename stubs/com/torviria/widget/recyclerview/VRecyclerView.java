package com.torviria.widget.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** Stand-in for the UI kit's recycler view: a plain RecyclerView. */
public class VRecyclerView extends RecyclerView {
    /** Padding of the kit's fast scroller (the stand-in draws none). */
    public Rect vFastSCrollerPadding = new Rect();

    public VRecyclerView(Context context) {
        super(context);
    }

    public VRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
