/*
 * Each method writes one uniform by name on the given shader, either as one float or as an x, y
 * pair. RuntimeShader rejects a name or size that the shader source does not declare.
 * setCurveHeightOffset and setFlowHeightOffset both write uHeightOffset, so they differ only in
 * which shader the caller passes.
 */
package app.lighteffect2;

import android.graphics.RuntimeShader;

/** Setters of named uniforms of the light-effect shaders. */
public final class ShaderUniformsA {
    public static void setCurveHeightOffset(RuntimeShader shader, float value) {
        shader.setFloatUniform("uHeightOffset", value);
    }

    public static void setCurveVerticalEnd(RuntimeShader shader, float x, float y) {
        shader.setFloatUniform("uVerCP2", x, y);
    }

    public static void setFlowControlEnd(RuntimeShader shader, float x, float y) {
        shader.setFloatUniform("uCP2", x, y);
    }

    public static void setFlowHeightOffset(RuntimeShader shader, float value) {
        shader.setFloatUniform("uHeightOffset", value);
    }

    public static void setFlowStrokeWidth(RuntimeShader shader, float value) {
        shader.setFloatUniform("uStrokeWidth", value);
    }

    public static void setHighlightAlpha(RuntimeShader shader, float value) {
        shader.setFloatUniform("uHlAlpha", value);
    }

    public static void setHighlightWidth(RuntimeShader shader, float value) {
        shader.setFloatUniform("uHlWidthRatio", value);
    }
}
