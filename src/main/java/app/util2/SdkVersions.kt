package app.util2

import android.os.Build

object SdkVersions {
    /** Android 13 (T) or later. */
    @JvmStatic
    fun isAtLeastT(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
