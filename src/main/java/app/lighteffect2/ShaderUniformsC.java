/*
 * Each method sets one value by name on the shader it is given: RuntimeShader uniforms as a float
 * or as an x, y pair. setCurveVerticalStart and setHighlightVerticalEnd write the two vertical
 * control points, uVerCP1 and uVerCP2, and setHighlightHeightOffset shares uHeightOffset with
 * other setters.
 */
package app.lighteffect2;

import android.graphics.BitmapShader;
import android.graphics.RuntimeShader;

/** Setters of named uniforms of the light-effect shaders. */
public final class ShaderUniformsC {
    public static void setAlpha(RuntimeShader shader, float value) {
        shader.setFloatUniform("uAlpha", value);
    }

    public static void setCurveSweepEnd(RuntimeShader shader, float x, float y) {
        shader.setFloatUniform("uSweepCP2", x, y);
    }

    public static void setCurveVerticalStart(RuntimeShader shader, float x, float y) {
        shader.setFloatUniform("uVerCP1", x, y);
    }

    public static void setHighlightHeightOffset(RuntimeShader shader, float value) {
        shader.setFloatUniform("uHeightOffset", value);
    }

    public static void setHighlightHorizontalStart(RuntimeShader shader, float x, float y) {
        shader.setFloatUniform("uHorCP1", x, y);
    }

    public static void setHighlightVerticalEnd(RuntimeShader shader, float x, float y) {
        shader.setFloatUniform("uVerCP2", x, y);
    }

    public static void setTime(RuntimeShader shader, float value) {
        shader.setFloatUniform("uTime", value);
    }

    /**
     * Linear filtering blends neighbouring texels when the bitmap is sampled between pixels, which
     * smooths it when it is scaled.
     */
    public static void setFilterModeLinear(BitmapShader shader) {
        shader.setFilterMode(BitmapShader.FILTER_MODE_LINEAR);
    }
}
