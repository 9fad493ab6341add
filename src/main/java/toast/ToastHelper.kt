package toast

import android.content.Context
import ime.config2.ImeToastUtils

/** Shows the input method's short notices of a kind (see ToastType) over the keyboard. */
object ToastHelper {
    @JvmField
    val instance = this

    fun showToast(context: Context, type: ToastType) {
        ImeToastUtils.showToastResource(type.textRes, context)
    }
}
