package flow;

import android.graphics.Path;

import animation.Observers;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowGradientEffect;

/**
 * Rebuilds the gradient glow's outlines from a new shape (the outer one along the edge, the inner
 * one inset by a third of the corner radius); as the endless 2000 runs, redraws every frame.
 */
public final class FlowChangeListener implements BaseLightEffect.OnShapeChangedListener, Observers.Observer {
    public final FullFlowOuterGrowGradientEffect effect;

    public FlowChangeListener(FullFlowOuterGrowGradientEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onShapeChanged(float left, float top, float width, float height) {
        float r = effect.cornerRadius;
        effect.outerPath.reset();
        effect.outerPath.addRoundRect(left, top, left + width, top + height, r, r, Path.Direction.CW);
        float inset = r / 3f;
        effect.innerPath.reset();
        effect.innerPath.addRoundRect(left + inset, top + inset, left + width - inset, top + height - inset,
                r - inset, r - inset, Path.Direction.CW);
        effect.invalidateEffect();
    }

    @Override
    public void onFrame(int frameDurationMillis) {
        effect.invalidateEffect();
    }
}
