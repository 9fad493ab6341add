/*
 * Builds one tab as a frame whose only child is a centred skinned text view holding the title.
 */
package com.vivo.ai.ime.ui.panel.common

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.vivo.ai.ime.ui.skin.view.SkinTextView

/** The view of one tab of a tab strip: its title, centred. */
class SimpleVTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    /**
     * Created and added while the frame is constructed, so it exists before any setText call.
     */
    val textView: TextView = SkinTextView(context).also {
        it.gravity = Gravity.CENTER
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /**
     * Returns the same view as textView, not a copy.
     */
    val titleView: TextView
        get() = textView

    fun setText(text: CharSequence?) {
        textView.text = text
    }
}
