/*
 * Updates the size, radius and center of the circle or oval ambient light node with the given id
 * on the AmbientLightEffect passed to accept, then invalidates the effect. Nodes of other shape
 * types are left unchanged but still trigger the invalidation; an unknown id triggers neither.
 * Unlike the other values, radius is not copied into a local or included in the log.
 */
package ambientlight;

import com.vivo.systemlighteffect.ambientlight.AmbientEffectNode;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;

import java.util.function.Consumer;

public final class UpdateSizePositionConsumer implements Consumer {

    public final int effectId;

    public final float effectWidth;

    public final float effectHeight;

    public final float radius;

    public final float centerX;

    public final float centerY;

    public UpdateSizePositionConsumer(int effectId, float effectWidth, float effectHeight, float radius, float centerX,
            float centerY) {
        this.effectId = effectId;
        this.effectWidth = effectWidth;
        this.effectHeight = effectHeight;
        this.radius = radius;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object effect) {
        AmbientLightEffect ambientLightEffect = (AmbientLightEffect) effect;
        int effectId = this.effectId;
        float effectWidth = this.effectWidth;
        float effectHeight = this.effectHeight;
        float centerX = this.centerX;
        float centerY = this.centerY;
        LogTools.logInfo("AmbientLightEffect", "updateAmbientLightSizeAndPosition" + effectId + ",effectWidth=" + effectWidth
                + ",effectHeight=" + effectHeight + ",centerX=" + centerX + ",centerY=" + centerY);
        AmbientEffectNode ambientEffectNode = ambientLightEffect.nodes.get(effectId);
        if (ambientEffectNode != null) {
            int shapeType = ambientEffectNode.shapeType;
            // only circles and ovals take a radius
            if (shapeType == 1 || shapeType == 4) {
                // A circle takes a width and height here as well as the radius, and all three come
                // from this one call.
                ambientEffectNode.setSize(effectWidth, effectHeight);
                ambientEffectNode.setRadius(this.radius);
                ambientEffectNode.shape.setPosition(centerX, centerY);
            }
            ambientLightEffect.invalidateEffect();
        }
    }
}
