package shader;

import android.graphics.RuntimeShader;

/** Setters of named uniforms of the light-effect shaders. */
public final class GradientStartUniform {
    public static void setStart(RuntimeShader shader, float value) {
        shader.setFloatUniform("uGradientStart", value);
    }
}
