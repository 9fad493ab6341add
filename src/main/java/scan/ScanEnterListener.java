package scan;

import animation.Observers;
import com.vivo.systemlighteffect.panellight.ArcScanLightEffect;

/**
 * Start and run of the arc scan (3001): the arc is shown and set moving, and its angle and offset
 * follow the progress, at scanSpeed.
 */
public final class ScanEnterListener implements Observers.StartListener, Observers.ProgressListener {
    public final ArcScanLightEffect effect;

    public ScanEnterListener(ArcScanLightEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onStart() {
        effect.animRunning = true;
        effect.effectDrawable.enabled = true;
        ArcScanLightEffect.setArcMove(effect, true);
    }

    @Override
    public void onAnimationProgress(float progress) {
        effect.arcAngle = progress * effect.scanSpeed * 360.0f;
        effect.arcOffset = progress * effect.arcMaxScale;
        effect.invalidateEffect();
    }
}
