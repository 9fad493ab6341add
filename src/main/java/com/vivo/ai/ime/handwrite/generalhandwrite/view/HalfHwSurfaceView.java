/*
 * Draws the half-screen handwriting strokes on top of BaseHwView and reacts to its status changes
 * by resetting or by scheduling the long-press handler. Its own touch events are returned to the
 * HalfHwContainer set as its touch listener, which then decides whether writing starts.
 */
package com.vivo.ai.ime.handwrite.generalhandwrite.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;

import app.threading.LongPressHandler;
import app.util2.LogUtil2;
import app.handwrite.halfkey.HwStatus;
import ime.present.ImeController;
import ime.present.ImeView;
import touch.TouchEventListener;

import java.util.ArrayList;

public class HalfHwSurfaceView extends BaseHwView {
    public TouchEventListener touchEventListener;

    public HalfHwSurfaceView(Context context, int hwSkbType, BaseHwView.HwCallback hwViewConfig) {
        super(context, hwSkbType, hwViewConfig);
    }

    @Override
    public final void onStatusChanged(int newStatus) {
        super.onStatusChanged(newStatus);
        ArrayList logList = LogUtil2.logList;
        if (newStatus == 1) {
            reset();
        } else if (newStatus == 0) {
            HwStatus status = this.hwStatus;
            if (status.state == 4) {
                int[] counts = status.counts;
                counts[3]++;
                counts[4]++;
            }
            if (this.state == 2) {
                reset();
            } else {
                LongPressHandler longPress = this.longPressHandler;
                longPress.delayMillis = 50;
                longPress.schedule(1);
            }
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        ArrayList logList = LogUtil2.logList;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(MotionEvent event) {

        ImeView imView = ImeController.Provider.Holder.INSTANCE.getImeView();
        if (imView == null) {
            return false;
        }
        if (imView.isLandscape()) {
            return false;
        }
        return ((HalfHwContainer) touchEventListener).onTouchEvent(event);
    }

    /** Lays the surface out again after the panel's size changed; redraw draws it again at once. */
    public void refreshParams(boolean redraw) {
        requestLayout();
        if (redraw) {
            invalidate();
        }
    }

    public void setTouchEventListener(TouchEventListener touchEventListener) {
        this.touchEventListener = touchEventListener;
    }

}
