package effect;

import android.content.Context;
import android.graphics.RuntimeShader;

import device.util.FileUtils;

/** A runtime shader whose AGSL source is a raw resource of the effect library. */
public class EffectShaderBase extends RuntimeShader {
    public final Context context;

    public EffectShaderBase(Context context, int shaderResId) {
        super(FileUtils.readRawResourceAsString(shaderResId, context));
        this.context = context;
    }
}
