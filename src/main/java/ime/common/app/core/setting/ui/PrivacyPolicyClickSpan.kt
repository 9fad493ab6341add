package ime.common.app.core.setting.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.xiaojinzi.component.impl.Router

/** A link, in [linkColor] without underline, that opens the privacy policy page. */
class PrivacyPolicyClickSpan(private val linkColor: Int) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = linkColor
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        Router.with().hostAndPath("Setting/PrivacyPolicyActivity").navigate()
    }
}
