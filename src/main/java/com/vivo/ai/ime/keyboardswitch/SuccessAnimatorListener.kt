/*
 * Handles the end of a download item's animation. If progress reached exactly 1f, the download
 * counts as finished: the icon is hidden, the item is re-enabled and a success toast is shown.
 * Otherwise, if the holder set pendingEndAnim, the animation is played on to 1f and the flag is
 * cleared, so the deferred ending runs only once.
 */
package com.vivo.ai.ime.keyboardswitch

import android.animation.Animator
import android.view.View
import app.service.DownloadStatus
import app.service.KeyboardDownloadServiceHolder
import app.util2.LogUtil2

class SuccessAnimatorListener(private val viewHolder: KeyboardSwitchAdapter.ViewHolder) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        val vh = viewHolder
        // The comparison is exact, so any partial progress, such as 0.6f, takes the else branch.
        if (vh.downloadAnim.progress == 1f) {
            LogUtil2.logInfo("KeyboardSwitchAdapter", "download end")
            vh.downloadAnim.visibility = View.GONE

            vh.setItemEnabled(true)

            KeyboardDownloadServiceHolder.keyboardDownloadService.showToast(
                vh.context, DownloadStatus.SUCCESS)
        } else {
            if (vh.pendingEndAnim) {
                LogUtil2.logInfo("KeyboardSwitchAdapter", "play end anim delay")
                vh.playAnimTo(1f)
                // Clearing the flag means a later end event without a new request does not replay
                // the ending.
                vh.pendingEndAnim = false
            }
        }
    }
}
