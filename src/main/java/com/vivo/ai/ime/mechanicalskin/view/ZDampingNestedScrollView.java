/*
 * Nested scroll view that slides its first child sideways with damping during a drag and snaps it
 * back on release. dispatchTouchEvent saves the child's bounds on down, shifts the child by a
 * fraction of each move, and restores the bounds on up. onFinishInflate must find a child before
 * touches arrive.
 */
package com.vivo.ai.ime.mechanicalskin.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class ZDampingNestedScrollView extends NestedScrollView {
    public int currentX, downX, lastX, deltaX, dampedDeltaX;
    public View contentView;
    private final Rect originalRect = new Rect();

    protected ZDampingNestedScrollView(){
        super(null);
    }

    public ZDampingNestedScrollView(Context context) {
        super(context);
    }

    public ZDampingNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if(getChildCount()>0){
            contentView=getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                lastX = downX;
                // ACTION_UP restores these bounds, so each gesture starts from the current resting
                // position.
                originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
                break;

            case MotionEvent.ACTION_MOVE:
                currentX = (int) ev.getX();
                deltaX = currentX - lastX;
                // damp the horizontal drag of the content view
                dampedDeltaX = (int) (deltaX * 0.35);
                lastX = currentX;

                // Steps of zero, or of 200 pixels or more, leave the child alone. A 20-pixel step
                // shifts it by 7. A step of -10 gives -3.5, which truncates to -3.
                if (currentX != downX && Math.abs(deltaX) > 0 && Math.abs(deltaX) < 200) {
                    contentView.layout(contentView.getLeft() + dampedDeltaX, contentView.getTop(), contentView.getRight() + dampedDeltaX, contentView.getBottom());
                }

                break;

            case MotionEvent.ACTION_UP:
                contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
                break;
        }
        // Every event still reaches the parent class, so normal vertical scrolling runs alongside
        // the sideways shift.
        return super.dispatchTouchEvent(ev);
    }
}
