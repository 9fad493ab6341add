package shared.ime.core.base.setting.phrase

import android.app.Activity
import android.view.View

/** The title bar's cancel button of a phrase screen: closes the screen without saving. */
class CancelClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
