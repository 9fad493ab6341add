/*
 * Drives continuous deletion while a candidate-bar long press is held: each timer tick calls
 * handleDelete and reschedules the owner's repeater, until the owner's isDeleting flag is seen.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.module.api.skin.SkinManager
import ime.present.FinishType
import app.threading.LongPressHandler
import app.threading.TimeoutListener

internal class LongPressRepeatListener(
    private val owner: CandidateGestureController
) : TimeoutListener {

    override fun onTimeout(timeoutType: Int) {
        if (owner.isAccelerated) {
            SkinManager.getApi().playHeavyVibrator()
        }
        if (!owner.isDeleting) {
            owner.handleDelete(FinishType.BY_LONG_PRESS_POPUP)
            if (owner.repeatCount < 10) {
                ++owner.repeatCount
            }
            owner.repeater?.also {
                it.cancel()
                // 长按：加速状态下固定间隔，否则 repeatCount 累计缩短间隔，持续向底层发送删除指令
                it.delayMillis =
                    if (owner.isAccelerated) 500 else LongPressHandler.defaultTimeout -
                        owner.repeatCount * LongPressHandler.tapCount
                // repeatCount is raised first, so the first reschedule waits defaultTimeout -
                // tapCount; from the tenth tick on, the delay stays at defaultTimeout - 10 *
                // tapCount.
                it.schedule(0)
            }
        } else {
            // A set isDeleting ends the chain, and the count restarts from zero.
            owner.repeatCount = 0
            owner.repeater?.cancel()
        }
    }
}
