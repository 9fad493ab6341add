package com.vivo.ai.ime.keyboardswitch

import android.animation.Animator
import android.view.View
import app.service.DownloadStatus
import app.service.KeyboardDownloadServiceHolder

class FailureAnimatorListener(private val viewHolder: KeyboardSwitchAdapter.ViewHolder) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}

    /**
     * Resets the icon to empty and visible so a retry starts from zero.
     * Then it re-enables the item and shows the failure toast.
     */
    override fun onAnimationEnd(animator: Animator) {
        viewHolder.run {
            downloadAnim.setMinProgress(0f)
            downloadAnim.progress = 0f
            downloadAnim.visibility = View.VISIBLE
            downloadCancelAnim.visibility = View.GONE
            setItemEnabled(true)

            KeyboardDownloadServiceHolder.keyboardDownloadService.showToast(context, DownloadStatus.FAILED)
        }
    }
}
