package com.vivo.penengine.engine.draw;

import com.vivo.doodle.engine.entity.Pen;

/**
 * What a drawing canvas tells its helpers: the pen that draws now, and whether it renders only its
 * visible part (local render mode, where points are given relative to that part).
 */
public class CanvasInfo {
    private final Pen currentPen;
    private final boolean localRenderMode;

    public CanvasInfo(Pen currentPen, boolean localRenderMode) {
        this.currentPen = currentPen;
        this.localRenderMode = localRenderMode;
    }

    public Pen getCurrentPen() {
        return currentPen;
    }

    public boolean isLocalRenderMode() {
        return localRenderMode;
    }
}
