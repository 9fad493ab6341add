package app.lighteffect.listeners;

import animation.Observers;
import com.vivo.systemlighteffect.panellight.ShutterButtonSurfaceLightEffect;

/**
 * Release of the shutter button (1007): holder[0] keeps the last progress, so only the change is
 * applied. The diffusion offset goes back towards 0 and the press fades out.
 */
public final class ShutterSizeListener implements Observers.ProgressListener {
    public final int kind;
    public final ShutterButtonSurfaceLightEffect effect;
    public final float[] holder;

    public ShutterSizeListener(int kind, ShutterButtonSurfaceLightEffect effect, float[] holder) {
        this.kind = kind;
        this.effect = effect;
        this.holder = holder;
    }

    @Override
    public void onAnimationProgress(float progress) {
        float offset = effect.diffusionOffset - (progress - holder[0]) * 15.0f;
        holder[0] = progress;
        effect.setDiffusionOffset(offset);
        effect.pressProgress = 1.0f - progress;
        effect.onProgress(effect.pressProgress);
    }
}
