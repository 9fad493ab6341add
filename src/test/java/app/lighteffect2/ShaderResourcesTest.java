/*
 * Builds each effect shader against the test application, so their raw shader sources must load
 * from resources without throwing. It also sets a float uniform on a gradient board. Finally it
 * reads one raw shader source as text and checks that it declares a uBaseLevel uniform and a main
 * entry taking fragment coordinates.
 */
package app.lighteffect2;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vivo.systemlighteffect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.util.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class ShaderResourcesTest {

    @Test
    public void effectShadersLoadTheirRawSources() {
        Context context = RuntimeEnvironment.getApplication();
        // Both shadow sources and a gradient board are read from the shipped raw resources.
        new ShadowGradientShader(context, 0);
        new ShadowGradientShader(context, 1);
        AreaGradientEffect board = new AreaGradientEffect(context, R.raw.arc_trans_board_light);
        // Setting uAlpha checks that a uniform can be set on a board built from that raw resource.
        board.setFloatUniform("uAlpha", 0.5f);
        new AreaShader(context);
        String source = FileUtils.readRawResourceAsString(R.raw.waves_scan_light_effect, context);
        assertTrue(source.contains("uniform float uBaseLevel;"));
        assertTrue(source.contains("half4 main(float2 fragCoord)"));
    }
}
