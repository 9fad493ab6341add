package ui.task

import android.os.Build

/**
 * The mode flag of the pen's split stroke: a stroke may split text only where the editor takes
 * the join-or-split gesture, which input methods have from Android 14 (API 34) on.
 */
object SplitStrokeMode {
    @JvmStatic
    fun isEnabled(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
}
