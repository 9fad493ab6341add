/*
 * Reachable by the router as host "lexicon", path "LexiconLabelActivity". It shows the list of
 * lexicon labels in a LexiconLabelFragment under the lexicon_download title.
 */
package com.vivo.ai.ime.operation.ui.activity

import com.vivo.ai.ime.operation.R
import com.vivo.ai.ime.operation.ui.fragment.BaseLexiconFragment
import com.vivo.ai.ime.operation.ui.fragment.LexiconLabelFragment
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import com.xiaojinzi.component.anno.RouterAnno
import app.util2.DeviceUtils
import app.util2.NavigationBarUtils
import app.util2.SystemBarUtils
import app.util2.ViewUtils

@RouterAnno(host = "lexicon", path = "LexiconLabelActivity")
class LexiconLabelActivity : BaseLexiconActivity() {

    override fun createFragment(): BaseLexiconFragment {
        return LexiconLabelFragment()
    }
    override val label: String?
        get() = getString(R.string.lexicon_download)

    override fun onResume() {
        super.onResume()
        val scrollLayout: NestedScrollLayout? = mScrollLayout
        // In navigation mode 0 the list keeps 10 dp plus the navigation bar height free at the
        // bottom; for example, 30 px plus a 126 px bar gives 156 px. Other modes get 1 dp. This is
        // redone on each resume.
        if (NavigationBarUtils.getNavigationMode(this) != 0) {
            ViewUtils.setPaddingBottom(scrollLayout, DeviceUtils.dpToPx(this, 1f))
        } else {
            val navigationBarHeight = SystemBarUtils.getNavigationBarHeight(this)
            ViewUtils.setPaddingBottom(scrollLayout, DeviceUtils.dpToPx(this, 10f) + navigationBarHeight)
        }
    }
}
