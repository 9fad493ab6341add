package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView
import kotlin.jvm.internal.Ref
import app.tasks.TaskRunnable

class LoopAnimatorListener(val loopCount: Ref.IntRef, val innerLottieView: LottieAnimationView) : Animator.AnimatorListener {
    /**
     * loopCount is shared through an IntRef, so the count survives between ends. Starting from 0,
     * the first end gives 1 and schedules another run after 500 ms. The second end gives 2 and
     * cancels the animation instead.
     */
    override fun onAnimationEnd(animation: Animator) {
        loopCount.element++
        if (loopCount.element < 2) {
            innerLottieView.postDelayed(TaskRunnable(23, innerLottieView), 500)
        } else {
            innerLottieView.cancelAnimation()
        }
    }

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
