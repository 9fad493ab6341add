/*
 * Forwards touch events from the full-screen handwriting view into its FullHwContainer after
 * shifting each event's y coordinate. When the container has no handwriteView, the event is
 * dropped.
 */
package com.vivo.ai.ime.handwrite.generalhandwrite.view;

import android.view.MotionEvent;

import ime.config.ImeConfig;
import ime.config2.ImeViewManagerApi;

import app.util2.LogUtil2;

public final class FullHwTouchAdapter implements BaseHwView.TouchCallback {
    public final FullHwContainer container;

    public FullHwTouchAdapter(FullHwContainer container) {
        this.container = container;
    }

    @Override
    public final void forwardTouchEvent(MotionEvent event) {
        FullHwContainer target = this.container;
        if (target.handwriteView != null) {
            ImeConfig config = ImeViewManagerApi.Provider.Holder.lazyInstance.getValue().getConfig();
            // The y coordinate drops by the view's height and rises by the configured available
            // width. For example, getY 100, height 600 and available width 500 give an eventY of
            // 0. The event is changed in place before it is dispatched.
            float eventY = event.getY() - target.handwriteView.getHeight() + config.getAvailableWidth();
            LogUtil2.logInfo("FullHwContainer", " HandWriteSkbContainer onTouchEvent action = " + event.getAction() + ",  eventY  = " + eventY + ",  getY = " + event.getY());
            event.setLocation(event.getX(), eventY);
            target.dispatchTouchEvent(event);
        }
    }

}
