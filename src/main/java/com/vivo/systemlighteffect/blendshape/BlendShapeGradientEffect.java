/*
 * Surface light effect that sets up its surface and blur node and pins its controller's start and
 * end levels to 0. It draws all of its content into a layer composited with DST_OVER, so the
 * content lands behind whatever the canvas already holds.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class BlendShapeGradientEffect extends BaseSurfaceLightEffect {
    public final Paint blendPaint = new Paint();

    public BlendShapeGradientEffect(Context context) {
        super(context);
        initSurface();
        initBlurNode();
        setOnEndListener(() -> {
        });
        if (mController != null) {
            mController.setStartLevel(0);
            mController.setEndLevel(0);
        }
        blendPaint.setBlendMode(BlendMode.DST_OVER);
    }

    @Override
    public final void onEvent(int eventId) {
        // On event 1001 or 1002 it first calls the host scheduler's request with 30, then passes
        // the event to the base handling.
        if (eventId == 1001 || eventId == 1002) {
            mHost.scheduler.request(30);
        }
        super.onEvent(eventId);
    }

    @Override
    public final void draw(Canvas canvas) {
        // The layer spans the whole canvas; restore() merges it back through blendPaint's DST_OVER
        // mode.
        canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), blendPaint);
        super.draw(canvas);
        canvas.restore();
    }
}
