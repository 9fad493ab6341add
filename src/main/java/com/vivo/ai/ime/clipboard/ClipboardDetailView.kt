/*
 * Shows the full text of one clipboard item in a scrollable text view, next to a split-and-choice
 * category view, and prepares the shared PanelTitlebar for this detail page. The text is set only
 * in bindTitlebar, which also wires the delete, back and split actions, so that call is needed
 * before the item appears. onContentClick starts a split-choice action on the item text, and
 * ActionCallback ends it and pushes the next page. Delete goes through a confirmation dialog,
 * removes the item through DeleteConfirmCallback and then steps back.
 */
package com.vivo.ai.ime.clipboard

import android.content.Context
import android.view.LayoutInflater
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import animation.AnimationAttributeBuilder
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.splitchoice.view.SplitAndChoiceCategoryView
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import com.vivo.ai.ime.ui.skin.view.SkinRelativeLayout
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import viewutil.setTextSizeByLayout
import ime.present.PresentManager
import app.util2.LogUtil2
import viewutil.RecyclerViewHelper
import ime.background.BaseSkinStyleAdapter
import splitstate.SplitChoiceState
import splitstate.SplitSource

/**
 * clipData may be null. In that case the shown text is empty and the delete action opens no
 * dialog.
 */
class ClipboardDetailView(context: Context, val clipData: ClipboardItem?):
    SkinRelativeLayout(context) {
    private val contentView: SkinTextView
    val categoryView:SplitAndChoiceCategoryView?
    companion object{
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun onContentClick(detailView: ClipboardDetailView) {
            val splitChoiceState = SplitChoiceState.getInstance()
            splitChoiceState.candidateEventListener = ActionCallback(splitChoiceState)
            splitChoiceState.startAction(1, detailView.getClipContent())
        }
    }

    init {
        LogUtil2.logInfo("ClipboardDetailView", "init")
        val layoutInflater = LayoutInflater.from(context)
        // Inflates directly into this layout, so the findViewById calls below look up the inflated
        // children.
        layoutInflater.inflate(R.layout.clipboard_detail_layout, this)
        val scrollView: NestedScrollView = findViewById(R.id.detail_view_layout)

        contentView = findViewById(R.id.detail_view)
        contentView.setOnClickListener(ClipboardClickListener(1))
        RecyclerViewHelper.setup(context, scrollView)

        // categoryView is nullable, so every setup call on it is skipped when the view is not
        // found.
        categoryView = findViewById(R.id.split_and_choice_category_view)
        categoryView?.source = SplitSource.FORM_CLIPBOARD_DETAIL;
        categoryView?.bindTrackers();
        categoryView?.applySizes();
        categoryView?.updateItemContent();
        categoryView?.dialogShowing

        setTextSizeByLayout(
            contentView, 15, 13, -1
        );
        // The scroll view and the text view are registered as targets of the skin property
        // KeyFeedBack_Text.
        val skinAttribute =
            AnimationAttributeBuilder(
                "Clipboard_Detail_View",
                BaseSkinStyleAdapter.instance!!.createForView(this)
            )
                .withProperty("KeyFeedBack_Text").apply {
                    addTarget(scrollView)
                    addTarget(contentView)
                }

        // A single empty delegate instance is set on both the text view and the root view.
        val accessibilityDelegateCompat = object : AccessibilityDelegateCompat() {}
        ViewCompat.setAccessibilityDelegate(
            contentView,
            accessibilityDelegateCompat,
        )

        ViewCompat.setAccessibilityDelegate(
            findViewById(R.id.root_view),
            accessibilityDelegateCompat,
        )
    }

    private fun getClipContent(): String {
        // Returns an empty string whenever the item or its content is null, so callers never
        // receive null.
        val itemContent: String = if (clipData == null || clipData.content == null) {
            ""
        } else {
            clipData.content ?: ""
        }
        return itemContent
    }

    fun bindTitlebar() {
        val title = context.resources.getString(R.string.clipboard_detail)
        PanelTitlebar.setTitleText(title)
        PanelTitlebar.setTitleDescription(title)
        PanelTitlebar.setTitleVisible(true)
        PanelTitlebar.setSplitVisible(true)
        PanelTitlebar.setDeleteVisible(true)
        PanelTitlebar.deleteLayout?.alpha = 1.0f;
        PanelTitlebar.deleteLayout?.isEnabled = true;
        // Delete asks first (one item), then deletes this item and goes back to the list.
        PanelTitlebar.setDeleteClickListener {
            // The dialog is given a count of 1 and opens only when clipData is not null.
            clipData?.let { ClipboardDeleteDialog.helper.showDialog(context, 1, DetailDeleteCallback(it), -1) }
        }
        PanelTitlebar.setContainerVisible(false)
        PanelTitlebar.hideSettingLayout()
        PanelTitlebar.hideAddLayout()
        PanelTitlebar.hideManageLayout()
        PanelTitlebar.hideEditLayout()
        PanelTitlebar.setBackEnabled(true)
        PanelTitlebar.setBackVisible(true)
        PanelTitlebar.setBackClickListener(ClipboardDetailClickListener(DEFAULT_INDEX))
        PanelTitlebar.setSplitAndChoiceListener(CancelListener(2, this)  //拆分和选择icon 监听
        )

        // The same content is used for both the accessibility description and the text, so an
        // empty item gives an empty description.
        val content = getClipContent()
        contentView.contentDescription = content
        contentView.text = getClipContent()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtil2.logInfo("ClipboardDetailView", "onDetachedFromWindow")
    }

    /** The detail's delete confirmed: the item is deleted and the list shows again. */
    class DetailDeleteCallback(item: ClipboardItem) : ClipboardDeleteDialog.OnConfirmListener {
        /**
         * Wraps DeleteConfirmCallback so the item is deleted first and the presenter then steps
         * back to the list.
         */
        private val delete = DeleteConfirmCallback(item)

        override fun onConfirm() {
            delete.onConfirm()
            PresentManager.Provider.Holder.instance.back()
        }
    }

    class ActionCallback(private val splitChoiceState: SplitChoiceState) : SplitChoiceState.CandidateEventListener {

        override fun onActionSelected(type: Int, index: Int) {
            // Only type 1 is handled. It finishes split-choice action 1 and pushes a page, and any
            // other type is ignored.
            if (type == 1) {
                splitChoiceState.finishAction(1)
                PresentManager.Provider.Holder.instance.showByPush(39);
            }
        }
    }
}
