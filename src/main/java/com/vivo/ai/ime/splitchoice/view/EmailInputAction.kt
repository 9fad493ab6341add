/*
 * On a debounced click, hands the category view, its email list and the input_email string to
 * showSplitDialog.
 */
package com.vivo.ai.ime.splitchoice.view

import app.util2.DebouncedClickListener
import com.vivo.ai.ime.ui.R

class EmailInputAction(

    private val categoryView: SplitAndChoiceCategoryView

): DebouncedClickListener() {

    override fun onDebouncedClick() {

        SplitAndChoiceCategoryView.showSplitDialog(categoryView,categoryView.emailList,R.string.input_email);

    }

}
