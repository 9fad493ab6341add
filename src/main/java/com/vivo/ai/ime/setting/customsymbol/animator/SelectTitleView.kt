/*
 * Builds a header bar with a choice button, a title and a cancel button inflated from a layout.
 * All three fade in together over 400 ms as soon as the view is constructed. Clicks on the two
 * buttons go to ChoiceClickListener and CancelClickListener, each given this view. A host
 * registers an OnSelectListener through setOnSelectListener and updates the three labels through
 * the setters. Both buttons are reported to accessibility services as plain, non-checkable
 * buttons.
 */
package com.vivo.ai.ime.setting.customsymbol.animator

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.vivo.ai.ime.setting.R
import base.common.core.framework.setting.customsymbol.listener.CancelClickListener
import base.common.core.framework.setting.customsymbol.listener.ChoiceClickListener

class SelectTitleView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    companion object {
        private const val initialSelection = 0
    }

    private val choiceBtn: TextView
    private val titleText: TextView
    private val cancelBtn: TextView
    private val uncheckTips: String
    private val checkTips: String
    /**
     * Null until setOnSelectListener is called. The private setter makes that method the only way
     * to change it from outside.
     */
    var listener: OnSelectListener?= null
        private set

    interface OnSelectListener{
        fun onChoiceClick()
        fun onCancelClick()
        fun onConfirmClick()
    }

    init {
        // attachToRoot is true, so the layout's children become children of this LinearLayout. The
        // findViewById calls below depend on this running first.
        LayoutInflater.from(context).inflate(R.layout.select_top_view, this, true)
        choiceBtn = findViewById(R.id.top_view_choice)
        titleText = findViewById(R.id.top_view_title)
        cancelBtn = findViewById(R.id.top_view_cancel)

        // Both choice labels are resolved once here, and setLeftButtonText only swaps between
        // these two strings.
        uncheckTips = context.getString(R.string.custom_symbol_uncheck)
        checkTips = context.getString(R.string.custom_symbol_check)

        choiceBtn.setOnClickListener(ChoiceClickListener(this, context))
        cancelBtn.setOnClickListener(CancelClickListener(this))
        // 执行动画
        val choiceFadeIn = ObjectAnimator.ofFloat(choiceBtn, View.ALPHA, 0f, 1f)
        val titleFadeIn = ObjectAnimator.ofFloat(titleText, View.ALPHA, 0f, 1f)
        val cancelFadeIn = ObjectAnimator.ofFloat(cancelBtn, View.ALPHA, 0f, 1f)
        val animatorSet = AnimatorSet()
        // Chaining with() starts all three fades at the same moment, and the 400 ms duration
        // applies to each of them.
        animatorSet.play(choiceFadeIn).with(titleFadeIn).with(cancelFadeIn)
        animatorSet.duration = 400
        animatorSet.start()

        // Both TextViews are announced as non-checkable Button nodes so screen readers present
        // them as buttons rather than plain text.
        ViewCompat.setAccessibilityDelegate(choiceBtn, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = false
                info.className = Button::class.java.name
            }
        })
        ViewCompat.setAccessibilityDelegate(cancelBtn, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = false
                info.className = Button::class.java.name
            }
        })
    }

    fun setCenterText(tips: String){
        titleText.text = tips
    }

    /**
     * Passing true shows the check label, and false shows the uncheck label.
     */
    fun setLeftButtonText(selector: Boolean){
        if (selector) {
            choiceBtn.text = checkTips
        }else{
            choiceBtn.text = uncheckTips
        }
    }

    fun setRightText(tips: String){
        cancelBtn.text = tips
    }

    /**
     * The only way to set listener, which keeps whatever value was passed last.
     */
    fun setOnSelectListener(listener: OnSelectListener){
        this.listener = listener
    }
}
