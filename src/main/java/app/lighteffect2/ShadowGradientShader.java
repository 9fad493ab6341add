/*
 * Runtime shader loaded from a raw resource: type 1 picks flow_full_random_shadow, and every other
 * type value picks circle_gradient.
 */
package app.lighteffect2;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.R;

import device.util.FileUtils;

public final class ShadowGradientShader extends RuntimeShader {

    public ShadowGradientShader(Context context, int type) {
        super(FileUtils.readRawResourceAsString(
                type == 1 ? R.raw.flow_full_random_shadow : R.raw.circle_gradient, context));
    }
}
