/*
 * Shows the lexicons kept on the device in a LocalLexiconFragment, titled with the local_lexicon
 * string.
 */
package com.vivo.ai.ime.operation.ui.activity

import com.vivo.ai.ime.operation.R
import com.vivo.ai.ime.operation.ui.fragment.BaseLexiconFragment
import com.vivo.ai.ime.operation.ui.fragment.LocalLexiconFragment
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import app.util2.DeviceUtils
import app.util2.NavigationBarUtils
import app.util2.SystemBarUtils
import app.util2.ViewUtils

class LocalLexiconActivity : BaseLexiconActivity() {

    override fun createFragment(): BaseLexiconFragment {
        return LocalLexiconFragment()
    }

    override val label: String?
        get() = getString(R.string.local_lexicon)

    override fun onResume() {
        super.onResume()
        val scrollLayout: NestedScrollLayout? = mScrollLayout
        // Bottom padding is set on every resume: 1 dp for any navigation mode except 0, which gets
        // 10 dp plus the navigation bar height, so a mode change made while away applies on
        // return.
        if (NavigationBarUtils.getNavigationMode(this) != 0) {
            ViewUtils.setPaddingBottom(scrollLayout, DeviceUtils.dpToPx(this, 1f))
        } else {
            val navigationBarHeight = SystemBarUtils.getNavigationBarHeight(this)
            ViewUtils.setPaddingBottom(scrollLayout, DeviceUtils.dpToPx(this, 10f) + navigationBarHeight)
        }
    }
}
