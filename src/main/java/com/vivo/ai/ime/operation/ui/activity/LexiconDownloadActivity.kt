/*
 * Shows the downloadable lexicons of one label in a LexiconDownloadFragment, titled from the
 * "labelName" intent extra.
 */
package com.vivo.ai.ime.operation.ui.activity

import com.vivo.ai.ime.operation.ui.fragment.BaseLexiconFragment
import com.vivo.ai.ime.operation.ui.fragment.LexiconDownloadFragment
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import app.util2.DeviceUtils
import app.util2.NavigationBarUtils
import app.util2.SystemBarUtils
import app.util2.ViewUtils

class LexiconDownloadActivity : BaseLexiconActivity() {
    override fun createFragment(): BaseLexiconFragment {
        return LexiconDownloadFragment()
    }

    /**
     * Read from the intent on each access; without the extra the title becomes null.
     */
    override val label: String?
        get() = intent.getStringExtra("labelName")

    override fun onResume() {
        super.onResume()
        val scrollLayout: NestedScrollLayout? = mScrollLayout
        // Recomputed on every resume: in navigation mode 0 the bottom padding is 10 dp plus the
        // navigation bar height, and in any other mode it is 1 dp.
        if (NavigationBarUtils.getNavigationMode(this) != 0) {
            ViewUtils.setPaddingBottom(scrollLayout, DeviceUtils.dpToPx(this, 1f))
        } else {
            val navigationBarHeight = SystemBarUtils.getNavigationBarHeight(this)
            ViewUtils.setPaddingBottom(scrollLayout, DeviceUtils.dpToPx(this, 10f) + navigationBarHeight)
        }
    }
}
