/*
 * Static setters for the uniforms and child shaders of the light-effect RuntimeShaders. The float
 * setters write values by uniform name, and the two input setters bind other shaders for the
 * effect to sample.
 */
package shader;

import android.graphics.RuntimeShader;
import android.graphics.Shader;

/** Setters of named uniforms of the light-effect shaders. */
public final class ShaderUniforms {
    /**
     * ShaderDefaults.applyBase writes 1 to this same "uAlpha" uniform.
     */
    public static void setAlpha(RuntimeShader shader, float value) {
        shader.setFloatUniform("uAlpha", value);
    }

    /**
     * The array is passed to the shader as is, so its length has to fit what the shader declares
     * for "colors".
     */
    public static void setColors(RuntimeShader shader, float[] values) {
        shader.setFloatUniform("colors", values);
    }

    public static void setEnabledColorZW(RuntimeShader shader, float x, float y) {
        shader.setFloatUniform("uEnabledColorZW", x, y);
    }

    /**
     * Binds a child shader that the effect samples under the name "image".
     */
    public static void setImageShader(RuntimeShader shader, Shader image) {
        shader.setInputShader("image", image);
    }

    public static void setImageSize(RuntimeShader shader, float x, float y) {
        shader.setFloatUniform("uImageSize", x, y);
    }

    public static void setLevel(RuntimeShader shader, float value) {
        shader.setFloatUniform("uLevel", value);
    }

    /**
     * Binds a child shader that the effect samples under the name "source".
     */
    public static void setSourceShader(RuntimeShader shader, Shader source) {
        shader.setInputShader("source", source);
    }

    public static void setSourceSize(RuntimeShader shader, float x, float y) {
        shader.setFloatUniform("uSourceSize", x, y);
    }

    public static void setVerticalColorZW(RuntimeShader shader, float x, float y) {
        shader.setFloatUniform("uVerticalColorZW", x, y);
    }
}
