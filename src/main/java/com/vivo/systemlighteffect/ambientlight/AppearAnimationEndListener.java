package com.vivo.systemlighteffect.ambientlight;

import animation.Observers;

/** End of a node's appear animation: the node is fully shown and the effect redraws. */
public final class AppearAnimationEndListener implements Observers.EndListener {
    public final AmbientLightEffect effect;
    public final AmbientEffectNode node;

    public AppearAnimationEndListener(AmbientLightEffect effect, AmbientEffectNode node) {
        this.effect = effect;
        this.node = node;
    }

    @Override
    public void onEnd() {
        node.appearProgress = 1f;
        node.appearAnimation.active = false;
        effect.invalidateEffect();
    }
}
