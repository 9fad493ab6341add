package ime.shared.core.base.skin.blur.support.config;

/** The device's background blur abilities, shared by the skin's blurred views. */
public final class BlurManager {
    public static final BlurInfo blurInfo = new BlurInfo();

    private BlurManager() {
    }
}
