package lighteffect;

import android.graphics.RuntimeShader;

/** Setters of named uniforms of the light-effect shaders. */
public final class ColorUniforms {
    public static void setColor(RuntimeShader shader, float r, float g, float b, float a) {
        shader.setFloatUniform("uColor", r, g, b, a);
    }

    public static void setRatio(RuntimeShader shader, float value) {
        shader.setFloatUniform("uRatio", value);
    }
}
