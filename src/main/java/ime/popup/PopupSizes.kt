/*
 * Computes pixel sizes for popup bars, gaps and items, and corrects a view's vertical position
 * when the input method runs in fullscreen. Each size getter reads the shared config from
 * ImeViewManagerApi on every call and picks one of three cases in a fixed order: compact, outside
 * the IME process (landscape or portrait), and inside the IME process. Each case converts a fixed
 * dp value with DeviceUtils.dpToPx, so results follow the current config and screen density.
 */
package ime.popup

import android.content.Context
import android.inputmethodservice.InputMethodService
import android.view.View
import app.util2.DeviceUtils
import app.util2.SystemBarUtils
import app.util3.ImeUtils
import ime.config.ImeConfig
import ime.config2.CandidateSizeHelper
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import kotlin.math.abs
import kotlin.math.max

object PopupSizes {

    // Compact when in special mode or when the scale sits at its 0.35 minimum
    @JvmStatic
    fun isCompact(config: ImeConfig): Boolean {
        // Any scale below the minimum is raised to it, so a scale of 0.2 becomes 0.35 and counts
        // as compact; the 0.001 tolerance avoids an exact float comparison.
        val sizeMax = max(CandidateSizeHelper.getScale(), 0.35f)
        // Special mode alone makes the result true, whatever the scale.
        return (!config.isSpecialMode() && abs(sizeMax - 0.35f) < 0.001f) || config.isSpecialMode()
    }

    @JvmStatic
    fun getBarHeight(context: Context): Int {
        val config = ImeViewManagerApi.instance.config
        // Compact is checked first, so it overrides both the process check and the orientation
        // check.
        return if (isCompact(config)) {
            DeviceUtils.dpToPx(context, 36.0f)
        } else if (!ImeUtils.isImeProcess) {
            if (config.isLandscape)
                DeviceUtils.dpToPx(context, 58.0f)
            else
                DeviceUtils.dpToPx(context, 46.0f)
        } else {
            // Inside the IME process, orientation is ignored and one size is used.
            DeviceUtils.dpToPx(context, 50.0f)
        }
    }
    @JvmStatic
    fun getGapSize(context: Context): Int {
        val config = ImeViewManagerApi.instance.config
        return if (isCompact(config)) {
            DeviceUtils.dpToPx(context, 20.0f)
        } else if (!ImeUtils.isImeProcess) {
            if (config.isLandscape)
                DeviceUtils.dpToPx(context, 34.0f)
            else
                DeviceUtils.dpToPx(context, 26.0f)
        } else {
            DeviceUtils.dpToPx(context, 30.0f)
        }
    }

    @JvmStatic
    fun getSmallGap(context: Context): Int {
        val config = ImeViewManagerApi.instance.config
        return if (isCompact(config))
            DeviceUtils.dpToPx(context, 16.0f)
        else if (!ImeUtils.isImeProcess) {
            if (config.isLandscape)
                DeviceUtils.dpToPx(context, 25.0f)
            else
                DeviceUtils.dpToPx(context, 20.0f)
        } else
            DeviceUtils.dpToPx(context, 20.0f)
    }
    @JvmStatic
    fun getItemSize(context: Context): Int {
        val config = ImeViewManagerApi.instance.config
        return if (isCompact(config)) {
            DeviceUtils.dpToPx(context, 33.0f)
        } else if (!ImeUtils.isImeProcess) {
            if (config.isLandscape)
                DeviceUtils.dpToPx(context, 58.0f)
            else
                DeviceUtils.dpToPx(context, 46.0f)
        } else {
            // Inside the IME process the item size matches the compact size of 33dp.
            DeviceUtils.dpToPx(context, 33.0f)
        }
    }

    @JvmStatic
    fun getLargeSize(context: Context): Int {
        val config = ImeViewManagerApi.instance.config
        return if (isCompact(config)) {
            // Compact and in-process both give 76dp, while the other branches give the same sizes
            // as getBarHeight.
            DeviceUtils.dpToPx(context, 76.0f)
        } else if (!ImeUtils.isImeProcess) {
            if (config.isLandscape)
                DeviceUtils.dpToPx(context, 58.0f)
            else
                DeviceUtils.dpToPx(context, 46.0f)
        } else {
            DeviceUtils.dpToPx(context, 76.0f)
        }
    }

    @JvmStatic
    fun getLocationInScreen(service: InputMethodService, view: View): IntArray {
        val location = IntArray(2)
        // These are coordinates within the window, not screen coordinates; only the y value is
        // corrected below.
        view.getLocationInWindow(location)
        val config = ImeViewManagerApi.instance.config
        // For example, a screenMinSide of 1080, an available width of 1000 and a status bar of 60
        // give diff = 20, so y moves up by 20 px.
        val diff = if (service.isFullscreenMode && !config.isSpecialMode()) {
            (ImeConfigHelper.screenMinSide - config.getAvailableWidth()) - SystemBarUtils.getStatusBarHeight(service)
        } else {
            0
        }
        location[1] = location[1] - diff
        return location
    }
}
