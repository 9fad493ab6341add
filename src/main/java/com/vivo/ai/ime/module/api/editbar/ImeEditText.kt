package com.vivo.ai.ime.module.api.editbar

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.widget.EditText

/**
 * An edit box inside the keyboard (search, translation), filled by the keyboard's own keys. Text
 * that the keyboard is still composing (its pre text) stands underlined between composingStart and
 * composingEnd, both -1 when there is none.
 */
class ImeEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : EditText(context, attrs) {
    var composingStart = -1
    var composingEnd = -1

    /** True while the keyboard deletes in the box. */
    var isDeleting = false

    /** The composing text's length, 0 when there is none. */
    val preTextLength: Int
        get() = if (composingStart in 0..composingEnd) composingEnd - composingStart else 0

    fun setMaxLength(maxLength: Int) {
        filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    /** Drops the composing span; its text stays as typed. */
    fun resetComposing() {
        composingStart = -1
        composingEnd = -1
    }

    /** Leaves the deleting state; with clearComposing the composing span is dropped as well. */
    fun resetState(clearComposing: Boolean) {
        isDeleting = false
        if (clearComposing) {
            resetComposing()
        }
    }

    /** Underlines the composing span (and nothing else), with the cursor at its end. */
    fun refreshInput() {
        val editable = text ?: return
        for (span in editable.getSpans(0, editable.length, UnderlineSpan::class.java)) {
            editable.removeSpan(span)
        }
        if (composingStart in 0 until composingEnd && composingEnd <= editable.length) {
            editable.setSpan(UnderlineSpan(), composingStart, composingEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSelection(composingEnd)
        }
    }

    /**
     * Puts text in place of the composing span, or at the cursor when there is none: as the new
     * composing text when isPreCommit, otherwise committed (no composing span is left).
     */
    fun insertText(text: CharSequence, isPreCommit: Boolean) {
        val editable = this.text ?: return
        val hasComposing = composingStart in 0..composingEnd && composingEnd <= editable.length
        val start = if (hasComposing) composingStart else selectionStart.coerceIn(0, editable.length)
        val end = if (hasComposing) composingEnd else selectionEnd.coerceIn(start, editable.length)
        editable.replace(start, end, text)
        // A length filter may have cut the text short.
        val newEnd = (start + text.length).coerceAtMost(editable.length)
        if (isPreCommit) {
            composingStart = start
            composingEnd = newEnd
        } else {
            resetComposing()
        }
        setSelection(newEnd)
        refreshInput()
    }
}
