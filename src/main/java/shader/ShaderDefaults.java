package shader;

import android.graphics.RuntimeShader;

/** Setters of named uniforms of the light-effect shaders. */
public final class ShaderDefaults {
    public static void applyBase(RuntimeShader shader) {
        shader.setFloatUniform("uAlpha", 1.0f);
    }

    public static void applyExtra(RuntimeShader shader) {
        shader.setFloatUniform("uGradientRatio", 1.0f);
    }
}
