package panel;

import android.graphics.Path;

import animation.Observers;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowPathEffect;

/**
 * Rebuilds the path glow's outlines from a new shape (pathA along the edge, pathB inset by a third
 * of the corner radius); as the endless 2000 runs, redraws every frame.
 */
public final class ShapeChangeCallback implements BaseLightEffect.OnShapeChangedListener, Observers.Observer {
    public final FullFlowOuterGrowPathEffect effect;

    public ShapeChangeCallback(FullFlowOuterGrowPathEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onShapeChanged(float left, float top, float width, float height) {
        float r = effect.cornerRadius;
        effect.pathA.reset();
        effect.pathA.addRoundRect(left, top, left + width, top + height, r, r, Path.Direction.CW);
        float inset = r / 3f;
        effect.pathB.reset();
        effect.pathB.addRoundRect(left + inset, top + inset, left + width - inset, top + height - inset,
                r - inset, r - inset, Path.Direction.CW);
        effect.invalidateEffect();
    }

    @Override
    public void onFrame(int frameDurationMillis) {
        effect.invalidateEffect();
    }
}
