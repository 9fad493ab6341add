package app.callbacks;

import android.graphics.RuntimeShader;

import app.lighteffect2.AreaShader;
import app.lighteffect2.BubbleAmbientLightShader;
import app.lighteffect2.ColorPlateEffect;
import app.lighteffect2.WaveScanEffect;

/**
 * Setters of the light-effect shaders' array and size uniforms, and the mesh warp's shader. Like
 * ShaderUniformSetter, each uniform name must be declared in that shader's source.
 */
public final class EffectArraySetters {
    private EffectArraySetters() {
    }

    /** The colour plate's ball centres, x and y for each ball. */
    public static void setBallPositions(ColorPlateEffect effect, float[] positions) {
        effect.setFloatUniform("uBallPositions", positions);
    }

    /** The colour plate's ball colours, r, g and b for each ball. */
    public static void setBallColors(ColorPlateEffect effect, float[] colors) {
        effect.setFloatUniform("uBallColors", colors);
    }

    public static void setStrokeWidth(WaveScanEffect effect, float width) {
        effect.setFloatUniform("uStrokeWidth", width);
    }

    public static void setMaskSize(WaveScanEffect effect, float size) {
        effect.setFloatUniform("uMaskSize", size);
    }

    /** The bubble starts from a point. */
    public static void setStartRadius(BubbleAmbientLightShader effect) {
        effect.setFloatUniform("startRadius", 0.0F);
    }

    public static void setGradientTop(AreaShader effect, float top) {
        effect.setFloatUniform("uGradientTop", top);
    }

    /**
     * The mesh warp's shader: the image, looked up at each vertex's texture coordinates. The caller
     * sets image, uImageSize, uProgress and uResolution.
     */
    public static RuntimeShader createShader() {
        return new RuntimeShader("uniform shader image;\nuniform float2 uImageSize;\nuniform float uProgress;\n"
                + "uniform float2 uResolution;\n\nhalf4 main(float2 fragCoord) {\n    return image.eval(fragCoord);\n}\n");
    }
}
