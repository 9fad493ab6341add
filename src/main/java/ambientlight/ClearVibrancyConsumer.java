/*
 * Clears a visual effect on one of two kinds of target, chosen by kind. Kind 0 treats the target
 * as a View. If VibrancyUtils reports support, it calls clearVibrancyEffect and then clearMaterial
 * on the view by name through RefUtils, both with argument 2, and any exception is logged rather
 * than rethrown. Any other kind treats the target as a BorderHighLightEffect and turns its
 * highlight off.
 */
package ambientlight;

import android.view.View;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import config.VibrancyUtils;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;
import device.util.RefUtils;

import java.util.function.Consumer;

public final class ClearVibrancyConsumer implements Consumer {
    public final int kind;

    public ClearVibrancyConsumer(int kind) {
        this.kind = kind;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object target) {
        switch (this.kind) {
            case 0:
                View view = (View) target;
                if (VibrancyUtils.isSupported()) {
                    try {
                        // If this first call throws, clearMaterial is skipped and only the error
                        // is logged.
                        RefUtils.invokeMethod(view, "clearVibrancyEffect", 2);
                        RefUtils.invokeMethod(view, "clearMaterial", 2);
                        LogTools.logInfo("VibrancyUtils", "clearVibrancyEffect success materialPositionType = 2; lightType = 1; view info " + view);
                        return;
                    } catch (Exception e) {
                        LogTools.logError("VibrancyUtils", "clearVibrancyEffect error = " + e);
                        return;
                    }
                } else {
                    return;
                }
            default:
                BorderHighLightEffect borderHighLightEffect = (BorderHighLightEffect) target;
                // Invalidation happens only when the highlight actually changes from enabled to
                // disabled, so clearing an already disabled highlight causes no redraw.
                if (borderHighLightEffect.highlightEnabled) {
                    borderHighLightEffect.highlightEnabled = false;
                    borderHighLightEffect.invalidate();
                    return;
                }
                return;
        }
    }
}
