/*
 * Keeps the vibrancy effect's outline in step with its shape: each shape change rebuilds pathA as
 * a rounded rectangle, copies it into pathB and asks the effect to redraw.
 */
package panel;

import android.graphics.Path;

import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowVibrancyEffect;

/** Rebuilds the vibrancy glow's outline (pathA, and pathB as its copy) from a new shape. */
public final class ShapeSyncCallback implements BaseLightEffect.OnShapeChangedListener {
    public final FullFlowOuterGrowVibrancyEffect effect;

    public ShapeSyncCallback(FullFlowOuterGrowVibrancyEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onShapeChanged(float left, float top, float width, float height) {
        float r = effect.cornerRadius;
        // addRoundRect appends to a path, so the reset keeps the previous outline from staying in
        // it.
        effect.pathA.reset();
        effect.pathA.addRoundRect(left, top, left + width, top + height, r, r, Path.Direction.CW);
        effect.pathB.set(effect.pathA);
        effect.invalidateEffect();
    }
}
