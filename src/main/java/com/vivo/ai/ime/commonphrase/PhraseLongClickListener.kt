/*
 * On a long press, starts dragging a phrase row when the adapter's data type allows reordering.
 * Otherwise it tells the user with a toast plus the default sound and vibration.
 */
package com.vivo.ai.ime.commonphrase

import android.view.View
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.vcodeless.PluginAgent
import ime.config2.ImeToastUtils
import ime.config2.ImeViewManagerApi as ImeViewManager

class PhraseLongClickListener(
    val adapter: CommonPhraseRecyclerAdapter,
    val holder: CommonPhraseRecyclerAdapter.ViewHolder
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        val dataType = adapter.dataType
        // Only data types 0 and 1 can be dragged. The start position is stored on the adapter
        // before startDrag begins the move, and the item listener is then told with false.
        if (dataType == 0 || dataType == 1) {
            adapter.dragStartPosition = holder.bindingAdapterPosition
            adapter.itemTouchHelper.startDrag(holder)
            adapter.itemListenerRef?.get()?.onDragStateChanged(false)
            PluginAgent.aop(
                "CommonPhraseRecyclerAdapter",
                "10337",
                null, adapter, arrayOf<Any>(1)
            )
            val imeConfig = ImeViewManager.instance.getConfig()
            // The lifted row grows less on wide layouts: with a baseScale of 1.0 it becomes 1.02
            // in landscape or full screen mode, and 1.05 otherwise.
            if (imeConfig.isLandscape || imeConfig.isScreenModeFull()) {
                adapter.dragAnim.dragScale = 1.02f * adapter.dragAnim.baseScale
            } else {
                adapter.dragAnim.dragScale = 1.05f * adapter.dragAnim.baseScale
            }
        } else {
            ImeToastUtils.showToastText(
                adapter.getContext()!!,
                adapter.getContext()!!.getString(R.string.phrases_no_support_drag)
            )
            android.support.v4.media.StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.instance)
        }

        // Returns true on both branches, so the long press is always consumed.
        return true
    }
}
