package ime.device

import android.content.res.Resources
import ime.config.ImeConfig

/** Facts about the device and the editor that the keyboard lays itself out by. */
object DeviceState {
    /** A compact (phone-sized) screen: narrower than 600 dp at its smallest. */
    @JvmStatic
    val isCompact: Boolean
        get() = Resources.getSystem().configuration.smallestScreenWidthDp < 600

    @JvmStatic
    fun isMechanicalKeyboardApp(): Boolean = ImeConfig.isMechanicalKeyboardApp
}
