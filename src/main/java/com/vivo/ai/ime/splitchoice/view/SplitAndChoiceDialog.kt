/*
 * Builds the content view for the split-and-choice picker: a list of the given items in which one
 * tap dismisses the dialog and commits the chosen item. The Dialog that hosts it is built in
 * SplitAndChoiceCategoryView.showSplitDialog and stored in dialog. Each new instance also replaces
 * the companion's instance, which DismissHelper uses to close it.
 */
package com.vivo.ai.ime.splitchoice.view

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import com.vivo.ai.ime.clipboard.MultiActionDialogClickListener
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.ui.skin.view.SkinRecyclerView
import ime.present.ImeController
import popup.ComposingPopupHolder
import splitstate.SplitChoiceState

class SplitAndChoiceDialog(context: Context, @JvmField val title: String?, items: Array<String>) : SkinLinearLayout(context) {
    var onDismissListener: DismissListener? = null

    @JvmField
    var dialog: Dialog? = null

    @JvmField
    val eventHandler: MultiActionDialogClickListener =
        MultiActionDialogClickListener(7, this)
    init {
        // Overwritten on every construction, so it always refers to the most recently built
        // picker, whether or not it is showing.
        instance = this
        LayoutInflater.from(context).inflate(R.layout.layout_split_and_choice_dialog, this)
        val contentAdapter = SplitAndChoiceDialogAdapter()
        contentAdapter.context = context
        val contentItems = ArrayList<String>()
        // The adapter holds a reference to contentItems, so filling that list below changes what
        // it shows, and notifyDataSetChanged then refreshes it.
        contentAdapter.items = contentItems

        val recyclerView = this.findViewById<SkinRecyclerView>(R.id.recycler_view)
        recyclerView.adapter = contentAdapter

        contentItems.clear()
        contentItems.addAll(items.toList())
        contentAdapter.notifyDataSetChanged()
        contentAdapter.listener = object : SplitAndChoiceDialogAdapter.OnItemClickListener {
            override fun onItemClick(item: String) {
                // The dialog is dismissed first, then the action is counted. The first counted
                // action commits final text and closes the composing popup only if it is showing;
                // later ones commit with false.
                dialog?.dismiss()
                SplitChoiceState.get().recordAction(1)
                if (SplitChoiceState.get().actionCount > 1) {
                    // 点击后直接执行composing上屏逻辑
                    ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder.commitText(item, false)
                } else {
                    // 点击后直接执行final上屏逻辑
                    ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder.commitText(item, true)
                    //关闭composing
                    val popup = ComposingPopupHolder.popup
                    if (popup.isShow()) {
                        ComposingController.clearComposing()
                        popup.dismiss()
                    }
                }
            }
        }
    }

    interface DismissListener{
        fun onDismiss()
    }

    object DismissHelper {
        /** Closes the picker made last. */
        @JvmStatic
        fun dismissCurrent() {
            // Does nothing if no picker has been built or its dialog was never set.
            instance?.dialog?.dismiss()
        }
    }

    companion object {
        const val DEFAULT_STATE: Int = 0

        /** The picker made last (the one that shows, if any). */
        @JvmStatic
        var instance: SplitAndChoiceDialog? = null
    }
}
