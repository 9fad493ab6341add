/*
 * Applies colors, per-color alphas and gradient stops to the ambient light node with the given id,
 * in a way that depends on the node's shape type. accept requires all three arrays to be non-null,
 * equal in length and at most 10 long; otherwise it logs and leaves the node unchanged. It then
 * records the largest alpha and the stops on the node. A circle gets a single paint color, an oval
 * gets a clamped radial gradient centred on its shape, and any other type gets normalised RGBA
 * components passed to a runtime shader. For every accepted input, applyColors then runs with the
 * node's animation duration.
 */
package ambientlight;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.vivo.systemlighteffect.ambientlight.AmbientEffectNode;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;
import render.EffectRenderer;
import shader.RuntimeShaders;
import shader.ShaderTypes;

import java.util.Arrays;
import java.util.function.Consumer;

public final class SetColorsConsumer implements Consumer {

    public final int effectId;

    public final int[] colors;

    public final float[] alphas;

    /**
     * accept assigns this array to the node by reference, so a caller that changes it afterwards
     * also changes the node's stops.
     */
    public final float[] gradientPositions;

    public SetColorsConsumer(int effectId, int[] colors, float[] alphas, float[] gradientPositions) {
        this.effectId = effectId;
        this.colors = colors;
        this.alphas = alphas;
        this.gradientPositions = gradientPositions;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object effect) {
        AmbientLightEffect ambientLightEffect = (AmbientLightEffect) effect;
        int effectId = this.effectId;
        int[] colors = this.colors;
        float[] alphas = this.alphas;
        float[] gradientPositions = this.gradientPositions;
        LogTools.logInfo("AmbientLightEffect", "setColors effectId=" + effectId + " colors=" + Arrays.toString(colors)
                + " alphas=" + Arrays.toString(alphas) + " gradientPositions=" + Arrays.toString(gradientPositions));
        AmbientEffectNode ambientEffectNode = ambientLightEffect.nodes.get(effectId);
        if (ambientEffectNode != null) {
            // All three lengths must match exactly. For example, 3 colors and 3 alphas with only 2
            // stops are rejected as a whole with an effect-info log, and the node stays unchanged.
            if (colors != null && alphas != null && gradientPositions != null && colors.length == alphas.length
                    && gradientPositions.length == alphas.length) {
                // More than 10 colors are rejected after the length check, again without touching
                // the node.
                if (colors.length > 10) {
                    LogTools.logEffectInfo("AmbientEffectNode", "setColorsAndAlphas colors \u957f\u5ea6\u8d85\u8fc710");
                } else {
                    LogTools.logInfo("AmbientEffectNode", "setColors colors=" + Arrays.toString(colors) + " alphas="
                            + Arrays.toString(alphas) + " gradientPositions=" + Arrays.toString(gradientPositions));
                    if (alphas.length > 0) {
                        // maxAlpha becomes the largest alpha: alphas {0.2, 0.8, 0.5} give 0.8.
                        // With empty arrays the previous maxAlpha is kept.
                        ambientEffectNode.maxAlpha = alphas[0];
                        for (int i = 1; i < alphas.length; i++) {
                            if (ambientEffectNode.maxAlpha < alphas[i]) {
                                ambientEffectNode.maxAlpha = alphas[i];
                            }
                        }
                    }
                    ambientEffectNode.gradientPositions = gradientPositions;
                    Paint paint = ambientEffectNode.paint;
                    int shapeType = ambientEffectNode.shapeType;
                    // 1: circle, 4: oval, otherwise the colors go to the runtime shader
                    if (shapeType == 1) {
                        // A circle paints one solid color, the first; the other entries and the
                        // alphas never reach the paint on this path.
                        // An empty array leaves the paint as it was.
                        if (colors.length > 0) {
                            paint.setColor(colors[0]);
                        }
                    } else if (shapeType == 4 && colors.length == 0) {
                        // An empty array leaves the oval gradient as it was.
                    } else if (shapeType == 4) {
                        ambientEffectNode.gradientColors = new int[colors.length];
                        for (int i = 0; i < colors.length; i++) {
                            // Each gradient color keeps the input's RGB and takes its alpha from
                            // alphas, scaled to 0..255 and truncated: alpha 0.5 gives 127. Any
                            // alpha already in the input color is dropped.
                            ambientEffectNode.gradientColors[i] = Color.argb((int) (alphas[i] * 255.0F),
                                    Color.red(colors[i]), Color.green(colors[i]), Color.blue(colors[i]));
                        }
                        ambientEffectNode.startColor = colors[0];
                        ambientEffectNode.endColor = colors[colors.length - 1];
                        EffectRenderer.Shape shape = ambientEffectNode.shape;
                        // The gradient is rebuilt from the shape's current center and the node's
                        // radius, so it reflects the geometry at the moment colors are set. The
                        // shader is both stored on the node and set on the paint. RadialGradient
                        // needs at least two colors and a positive radius.
                        paint.setShader(ambientEffectNode.shader = new RadialGradient(shape.centerX, shape.centerY,
                                ambientEffectNode.radius, ambientEffectNode.gradientColors, gradientPositions,
                                Shader.TileMode.CLAMP));
                    } else {
                        ambientEffectNode.colorComponents = new float[colors.length][];
                        for (int i = 0; i < colors.length; i++) {
                            // Components are normalised to 0..1. For example, color 0xFF8000 with
                            // alpha 0.5 becomes {1.0, 0.502, 0.0, 0.5}; the alpha is used as
                            // given.
                            ambientEffectNode.colorComponents[i] = new float[]{Color.red(colors[i]) / 255.0F,
                                    Color.green(colors[i]) / 255.0F, Color.blue(colors[i]) / 255.0F, alphas[i]};
                        }
                        // If the node's shader is not a runtime shader, the components are only
                        // stored on the node.
                        if (ShaderTypes.isRuntimeShader(ambientEffectNode.shader)) {
                            ambientEffectNode.updateRuntimeShader(RuntimeShaders.asRuntimeShader(ambientEffectNode.shader));
                        }
                    }
                    // This runs for every shape type once the arrays are accepted, including when
                    // an empty array left the paint or gradient unchanged.
                    ambientEffectNode.applyColors(ambientEffectNode.animationDuration);
                }
            } else {
                LogTools.logEffectInfo("AmbientEffectNode",
                        "setColorsAndAlphas colors or alphas is null \u6216\u8005\u6570\u7ec4\u957f\u5ea6\u4e0d\u4e00\u81f4");
            }
        }
    }
}
