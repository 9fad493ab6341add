package render;

import android.graphics.RuntimeShader;

/** Stand-in for the light-effect library's texture shader: a runtime shader from AGSL source. */
public class TextureShader extends RuntimeShader {
    public TextureShader(String source) {
        super(source);
    }
}
