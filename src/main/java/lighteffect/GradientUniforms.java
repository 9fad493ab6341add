package lighteffect;

import android.graphics.RuntimeShader;

/** Setters of named uniforms of the light-effect shaders. */
public final class GradientUniforms {
    public static void setGradientRatio(RuntimeShader shader, float value) {
        shader.setFloatUniform("uGradientRatio", value);
    }

    public static void setPositions(RuntimeShader shader, float[] values) {
        shader.setFloatUniform("positions", values);
    }
}
