/*
 * Deprecated runtime shader whose source is the raw resource bubble_ambient_light, read into a
 * string when constructed.
 */
package app.lighteffect2;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.R;

import device.util.FileUtils;

@Deprecated
public final class BubbleAmbientLightShader extends RuntimeShader {
    public BubbleAmbientLightShader(Context context) {
        super(FileUtils.readRawResourceAsString(R.raw.bubble_ambient_light, context));
    }
}
