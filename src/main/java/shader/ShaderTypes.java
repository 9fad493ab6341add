package shader;

import android.graphics.RuntimeShader;
import android.graphics.Shader;

/** Setters of named uniforms of the light-effect shaders. */
public final class ShaderTypes {
    public static boolean isRuntimeShader(Shader shader) {
        return shader instanceof RuntimeShader;
    }
}
