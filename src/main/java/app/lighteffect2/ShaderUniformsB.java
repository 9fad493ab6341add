/*
 * Each method writes one named float or x, y uniform on the given RuntimeShader. The name must be
 * declared in that shader's source. setCurveFlowPhase and setHighlightFlowPhase both write
 * uFlowPhase with a phase given outright, while FlowShader.advance adds to a phase that it keeps
 * itself. uHorCP1 is the name that FlowShader.setHorizonPoints also writes.
 */
package app.lighteffect2;

import android.graphics.RuntimeShader;

/** Setters of named uniforms of the light-effect shaders. */
public final class ShaderUniformsB {
    public static void setCurveFlowPhase(RuntimeShader shader, float value) {
        shader.setFloatUniform("uFlowPhase", value);
    }

    public static void setCurveHorizontalStart(RuntimeShader shader, float x, float y) {
        shader.setFloatUniform("uHorCP1", x, y);
    }

    public static void setFlowThickness(RuntimeShader shader, float value) {
        shader.setFloatUniform("uThickness", value);
    }

    public static void setGradientStrength(RuntimeShader shader, float value) {
        shader.setFloatUniform("uGradientStrength", value);
    }

    public static void setHighlightFlowPhase(RuntimeShader shader, float value) {
        shader.setFloatUniform("uFlowPhase", value);
    }

    public static void setHighlightHorizontalEnd(RuntimeShader shader, float x, float y) {
        shader.setFloatUniform("uHorCP2", x, y);
    }

    public static void setHighlightSweepStart(RuntimeShader shader, float x, float y) {
        shader.setFloatUniform("uSweepCP1", x, y);
    }

    public static void setPos(RuntimeShader shader, float value) {
        shader.setFloatUniform("uPos", value);
    }
}
