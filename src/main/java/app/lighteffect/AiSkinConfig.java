package app.lighteffect;

import android.view.View;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.function.Consumer;

/**
 * The light effect of one view: setType creates the effect of that type on the view, and setValue
 * hands a setting (one of the consumers of this package) to the effect once it exists. The view and
 * the effect are held weakly.
 */
public final class AiSkinConfig {
    private static int count;

    public final int id = ++count;
    public final String name;
    public final WeakReference<View> viewRef;
    public Reference<BaseSurfaceLightEffect> effectRef;
    public Reference<Object> dispatcherRef;
    public int frameRate = 60;
    public float radius;

    private AiSkinConfig(View view) {
        this.viewRef = new WeakReference<>(view);
        this.name = view.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(view));
    }

    public static AiSkinConfig create(View view) {
        return new AiSkinConfig(view);
    }

    /** Creates the effect of this type on the view (once per config). */
    public void setType(int type) {
        withView(new EffectFactoryConsumer(this, type, 0));
        setValue(new IntensityConsumer(radius));
    }

    public void setRadius(float radius) {
        this.radius = radius;
        setValue(new IntensityConsumer(radius));
    }

    public void setLevel(int level) {
        setValue(new FrameRateConsumer(level));
    }

    public void setColorMode(int mode) {
        setValue(new StyleConsumer(mode));
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    /** Applies the setting to the effect; without an effect nothing happens. */
    public void setValue(Consumer<Object> setting) {
        BaseSurfaceLightEffect effect = effectRef != null ? effectRef.get() : null;
        if (effect != null) setting.accept(effect);
    }

    /** Runs the action with the view while the view is alive. */
    public void withView(Consumer<Object> action) {
        View view = viewRef.get();
        if (view != null) action.accept(view);
    }

    /** Stops the effect and takes it off the view. */
    public void release() {
        setValue(new SurfaceEffectConsumer(0, this));
        effectRef = null;
    }

    /** The view shows the newly bound effect. */
    public static void bindView(AiSkinConfig config, View view) {
        view.invalidate();
    }
}
