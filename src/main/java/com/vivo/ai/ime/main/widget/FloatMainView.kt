package com.vivo.ai.ime.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.widget.hover.HoverEffect
import keymodel.SkinIcon

/** The keyboard's floating main view, shown in place of the docked panel while the keyboard floats. */
class FloatMainView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** True while the voice panel is shown in place of the function row. */
    var voiceShown = false

    /** The float window's content, which the deferred show work is posted to. */
    val mFloatView = FrameLayout(context)

    /** Holds the voice panel; shown in voice mode. */
    val mVoiceViewContainer = FrameLayout(context)

    /** The function row with the input mode icon; shown outside voice mode. */
    val mFloatFuncView = SkinLinearLayout(context)

    /** The hover effect over the function row, made when the row is first shown. */
    var hoverEffect: HoverEffect? = null

    /** The input mode icon of the function row. */
    val modeIconView: ImageView? = ImageView(context)

    /** The skin's input mode icons, by the index the caller picks for the keyboard state. */
    val modeIcons = arrayOfNulls<SkinIcon>(10)

    private var mIsShown = false

    init {
        mFloatFuncView.addView(modeIconView)
        mFloatView.addView(mVoiceViewContainer)
        mFloatView.addView(mFloatFuncView)
        addView(mFloatView)
    }

    fun setMIsShown(shown: Boolean) {
        mIsShown = shown
    }

    fun updateLayout() {
        requestLayout()
    }

    fun updateSkin() {
        invalidate()
    }

    /** Shows the panel of [type] (5: voice) in the float view. */
    fun showPanel(type: Int) {
        val voice = type == 5
        mVoiceViewContainer.visibility = if (voice) View.VISIBLE else View.GONE
        mFloatFuncView.visibility = if (voice) View.GONE else View.VISIBLE
    }

    companion object {
        /** A click on the float view: in voice mode it goes back to the function row. */
        @JvmStatic
        fun handleClick(view: FloatMainView, v: View?) {
            if (view.voiceShown) {
                view.voiceShown = false
                view.showPanel(0)
            }
        }
    }
}
