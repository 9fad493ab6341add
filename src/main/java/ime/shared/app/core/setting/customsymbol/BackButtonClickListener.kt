package ime.shared.app.core.setting.customsymbol

import android.app.Activity
import android.view.View

/** The title bar's back button: the same as the back key. */
class BackButtonClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
