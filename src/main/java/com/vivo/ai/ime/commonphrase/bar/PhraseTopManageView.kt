package com.vivo.ai.ime.commonphrase.bar

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.vivo.ai.ime.clipboard.ClickDispatchListener
import com.vivo.ai.ime.setting.R

/**
 * The title bar of the common phrase panel in manage mode: choose all (or none), the count of
 * checked phrases, and cancel. The panel shows mTopView as its title bar.
 */
class PhraseTopManageView(context: Context) : LinearLayout(context) {
    /** The bar's actions. */
    interface Listener {
        fun onChoiceAll(all: Boolean)
        fun onCancel()
    }

    var listener: Listener? = null
        private set

    val choiceAllView: TextView? = TextView(context).apply {
        setText(R.string.clipboard_choice_all)
        setOnClickListener(DispatchingClickListener(0, this@PhraseTopManageView))
    }

    private val titleView = TextView(context).apply {
        setText(R.string.clipboard_manage_title)
        gravity = Gravity.CENTER
    }

    private val cancelView = TextView(context).apply {
        setText(R.string.dialog_cancel)
        setOnClickListener(ClickDispatchListener(4, this@PhraseTopManageView))
    }

    val mTopView: LinearLayout
        get() = this

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(choiceAllView)
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(cancelView)
    }

    fun setMOnClickListener(listener: Listener?) {
        this.listener = listener
    }

    /** Shows how many phrases are checked, and offers "none" once all are. */
    fun updateSelectedCount(count: Int, allSelected: Boolean) {
        choiceAllView?.setText(if (allSelected) R.string.clipboard_not_choice_all else R.string.clipboard_choice_all)
        titleView.text = if (count > 0) {
            context.getString(R.string.clipboard_manage_title_choice, count.toString())
        } else {
            context.getString(R.string.clipboard_manage_title)
        }
    }
}
