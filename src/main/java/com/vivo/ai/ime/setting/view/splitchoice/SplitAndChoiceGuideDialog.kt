/*
 * A guide view that inflates its layout into itself and passes its confirm button to
 * GuideClickListener. It plays a Lottie animation whose start and end switch PanelTitlebar's
 * loading state. The AlertDialog hosting the view and the static instance are assigned by callers.
 * dismissDialog, or GuideDismisser.dismissGuide, closes a showing dialog and clears those
 * references.
 */
package com.vivo.ai.ime.setting.view.splitchoice

import android.animation.Animator
import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar

import shared.ime.core.base.util.DarkModeUtils
import com.vivo.ai.ime.util.Logger
import ime.app.base.core.setting.view.listener.GuideClickListener

/**
 * 拆字选词引导弹窗
 */
class SplitAndChoiceGuideDialog(context: Context) : LinearLayout(context) {
    private var context: Context
    var dialog: AlertDialog? = null

    var animationView: LottieAnimationView? = null

    companion object GuideDismisser {
        var instance: SplitAndChoiceGuideDialog? = null

        /**
         * Does nothing when no instance is registered.
         */
        fun dismissGuide() {
            instance?.dismissDialog()
        }
    }

    /**
     * dialog消失
     */
    fun dismissDialog() {
        Logger.d("SplitAndChoiceGuideDialog", "dismissDialog")
        // A dialog that is not showing keeps its reference; instance is cleared either way.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
            dialog = null
        }
        instance = null
    }

    init {
        this.context = context
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_split_and_choice_guide_dialog, this)
        view.findViewById<TextView>(R.id.btniknow).setOnClickListener(GuideClickListener(this))
        // 设置动画
        view.findViewById<LinearLayout>(R.id.parent_animation)?.apply {
            visibility = View.VISIBLE
        }
        // With ?., animationView stays null if the layout has no such view.
        animationView = view.findViewById<LottieAnimationView>(R.id.guide_animation)?.apply {
            isClickable = false
            addAnimatorListener(object : Animator.AnimatorListener {
                // Loading state goes false while the animation plays and back to true on end or
                // cancel, so a cancelled animation does not leave it false.
                override fun onAnimationStart(p0: Animator?) {
                    PanelTitlebar.instance.setLoadingState(false)
                }

                override fun onAnimationEnd(p0: Animator?) {
                    PanelTitlebar.instance.run {
                        dismissLoading()
                        setLoadingState(true)
                    }
                }

                override fun onAnimationCancel(p0: Animator?) {
                    PanelTitlebar.instance.run {
                        dismissLoading()
                        setLoadingState(true)
                    }
                }

                override fun onAnimationRepeat(p0: Animator?) {}
            })
            // Inside apply, this is the animation view, so its context decides dark mode;
            // otherwise the layout's own animation stays.
            if (DarkModeUtils.isDarkMode(this.context)) {
                setAnimation("splitandchoice_night.json")
            }
        }

    }


}
