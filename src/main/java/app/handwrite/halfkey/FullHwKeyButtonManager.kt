package app.handwrite.halfkey

import android.content.Context
import android.view.View
import app.util3.ImeUtils
import assets.AssetLoader
import com.vivo.ai.ime.handwrite.R
import com.vivo.ai.ime.handwrite.generalhandwrite.view.HwSoftKeyEnterText
import com.vivo.ai.ime.handwrite.generalhandwrite.view.HwSoftKeyLongDeleteButton
import keyboard.render.SoftKeyFactory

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

    init {
        // The keys' renders, in the skin styles of the half panel's enter and delete (HalfHwKeyButtonManager.initRenders).
        val deleteRender = SoftKeyFactory.createBasicKey(67, 5)
        deleteRender.styleName = "HalfHwContainer_Setting_DeleteImg"
        mDeleteButton.setStyleId("HalfHwContainer_Setting_DeleteImg")
        mDeleteButton.setRender(deleteRender)
        val enterIcon = AssetLoader.Holder.instance.loadDrawable(com.vivo.ai.ime.ui.R.drawable.ic_enter_white)
        val enterRender = SoftKeyFactory.createIconKey(66, enterIcon, null, null, 5)
        enterRender.barTheme.setHighlighted(true)
        enterRender.styleName = "KEY_enter"
        mEnterView.setStyleId("KEY_enter")
        mEnterView.setRender(enterRender)
    }

    fun refreshKeys() {
        ImeUtils.setCommitStatusAndRefresh(mEnterView, mEnterText)
        mEnterView.invalidate()
        mDeleteButton.invalidate()
    }
}
