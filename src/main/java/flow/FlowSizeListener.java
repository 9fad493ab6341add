package flow;

import animation.Observers;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowGradientEffect;

/**
 * Kind 0 ends the gradient glow's disappear animation (1002): its progress goes back to 0. Kind 1
 * is the effect's update listener: a new shape rebuilds the outlines.
 */
public final class FlowSizeListener implements Observers.EndListener, BaseLightEffect.OnShapeChangedListener {
    public final FullFlowOuterGrowGradientEffect effect;
    public final int kind;

    public FlowSizeListener(FullFlowOuterGrowGradientEffect effect, int kind) {
        this.effect = effect;
        this.kind = kind;
    }

    @Override
    public void onEnd() {
        if (kind == 0) effect.progress = 0f;
    }

    @Override
    public void onShapeChanged(float left, float top, float width, float height) {
        if (kind == 1) new FlowChangeListener(effect).onShapeChanged(left, top, width, height);
    }
}
