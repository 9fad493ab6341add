/*
 * Backs the edit mode of a phrase list in a RecyclerView. Row 0 is reserved for an optional header
 * view, and every later row shows dataSet[position - 1] with a check box, title, text and drag
 * handle. Each bean's phraseSelector flag holds its selection: setItemChecked sets one row,
 * selectAll sets every row, and getSelectedItems reads the flags back. Reordering goes through
 * itemTouchHelper, whose long-press drag is off, so the drag handle's listeners must start drags.
 * A move swaps beans in dataSet, and clearView reports the end of the drag to moveListener. The
 * enterEditAnim and exitEditAnim flags decide which animation each bind plays.
 */
package com.vivo.ai.ime.setting.customsymbol

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.bean.PhrasesBean
import com.vivo.ai.ime.setting.customsymbol.animator.ListDragAnim
import com.vivo.ai.ime.ui.base.view.BaseAdapter
import com.vivo.ai.ime.ui.base.view.BaseViewHolder
import com.vivo.ai.ime.ui.base.view.SimpleOnItemClickListener

import com.vivo.ai.ime.util.ContextUtils
import app.util2.ViewUtils
import com.vivo.ai.ime.db.bean.Phrase as QuickPhrase
import shared.ime.core.lib.setting.phrases.DragAccessibilityDelegate
import shared.ime.core.lib.setting.phrases.DragLongClickListener
import shared.ime.core.lib.setting.phrases.DragTouchListener2
import shared.ime.core.lib.setting.phrases.EditHolderRunnable
import shared.ime.core.lib.setting.phrases.drag.DragStateHolder

import java.util.ArrayList
import java.util.Collections

class MyPhrasesEditAdapter(recyclerView: RecyclerView) : BaseAdapter<PhrasesBean>(recyclerView.context) {

    companion object{
        /**
         * Adapter position of the header row; onMove refuses to drop an item here.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * When true, every row that gets bound fades out its check box and drag handle and slides its
     * content left; it is checked on each bind, so it stays in force until cleared.
     */
    var exitEditAnim = false
    var moveListener: OnMoveListener? = null
    var headerView: View? = null
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Starts true, so rows bound right after creation play the enter animation until the flag is
     * cleared.
     */
    var enterEditAnim = true

    /**
     * Declared before dragAnim because ListDragAnim is built from it; the callback reads dragAnim
     * only once a drag is underway, after both fields are set.
     */
    val itemTouchHelper: ItemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        // Long press on the row itself starts nothing; drags are started by the drag handle's
        // listeners, which receive this adapter.
        override fun isLongPressDragEnabled(): Boolean {
            return false
        }

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            val dragFlags: Int
            val swipeFlags: Int
            dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN// up and down to drag
            swipeFlags = 0 // swiping disabled
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val from = viewHolder.bindingAdapterPosition
            val to = target.bindingAdapterPosition
            // Target position 0 is the header, so no item can be moved above it.
            if (to == DEFAULT_INDEX) {
                return false
            }
            // Marks the row as moved during this drag; clearView sets the tag back to 0.
            viewHolder.itemView.tag = 100

            // Adapter positions are one ahead of dataSet indices because of the header, so moving
            // from 3 to 2 swaps dataSet[2] and dataSet[1].
            Collections.swap(dataSet, from - 1, to - 1)
            notifyItemMoved(from, to)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            dragAnim.onStateChanged(viewHolder?.itemView, actionState)
        }

        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            val itemView: View = viewHolder.itemView
            dragAnim.updateDrag(recyclerView, itemView, dX, dY, isCurrentlyActive)
        }

        // Runs when the drag ends: it restores the row's look, sets the shared
        // DragStateHolder.isSustainDrag flag, and announces the final position out of dataSet.size
        // for accessibility.
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            var view = viewHolder.itemView
            dragAnim.resetView(view)
            DragStateHolder.isSustainDrag = true
            viewHolder.itemView.tag = 0
            val toIndex = viewHolder.bindingAdapterPosition
            val desc = context.getString(
                com.vivo.ai.ime.ui.R.string.desc_move_to_position,
                toIndex,
                dataSet.size
            )
            viewHolder.itemView.announceForAccessibility(desc)
            // Passes the final position as both arguments; the position where the drag started is
            // not kept.
            moveListener?.onItemMoved(viewHolder.bindingAdapterPosition, viewHolder.bindingAdapterPosition)
        }
    })

    /**
     * dragAnim
     */
    var dragAnim: ListDragAnim = ListDragAnim(itemTouchHelper)

    /**
     * Maps the checked beans back to entries of datas by equal time. Phrases with a null time
     * never match. Results follow the order of the checked beans first, then the order of datas,
     * and a phrase is added once for each checked bean that shares its time.
     */
    fun getSelectedItems(datas: List<QuickPhrase>): List<QuickPhrase> {
        val res = ArrayList<QuickPhrase>()
        /**
         * 选中item
         */
        val selectedPhrases = ArrayList<PhrasesBean>()

        for (item in dataSet) {
            if (item.phraseSelector) {
                selectedPhrases.add(item)
            }
        }

        for (selected in selectedPhrases) {
            for (phrase in datas) {
                val phraseTime = phrase.time ?: continue
                if (phraseTime == selected.time) {
                    res.add(phrase)
                }
            }
        }
        return res
    }

    /**
     * selectAllItems
     */
    @SuppressLint("NotifyDataSetChanged")
    fun selectAll(isSelected: Boolean) {
        // Sets or clears every bean's flag, then redraws all rows, since any row may have changed.
        for (item in dataSet) {
            item.phraseSelector = isSelected
        }
        notifyDataSetChanged()
    }

    /**
     * Takes an adapter position, so int - 1 indexes dataSet: position 1 is dataSet[0]. A null
     * value toggles the current flag, and a value equal to the current flag returns without
     * notifying.
     */
    fun setItemChecked(int: Int, value: Boolean?) {
        /**
         * 因为有Header
         */
        val item = dataSet[int - 1]
        if (item.phraseSelector == value) {
            return
        }
        item.phraseSelector = value ?: !item.phraseSelector
        // Marks the bean so that its next bind posts an EditHolderRunnable for this holder after
        // 100 ms and then clears the mark.
        item.selected = true

        val itemclicklistener = this@MyPhrasesEditAdapter.itemclicklistener
        if (itemclicklistener != null) {
            // The listener gets no view, only the adapter position.
            itemclicklistener.onItemClick(null, int)
        }

        notifyItemChanged(int)
    }

    override fun getItemCount(): Int {
        // One extra row for the header at position 0, counted even when headerView is null.
        return dataSet.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Type 1 is the header; without a header view, every position gets type 0.
        return if (headerView == null) {
            0
        } else if (position == DEFAULT_INDEX) {
            1
        } else {
            0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val context = context
        var holder: CustomPhraseEditHolder
        // The header holder wraps headerView itself, so this adapter holds a single header view,
        // while each row gets a freshly inflated item_phrase_delete layout.
        if (null != headerView && i == 1) {
            holder = CustomPhraseEditHolder(headerView!!)
        } else {
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.item_phrase_delete, parent, false)
            holder = CustomPhraseEditHolder(view)
        }
        return holder
    }

    fun setOnMoveListener(listener: OnMoveListener?) {
        moveListener = listener
    }

    interface OnMoveListener {
        fun onItemMoved(fromPosition: Int, toPosition: Int)
    }

    /**
     * Inner class, so binding can read the adapter's dataSet, headerView, flags and listeners.
     */
    inner class CustomPhraseEditHolder(itemView: View) : BaseViewHolder<PhrasesBean>(itemView) {

        var checkBox: CheckBox? = null
        var titleView: TextView? = null
        var descView: TextView? = null
        var dragIcon: ImageView? = null
        var dragMainLayout: LinearLayout? = null
        var contentLayout: LinearLayout? = null

        init {
            // The header has none of the row's child views, so its fields stay null;
            // bindViewHolder returns before using them for type 1.
            if (itemView === headerView) {

            } else {
                checkBox = itemView.findViewById(R.id.checkBox)
                titleView = itemView.findViewById(R.id.tv_phrases_title)
                descView = itemView.findViewById(R.id.tv_phrases_desc)
                dragIcon = itemView.findViewById(R.id.dragImeView)
                dragMainLayout = itemView.findViewById(R.id.ll_phrase_drag_main)
                contentLayout = itemView.findViewById(R.id.ll_phrase_content)
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun bindViewHolder(
            holder: BaseViewHolder<PhrasesBean>,
            position: Int
        ) {
            val type = getItemViewType(position)
            if (type == 1) {
                return
            }
            // Position minus one skips the header row.
            val item = dataSet[position - 1]
            var label = item.label
            val phrase = item.phrase
            checkBox?.isChecked = item.phraseSelector
            if (TextUtils.isEmpty(item.label)) {
                titleView?.visibility = View.INVISIBLE
            } else {
                titleView?.visibility = View.VISIBLE
                // Keeps only the text after the first '、', so a label of 1、Home shows as Home; the
                // stripped label is also the one read aloud below.
                if (label!!.contains("、")) {
                    label = label.substring(label.indexOf("、") + 1)
                }
                titleView?.text = label
            }
            // Overrides the visibility set above: an empty label ends up GONE, so the row
            // collapses instead of keeping blank space.
            if (item.label.isNullOrEmpty()) {
                titleView?.visibility = View.GONE
            } else {
                titleView?.visibility = View.VISIBLE
            }
            descView?.text = phrase

            // 快捷短语的无障碍
            ViewCompat.setAccessibilityDelegate(dragMainLayout!!, object : AccessibilityDelegateCompat() {
                // Reads item.phraseSelector when the node is built, so the spoken checked state
                // and the double-tap hint follow the current flag.
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    // The spoken text joins the state, the label and the phrase with full-width
                    // commas.
                    val sb = StringBuilder().apply {
                        append(
                            if (item.phraseSelector)
                                context.getString(com.vivo.ai.ime.ui.R.string.desc_has_select)
                            else
                                context.getString(com.vivo.ai.ime.ui.R.string.desc_unselect)
                        )
                        append('，')
                        append(label)
                        append('，')
                        append(phrase)
                    }

                    info.contentDescription = sb.toString()
                    val clickStr = if (item.phraseSelector)
                        context.getString(com.vivo.ai.ime.ui.R.string.desc_double_click_unselect)
                    else
                        context.getString(com.vivo.ai.ime.ui.R.string.desc_double_click_select)
                    info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_CLICK, clickStr))
                }
            })

            // 快捷短语的无障碍（拖动按钮）
            ViewCompat.setAccessibilityDelegate(dragIcon!!, object : AccessibilityDelegateCompat() {
                // Presents the drag handle as a button whose long press starts reordering.
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.contentDescription = context.getString(com.vivo.ai.ime.ui.R.string.desc_my_phrases_order)
                    info.roleDescription = context.getString(com.vivo.ai.ime.ui.R.string.desc_button)
                    info.isLongClickable = true
                    val longClickStr = context.getString(com.vivo.ai.ime.ui.R.string.desc_my_phrases_order_long_click)
                    info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_LONG_CLICK, longClickStr))
                }
            })

            // Touch and long click on the handle start the drag that the disabled long-press in
            // itemTouchHelper does not start.
            dragIcon?.setOnTouchListener(DragTouchListener2(this@MyPhrasesEditAdapter, holder))
            dragIcon?.setOnLongClickListener(DragLongClickListener(this@MyPhrasesEditAdapter, holder))
            ViewUtils.applyAccessibility(itemView, DragAccessibilityDelegate.INSTANCE, null, null)

            // When a click listener is set, it must be a SimpleOnItemClickListener; any other type
            // fails the cast.
            val itemClickListener = itemclicklistener
            if (itemClickListener != null) {
                (itemClickListener as SimpleOnItemClickListener).onItemRefresh()
            }

            // Consumes the mark set by setItemChecked, so the runnable is posted once per check
            // change.
            if(item.selected){
                item.selected = false
                dragMainLayout?.postDelayed(EditHolderRunnable(this@CustomPhraseEditHolder), 100)
            }

            if(enterEditAnim){
                // The offset is the content's left margin passed through ContextUtils.convertSize;
                // the content starts that far left and slides back to 0 over 200 ms while the
                // check box and handle fade in.
                val translationX = ContextUtils.convertSize(itemView.context,
                    ((contentLayout?.layoutParams) as LinearLayout.LayoutParams).leftMargin
                ).toFloat()
                val checkIn = ObjectAnimator.ofFloat(checkBox, View.ALPHA, 0f, 1.0f)
                val sortIn = ObjectAnimator.ofFloat(dragIcon, View.ALPHA, 0f, 1.0f)
                val contentIn = ObjectAnimator.ofFloat(contentLayout, View.TRANSLATION_X, -translationX, 0f)
                val editEnter = AnimatorSet().apply {
                    play(contentIn).with(checkIn).with(sortIn)
                    duration = 200
                }
                editEnter.start()
            }

            // Reverse of the enter animation: the content slides left by the same offset while the
            // check box and handle fade out.
            if(exitEditAnim){
                val translationX = ContextUtils.convertSize(itemView.context,
                    ((contentLayout?.layoutParams) as LinearLayout.LayoutParams).leftMargin
                ).toFloat()
                val checkOut = ObjectAnimator.ofFloat(checkBox, View.ALPHA, 1.0f, 0f)
                val sortOut = ObjectAnimator.ofFloat(dragIcon, View.ALPHA, 1.0f, 0f)
                val contentOut = ObjectAnimator.ofFloat(contentLayout, View.TRANSLATION_X, 0f, -translationX)
                val editEnter = AnimatorSet().apply {
                    play(contentOut).with(checkOut).with(sortOut)
                    duration = 200
                }
                editEnter.start()
            }
        }
    }

}
