/*
 * A LinearLayoutManager, never reversed, whose smooth scroll to a position runs at a speed set per
 * screen density and stops with the target's start edge at the start of the list.
 */
package com.vivo.ai.ime.setting.view.mechanicalskin;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollLayoutManager extends LinearLayoutManager {
    public SmoothScrollLayoutManager(final Context context, int orientation) {
        super(context, orientation, false);
    }

    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView, final RecyclerView.State state,
                                       final int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel. At 480 dpi this is 150/480, about 0.31 ms per
                // pixel, so travel speed in physical distance is the same on every screen.
                return 150f / ((float) displayMetrics.densityDpi);
            }

            // Aligns the start of the target view with the start of the box.
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // snapPreference is ignored, so the target's start always lines up with the box
                // start. For example, a view starting at 300 in a box starting at 0 gives -300.
                return boxStart - viewStart;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
