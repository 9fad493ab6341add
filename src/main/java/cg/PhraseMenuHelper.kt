package cg

import android.app.Activity
import app.util2.DeviceUtils
import com.torviria.widget.vlinearmenu.VLinearMenuView

/** The layout of a phrase page's bottom menu: on a pad its items are laid out in the given item mode. */
object PhraseMenuHelper {
    @JvmStatic
    fun shouldAdjustMenu(activity: Activity): Boolean = DeviceUtils.isPad(activity)

    @JvmStatic
    fun adjustMenu(activity: Activity, menu: VLinearMenuView?, mode: Int) {
        menu?.setItemLayoutUIMode(mode)
    }
}
