/*
 * A NestedScrollView that drags its first child sideways, with damping, while a finger moves, then
 * puts it back on release. At ACTION_DOWN, dispatchTouchEvent records the child's bounds. During
 * ACTION_MOVE it shifts the child by 35% of each horizontal step, and at ACTION_UP it lays the
 * child out at the saved bounds again. Every event then goes on to the normal scroll handling.
 * onFinishInflate must have found a child before any touch arrives.
 */
package com.vivo.ai.ime.setting.view.mechanicalskin;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class ZDampingNestedScrollView extends NestedScrollView {
    /**
     * The first child, set in onFinishInflate. Touch handling reads it directly, so it must be set
     * by then.
     */
    public View contentView;
    public int downX;
    public int lastX;
    public int currentX;
    public int deltaX;
    public int dampedDelta;
    /**
     * The child's bounds at the last ACTION_DOWN, restored at ACTION_UP.
     */
    private final Rect originalRect = new Rect();

    protected ZDampingNestedScrollView() {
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
        if (getChildCount() > 0) {
            View view = getChildAt(0);
            this.contentView = view;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            this.downX = (int) motionEvent.getX();
            this.lastX = this.downX;
            View view = this.contentView;
            this.originalRect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        } else if (action != MotionEvent.ACTION_MOVE) {
            if (action == MotionEvent.ACTION_UP) {
                // The child goes back to where it was at the press.
                this.contentView.layout(this.originalRect.left, this.originalRect.top, this.originalRect.right, this.originalRect.bottom);
            }
        } else {
            this.currentX = (int) motionEvent.getX();
            int delta = this.currentX - this.lastX;
            this.deltaX = delta;
            // For example, a 20 px step moves the child 7 px (20 × 0.35). The cast truncates
            // toward zero, so steps of 1 or 2 px in either direction move it 0 px.
            this.dampedDelta = (int) (((double) delta) * 0.35d);
            this.lastX = this.currentX;
            // Only steps of 1 to 199 px in either direction move the child, and only when the
            // finger is not back at its down x. Larger jumps are ignored.
            if (this.currentX != this.downX && Math.abs(this.deltaX) > 0 && Math.abs(this.deltaX) < 200) {
                View content = this.contentView;
                content.layout(content.getLeft() + this.dampedDelta, this.contentView.getTop(), this.contentView.getRight() + this.dampedDelta, this.contentView.getBottom());
            }
        }
        // The event is always passed on, so the scroll view's own scrolling keeps working
        // alongside the sideways shift.
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return super.onInterceptTouchEvent(motionEvent);
    }
}
