package base.common.core.framework.setting.customsymbol.listener

import android.view.View
import com.vivo.ai.ime.setting.customsymbol.animator.SelectTitleView

/** The cancel button of a [SelectTitleView]: hands the click to the view's select listener. */
class CancelClickListener(private val titleView: SelectTitleView) : View.OnClickListener {
    override fun onClick(v: View?) {
        titleView.listener?.onCancelClick()
    }
}
