/*
 * When the split dialog dismisses, posts ActionRunnable 21 on the category view to run 300 ms
 * later.
 */
package com.vivo.ai.ime.splitchoice.view

import app.tasks.ActionRunnable

class SplitDialogDismissListener(

    private val categoryView: SplitAndChoiceCategoryView

    ): SplitAndChoiceDialog.DismissListener

{

    override fun onDismiss() {

        categoryView.postDelayed(ActionRunnable(21,categoryView),300);

    }

}
