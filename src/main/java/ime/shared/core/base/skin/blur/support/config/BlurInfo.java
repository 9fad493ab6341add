package ime.shared.core.base.skin.blur.support.config;

import android.os.Build;

/** What the device can do with background blur: blur at all (Android 12 on), and round its corners. */
public final class BlurInfo {
    public static final class Config {
        public boolean isBlurSupported() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
        }

        public boolean isCornerRadiusSupported() {
            return isBlurSupported();
        }
    }

    public final Config config = new Config();
}
