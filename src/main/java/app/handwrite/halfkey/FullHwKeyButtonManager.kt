package app.handwrite.halfkey

import android.content.Context
import android.view.View
import app.util3.ImeUtils
import com.vivo.ai.ime.handwrite.R
import com.vivo.ai.ime.handwrite.generalhandwrite.view.HwSoftKeyEnterText
import com.vivo.ai.ime.handwrite.generalhandwrite.view.HwSoftKeyLongDeleteButton

/**
 * The keys of the full-screen handwriting panel (enter and delete in its key column): whether
 * enter commits the written text (mEnterText), and their redraw.
 */
class FullHwKeyButtonManager(@JvmField val context: Context, root: View) {
    @JvmField
    val composer: HwKeyEventResponder = HwKeyEventResponder.getInstance()

    @JvmField
    val mEnterView: HwSoftKeyEnterText = root.findViewById(R.id.hw_bt_enter)

    @JvmField
    var mEnterText = false

    @JvmField
    val mDeleteButton: HwSoftKeyLongDeleteButton = root.findViewById(R.id.hw_delete)

    /** The scrolling key column; its scroll bar shows for the first shows only. */
    @JvmField
    val mScrollView: View = root

    fun refreshKeys() {
        ImeUtils.setCommitStatusAndRefresh(mEnterView, mEnterText)
        mEnterView.invalidate()
        mDeleteButton.invalidate()
    }
}
