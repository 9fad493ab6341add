/*
 * Edit text that passes every selection change, after the base class handles it, to an optional
 * listener.
 */
package com.vivo.ai.ime.ui.panel.view.translate.view

import android.content.Context
import android.util.AttributeSet

import com.torviria.widget.edittext.VEditText

open class TranslateEditText(context: Context?, attrs: AttributeSet?) : VEditText(context, attrs) {

    var selectionListener: SelectionChangeListener? = null

    interface SelectionChangeListener {
        fun setSelectChange(start: Int, end: Int)
    }

    override fun onSelectionChanged(start: Int, end: Int) {
        super.onSelectionChanged(start, end)
        selectionListener?.setSelectChange(start, end)
    }

    fun setEditTextSelectChange(listener: SelectionChangeListener?) {
        // Passing null stops the callbacks.
        selectionListener = listener
    }
}
