/*
 * On a debounced click, hands the category view, its phone list and the input_phone string to
 * showSplitDialog.
 */
package com.vivo.ai.ime.splitchoice.view

import app.util2.DebouncedClickListener
import com.vivo.ai.ime.ui.R

class PhoneInputAction(

    private val categoryView: SplitAndChoiceCategoryView

): DebouncedClickListener()

{

    override fun onDebouncedClick() {

        SplitAndChoiceCategoryView.showSplitDialog(categoryView,categoryView.phoneList,R.string.input_phone);

    }

}
