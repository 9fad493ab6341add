/*
 * On a debounced click, hands the category view, its URL list and the input_url string to
 * showSplitDialog.
 */
package com.vivo.ai.ime.splitchoice.view

import app.util2.DebouncedClickListener
import com.vivo.ai.ime.ui.R

class UrlInputAction(

    private val categoryView: SplitAndChoiceCategoryView

    ): DebouncedClickListener()

{
    override fun onDebouncedClick() {

        SplitAndChoiceCategoryView.showSplitDialog(categoryView,categoryView.urlList,R.string.input_url);

    }
}
