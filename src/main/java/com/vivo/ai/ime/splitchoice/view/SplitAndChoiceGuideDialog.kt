/*
 * Inflates the guide layout and wires its button and animation. On showDialog it wraps itself in a
 * BaseDialog that cancels on an outside touch, plays the animation and shows. dismissDialog
 * dismisses the dialog if showing and nulls the animation view, the dialog and the companion
 * instance. The animation view is not looked up again, so showing the same object a second time
 * skips the animation.
 */
package com.vivo.ai.ime.splitchoice.view

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.theme.tint.ColorApplier
import app.util2.LogUtil2
import app.util2.UiUtils
import com.airbnb.lottie.LottieAnimationView
import com.vivo.ai.ime.clipboard.DismissClickListener
import com.vivo.ai.ime.permission.dialog.DialogDismissListener
import com.vivo.ai.ime.setting.R
import ui.dialog.BaseDialog

/**
 * Guide dialog for the split and choice feature
 *
 */
class SplitAndChoiceGuideDialog : LinearLayout {

    var dialog: Dialog? = null
    var animationView: LottieAnimationView? = null


    companion object {
        var instance: SplitAndChoiceGuideDialog? = null
    }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_split_and_choice_guide_dialog,this)

        val btnKnow: TextView = findViewById(R.id.btniknow)
        btnKnow.setOnClickListener(DismissClickListener(13,this))
        val parentAnimation = findViewById<LinearLayout>(R.id.parent_animation)
        parentAnimation?.visibility = View.VISIBLE
        animationView = findViewById(R.id.guide_animation)
        animationView?.setClickable(false)
        animationView?.addAnimatorListener(GuideAnimationListener())
        animationView?.let {
            // The alternate animation asset is loaded only when UiUtils.isEnabledForContext holds
            // for the view's context.
            if (UiUtils.isEnabledForContext(it.context)) {
                it.setAnimation("splitandchoice_night.json")
            }
        }
        if (UiUtils.isStateFlagOn()) {
            UiUtils.refreshView(animationView)
        }

        ColorApplier.applyColorWithDefault(btnKnow,4,false);


    }

    fun dismissDialog() {
        LogUtil2.logInfo("SplitAndChoiceGuideDialog","dismissDialog")
        // The references below are cleared even if the dialog was never shown.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        animationView = null
        dialog = null
        instance = null
    }

    fun showDialog() {
        val builder = BaseDialog(context)
        builder.setView(this)
        dialog = builder.build()
        dialog?.setCanceledOnTouchOutside(true)
        // Type 0 makes the first Back press call dismissDialog.
        dialog?.setOnKeyListener(KeyListener(this, 0))
        dialog?.setOnDismissListener(DialogDismissListener(3,this))
        animationView?.playAnimation()
        dialog?.show()

        LogUtil2.logInfo("SplitAndChoiceGuideDialog","show")
    }

}
