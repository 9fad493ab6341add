/*
 * Hides the ambient light node with a given id on the AmbientLightEffect passed to accept. A node
 * with zero animation duration is made invisible and redrawn immediately. Otherwise the node's
 * appear animation is deactivated and removed from the node's animation group. A new hide
 * animation is then activated, added under the node's id and started, and a
 * HideAnimationEndListener wrapping the host's listener is stored on the node. In both cases, an
 * HDR ratio above 1 is reset on the node's paint. An unknown id only logs and closes the trace
 * section.
 */
package ambientlight;

import android.os.Trace;

import animation.AnimationGroup;
import animation.Observers;
import com.vivo.systemlighteffect.ambientlight.AmbientEffectNode;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.ambientlight.HideAnimationEndListener;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;

import java.util.function.Consumer;

public final class HideEffectConsumer implements Consumer {

    public final AmbientHost host;

    public final int effectId;

    public HideEffectConsumer(AmbientHost host, int effectId) {
        this.host = host;
        this.effectId = effectId;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object effect) {
        AmbientLightEffect ambientLightEffect = (AmbientLightEffect) effect;
        // The listener is built before the node lookup, so it is created even when the id has no
        // node and then goes unused.
        AnimationListener animationListener = new AnimationListener(this.host, ambientLightEffect);
        int effectId = this.effectId;
        LogTools.logInfo("AmbientLightEffect", "hideAmbientLightEffect effectId = " + effectId);
        Trace.beginSection("AmbientLightEffect.hideAmbientLightEffect");
        AmbientEffectNode ambientEffectNode = ambientLightEffect.nodes.get(effectId);
        if (ambientEffectNode != null) {
            // With no duration the shape is made invisible and redrawn at once, and no end
            // listener is attached.
            if (ambientEffectNode.animationDuration == 0) {
                ambientEffectNode.shape.visible = false;
                ambientLightEffect.refreshShape(ambientEffectNode.shape);
                ambientLightEffect.invalidateEffect();
            } else {
                Observers hideAnimation = ambientEffectNode.createHideAnimation();
                Observers appearAnimation = ambientEffectNode.appearAnimation;
                LogTools.logInfo("AmbientLightEffect", "effectId:" + ambientEffectNode.effectId
                        + " hideAnimation remove appearAnimation:" + appearAnimation.hashCode());
                // The appear animation is stopped and taken out of this id's group before the hide
                // animation is added, so the two do not run side by side in that group.
                appearAnimation.active = false;
                AnimationGroup animationGroup = ambientLightEffect.animator.groups.get(ambientEffectNode.effectId);
                if (animationGroup != null) {
                    animationGroup.animations.remove(appearAnimation);
                }
                hideAnimation.active = true;
                ambientLightEffect.addAnimation(ambientEffectNode.effectId, hideAnimation);
                ambientEffectNode.hideEndListener = new HideAnimationEndListener(ambientLightEffect,
                        animationListener, ambientEffectNode, hideAnimation);
                ambientLightEffect.startAnimation(ambientEffectNode.effectId);
            }
            // HDR painting on the node's paint is switched back to ratio 1 at once, even while a
            // hide animation is still running.
            if (ambientEffectNode.hdrRatio > 1.0F) {
                LogTools.setPaintHdrInfo(ambientEffectNode.paint, false, 1.0F);
            }
        }
        Trace.endSection();
    }
}
