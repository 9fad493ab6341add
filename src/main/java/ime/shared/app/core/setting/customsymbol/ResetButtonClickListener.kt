package ime.shared.app.core.setting.customsymbol

import android.view.View
import com.vivo.ai.ime.setting.customsymbol.CustomSymbolActivity
import com.vivo.common.BbkTitleView
import ime.shared.app.core.widget.dialog.ResetSymbolsDialog

/** The title bar's right button: asks whether to put the default symbols back. */
class ResetButtonClickListener(
    private val activity: CustomSymbolActivity,
    private val titleView: BbkTitleView,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        ResetSymbolsDialog.showDialog(activity, activity.ResetSymbolsCallback(titleView.context))
    }
}
