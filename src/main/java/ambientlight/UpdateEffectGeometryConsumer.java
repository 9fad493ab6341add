/*
 * Resizes and repositions the ambient light node with a given id, with placement depending on
 * shape type, then invalidates the effect. Circles (1) and ovals (4) take the size and are
 * positioned by their center. Rounded rectangles (2) are placed through updateRectPosition, with
 * half the width and half the height as the second pair. Type 3 also sets level 5, passes it to a
 * runtime shader when the node has one, and is placed by its top-left corner. Any other type is
 * only invalidated, and an unknown id causes nothing at all.
 */
package ambientlight;

import com.vivo.systemlighteffect.ambientlight.AmbientEffectNode;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;
import render.EffectRenderer;
import shader.RuntimeShaders;
import shader.ShaderTypes;
import shader.ShaderUniforms;

import java.util.function.Consumer;

public final class UpdateEffectGeometryConsumer implements Consumer {

    public final int effectId;

    public final float effectWidth;

    public final float effectHeight;

    public final float centerX;

    public final float centerY;

    public UpdateEffectGeometryConsumer(int effectId, float effectWidth, float effectHeight, float centerX,
            float centerY) {
        this.effectId = effectId;
        this.effectWidth = effectWidth;
        this.effectHeight = effectHeight;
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
            EffectRenderer.Shape shape = ambientEffectNode.shape;
            int shapeType = ambientEffectNode.shapeType;
            if (shapeType != 1) {
                if (shapeType == 2) {
                    ambientEffectNode.setSize(effectWidth, effectHeight);
                    // Half the requested size is passed: a 200 x 100 node centred at (300, 400)
                    // calls updateRectPosition(300, 400, 100, 50).
                    ambientEffectNode.updateRectPosition(centerX, centerY, effectWidth / 2.0F, effectHeight / 2.0F);
                } else if (shapeType == 3) {
                    ambientEffectNode.setSize(effectWidth, effectHeight);
                    // level is set to 5 whatever the input. Without a runtime shader it is only
                    // stored on the node.
                    ambientEffectNode.level = 5;
                    if (ShaderTypes.isRuntimeShader(ambientEffectNode.shader)) {
                        ShaderUniforms.setLevel(RuntimeShaders.asRuntimeShader(ambientEffectNode.shader),
                                ambientEffectNode.level);
                    }
                    // the shape is placed by its top-left corner
                    shape.setPosition(ambientEffectNode.left = centerX - ambientEffectNode.width / 2.0F,
                            ambientEffectNode.top = centerY - ambientEffectNode.height / 2.0F);
                } else if (shapeType == 4) {
                    ambientEffectNode.setSize(effectWidth, effectHeight);
                    shape.setPosition(centerX, centerY);
                }
            } else {
                ambientEffectNode.setSize(effectWidth, effectHeight);
                shape.setPosition(centerX, centerY);
            }
            // The redraw happens for every shape type, even when none of the branches above
            // matched.
            ambientLightEffect.invalidateEffect();
        }
    }
}
