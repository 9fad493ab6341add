package app.lighteffect2;

import android.content.Context;
import android.graphics.Color;

import com.vivo.systemlighteffect.R;

import effect.EffectShaderBase;

/** Shader that fills a flow area along the effect's edge. */
public final class AreaShader extends EffectShaderBase {
    public AreaShader(Context context) {
        super(context, R.raw.area_shader);
    }

    public AreaShader(Context context, int shaderResId) {
        super(context, shaderResId);
    }

    /** The area's colour, as a packed ARGB int. */
    public void setColor(int color) {
        setFloatUniform("uColor", Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, Color.alpha(color) / 255f);
    }
}
