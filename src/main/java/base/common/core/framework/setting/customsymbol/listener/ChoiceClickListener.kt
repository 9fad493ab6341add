package base.common.core.framework.setting.customsymbol.listener

import android.content.Context
import android.view.View
import com.vivo.ai.ime.setting.customsymbol.animator.SelectTitleView

/** The select-all button of a [SelectTitleView]: hands the click to the view's select listener. */
class ChoiceClickListener(private val titleView: SelectTitleView, private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        titleView.listener?.onChoiceClick()
    }
}
