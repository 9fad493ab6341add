/*
 * On a debounced click, hands the category view, its address list and the input_address string to
 * showSplitDialog.
 */
package com.vivo.ai.ime.splitchoice.view

import app.util2.DebouncedClickListener
import com.vivo.ai.ime.ui.R

class AddressInputAction(

    private val categoryView: SplitAndChoiceCategoryView

): DebouncedClickListener() {

    override fun onDebouncedClick() {

        SplitAndChoiceCategoryView.showSplitDialog(categoryView,categoryView.addressList,R.string.input_address);

    }

}
