/*
 * Casts a plain Shader to RuntimeShader and sets its progress and size uniforms.
 */
package shader;

import android.graphics.RuntimeShader;
import android.graphics.Shader;

/** Setters of named uniforms of the light-effect shaders. */
public final class RuntimeShaders {
    /**
     * Any other shader type makes this throw ClassCastException; ShaderTypes.isRuntimeShader
     * checks the type first.
     */
    public static RuntimeShader asRuntimeShader(Shader shader) {
        return (RuntimeShader) shader;
    }

    public static void setProgress(RuntimeShader shader, float value) {
        shader.setFloatUniform("uProgress", value);
    }

    public static void setSize(RuntimeShader shader, float x, float y) {
        shader.setFloatUniform("uSize", x, y);
    }
}
