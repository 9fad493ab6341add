package scan;

import animation.Observers;
import com.vivo.systemlighteffect.panellight.ArcScanLightEffect;

/** End of the arc scan (3001): the arc stops, resets and is hidden. */
public final class ScanExitListener implements Observers.EndListener {
    public final ArcScanLightEffect effect;

    public ScanExitListener(ArcScanLightEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onEnd() {
        effect.animRunning = false;
        ArcScanLightEffect.setArcMove(effect, false);
        effect.effectDrawable.enabled = false;
        effect.invalidateEffect();
    }
}
