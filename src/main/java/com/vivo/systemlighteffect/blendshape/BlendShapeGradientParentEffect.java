/*
 * Surface light effect that initialises its surface and blur node and zeroes the controller's
 * start and end levels. On events 1001 and 1002 it calls the host scheduler's request with 30
 * before the base handling.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class BlendShapeGradientParentEffect extends BaseSurfaceLightEffect {

    public BlendShapeGradientParentEffect(Context context) {
        super(context);
        initSurface();
        initBlurNode();
        setOnEndListener(() -> {
        });
        // The controller may still be null after init, hence the check.
        if (mController != null) {
            mController.setStartLevel(0);
            mController.setEndLevel(0);
        }
    }

    @Override
    public final void onEvent(int eventId) {
        if (eventId == 1001 || eventId == 1002) {
            mHost.scheduler.request(30);
        }
        super.onEvent(eventId);
    }
}
