package app.util2;

import android.os.Build;

import android.content.Context;
import android.inputmethodservice.InputMethodService;

import dimen.DimenUtils;
import ime.config.ImeConfig;
import ime.config2.ImeConfigHelper;
import ime.config2.ImeViewManagerApi;
import ime.core.app.base.module.api.window.ImeViewHolder;

/** Density conversion (see DimenUtils) and the device kinds that layouts depend on. */
public final class DensityUtils extends DimenUtils {
    /** The first-use state ("yes" while the first run is still to be set up), as it was last set. */
    public static String firstUseStatus;

    private DensityUtils() {
    }

    /** Whether the input method shows in fullscreen mode. */
    public static boolean isImeFullscreen() {
        InputMethodService service = ImeViewHolder.getInputMethodService();
        return service != null && service.isFullscreenMode();
    }

    /**
     * How far the keyboard's window is moved up in fullscreen mode outside the special modes (as the
     * popups reckon it): the screen's short side less the available width and the status bar.
     */
    public static int getImeOffset(Context context) {
        ImeConfig config = ImeViewManagerApi.Companion.getInstance().getConfig();
        if (!isImeFullscreen() || config.isSpecialMode()) {
            return 0;
        }
        return ImeConfigHelper.screenMinSide - config.getAvailableWidth() - SystemBarUtils.getStatusBarHeight(context);
    }

    public static boolean isFoldScreen() {
        return DeviceUtils.isFoldable();
    }

    public static boolean isFoldDevice(Context context) {
        return DeviceUtils.isFoldable();
    }

    public static boolean isPadMode() {
        return DeviceUtils.isTablet();
    }

    public static boolean isSpecialDevice() {
        return DeviceUtils.isSpecialModel();
    }

    public static boolean supportsScrollbarThumb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
