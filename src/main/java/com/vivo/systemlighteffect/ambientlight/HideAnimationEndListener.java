package com.vivo.systemlighteffect.ambientlight;

import animation.AnimationGroup;
import animation.Observers;

/**
 * End of a node's hide animation: the animation leaves the node's group, the effect redraws and
 * the given listener is told.
 */
public final class HideAnimationEndListener implements Observers.EndListener {
    public final AmbientLightEffect effect;
    public final Observers.EndListener next;
    public final AmbientEffectNode node;
    public final Observers hideAnimation;

    public HideAnimationEndListener(AmbientLightEffect effect, Observers.EndListener next, AmbientEffectNode node, Observers hideAnimation) {
        this.effect = effect;
        this.next = next;
        this.node = node;
        this.hideAnimation = hideAnimation;
    }

    @Override
    public void onEnd() {
        hideAnimation.active = false;
        AnimationGroup group = effect.animator.groups.get(node.effectId);
        if (group != null) group.animations.remove(hideAnimation);
        effect.invalidateEffect();
        if (next != null) next.onEnd();
    }
}
