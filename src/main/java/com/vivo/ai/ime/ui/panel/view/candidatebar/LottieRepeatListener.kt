/*
 * Animator listener that counts animation ends in a shared counter. After each end it posts a
 * delayed action to the view until the count reaches 2.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView
import kotlin.jvm.internal.Ref
import app.tasks.ActionRunnable

/**
 * 动画结束监听
 *
 * @param count 已播放次数
 * @param imageView 这个是动画要设置的imageView
 */
class LottieRepeatListener(val count: Ref.IntRef, val imageView: LottieAnimationView) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    /**
     * Starting from 0, the first end raises the count to 1 and posts the action 500 ms later; the
     * second end reaches 2 and posts nothing.
     */
    override fun onAnimationEnd(animation: Animator) {
        count.element++
        if (count.element < 2) {
            //延迟500毫秒播放一次
            imageView.postDelayed(ActionRunnable(23, imageView), 500)
        }
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
