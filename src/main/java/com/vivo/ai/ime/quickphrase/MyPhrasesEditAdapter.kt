/*
 * Runs an editable RecyclerView list of phrases, wrapped by one header row and one footer row.
 * Rows show an arrow in normal mode, and a checkbox and drag handle in edit mode. Adapter
 * positions are offset by one from dataSet, because position 0 is the header slot and the last
 * position is the footer slot. setEditMode sets editMode and animType, schedules a runnable on the
 * main-thread handler and rebinds every row, so each bound row plays the matching transition.
 * Dragging goes through an ItemTouchHelper whose callback swaps data entries, sends drawing to
 * ListDragAnim and reports the start and end positions to moveListener when the drag ends.
 */
package com.vivo.ai.ime.quickphrase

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
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.setting.customsymbol.animator.ListDragAnim
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.R.string
import com.vivo.ai.ime.ui.base.view.BaseAdapter
import com.vivo.ai.ime.ui.base.view.BaseViewHolder
import com.vivo.ai.ime.ui.base.view.SimpleOnItemClickListener
import app.util2.DensityUtils
import com.vivo.ai.ime.util.Logger
import app.util2.ViewLayoutUtils
import lib.ime.app.core.phrase.DragLongClickListener
import lib.ime.app.core.phrase.EnterEditRunnable
import lib.ime.app.core.phrase.ExitEditRunnable
import lib.ime.app.core.phrase.HolderRunnable
import lib.ime.app.core.phrase.ItemClickListener
import lib.ime.app.core.phrase.ItemLongClickListener
import lib.ime.app.core.phrase.OnDragTouchListener
import com.vivo.ai.ime.db.bean.Phrase
import ime.base.lib.common.setting.quickphrase.ItemTouchListener
import java.util.Collections

@SuppressLint("NotifyDataSetChanged")
class MyPhrasesEditAdapter(recyclerView: RecyclerView) :
    BaseAdapter<PhrasesBean>(recyclerView.context) {
    companion object {
        const val ZERO_VALUE = 0
    }

    /**
     * Read only in clearView, where it is passed to moveListener as the drag's start position and
     * then reset to ZERO_VALUE.
     */
    var dragFromPosition: Int = ZERO_VALUE
    /**
     * Assigned in init rather than here because ListDragAnim needs itemTouchHelper, and that
     * property's initializer runs first; the callback only reads dragAnim when a drag event fires,
     * after construction.
     */
    var dragAnim: ListDragAnim
    var moveListener: OnMoveListener? = null
    var headerView: View? = null
    var footerView: View? = null

    val logTag = "targetPosition"

    /**
     * setEditMode clears every pending callback on this handler before posting, so only the latest
     * enter or exit runnable stays queued.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * editMode decides which controls a row shows; animType decides whether binding animates the
     * change or jumps straight to the end state (Finish).
     */
    var editMode = EditMode.Normal
    var animType = AnimType.Finish

    enum class EditMode() {
        Normal, Edit
    }

    enum class AnimType() {
        Edit, CancelEdit, Finish,
    }

    val itemTouchHelper = ItemTouchHelper(
        object : ItemTouchHelper.Callback() {
            // Returning false means a long press never starts a drag by itself; a drag must be
            // started explicitly through itemTouchHelper.
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
            ): Int {
                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                // A swipe flag of zero disables swiping, so onSwiped is never called.
                val swipeFlags = ZERO_VALUE
                return makeMovementFlags(dragFlags, swipeFlags)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder,
            ): Boolean {
                val currentPosition = viewHolder.bindingAdapterPosition
                val targetPosition = target.bindingAdapterPosition
                Logger.debug(logTag,
                    "onMove currentPosition $currentPosition, targetPosition $targetPosition"
                )
                // Refuses to move a row onto the header or footer slot. With 3 phrases, itemCount
                // is 5, so targets 0 and 4 are rejected.
                if (targetPosition == 0 || targetPosition == itemCount - 1) {
                    return false
                }
                // Marks the view as moved during a drag; clearView resets the tag to ZERO_VALUE.
                viewHolder.itemView.tag = 100
                // Converts adapter positions to dataSet indices by subtracting the header slot.
                // Moving from position 2 to 3 swaps dataSet[1] and dataSet[2]; repeated adjacent
                // swaps carry the item along.
                Collections.swap(dataSet, currentPosition - 1, targetPosition - 1)
                notifyItemMoved(currentPosition, targetPosition)
                return true
            }

            override fun onChildDraw(
                canvas: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean,
            ) {
                // super.onChildDraw is not called, so the dragged row's offset is drawn only
                // through dragAnim.updateDrag.
                dragAnim.updateDrag(
                    recyclerView, viewHolder.itemView, dX, dY,
                    isCurrentlyActive
                )
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }

            override fun clearView(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
            ) {
                // Called when the drag ends. It restores the view, announces the new place and
                // notifies the listener.
                dragAnim.resetView(viewHolder.itemView)
                viewHolder.itemView.tag = ZERO_VALUE
                val position = viewHolder.bindingAdapterPosition
                // Because of the header slot, the adapter position doubles as a 1-based index. A
                // row dropped at adapter position 2 of 4 phrases is announced as position 2 of 4.
                val announcement = context!!.getString(string.desc_move_to_position,
                    position, dataSet.size)
                viewHolder.itemView.announceForAccessibility(announcement)

                // Both values are adapter positions that include the header offset, not dataSet
                // indices.
                moveListener?.onItemMoved(dragFromPosition, viewHolder.bindingAdapterPosition)

                dragFromPosition = ZERO_VALUE
                // A full rebind is needed because click and drag listeners capture their position
                // at bind time, and every swap made them stale.
                notifyDataSetChanged()
            }

            override fun onSelectedChanged(
                viewHolder: RecyclerView.ViewHolder?,
                actionState: Int,
            ) {
                // viewHolder is null when the drag is released, so the item view is passed as
                // null.
                dragAnim.onStateChanged(viewHolder?.itemView, actionState)
            }
        }
    )

    init {
        dragAnim = ListDragAnim(itemTouchHelper)
    }

    /**
     * Entering edit mode always restarts the transition. Leaving it returns early when already in
     * Normal, so the exit transition never replays.
     */
    fun setEditMode(isEditMode: Boolean) {
        Logger.debug(logTag, "changeEditMode $isEditMode setItemAnimation $animType," +
                " mCurType $editMode"
        )
        if (isEditMode) {
            editMode = EditMode.Edit
            animType = AnimType.Edit
            handler.removeCallbacksAndMessages(null)
            // Posted after 300 ms, the same length as the row animations started by the rebind
            // below.
            handler.postDelayed(EnterEditRunnable(this), 300L)

            // Rebinds visible rows so each plays animateToDrag, since animType is now Edit.
            notifyDataSetChanged()
        } else {
            Logger.debug(logTag,
                "exitEditMode setItemAnimation $animType, mCurType $editMode"
            )
            if (editMode == EditMode.Normal) {
                return
            }
            animType = AnimType.CancelEdit
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(ExitEditRunnable(this),300L)
            notifyDataSetChanged()
        }
    }

    /**
     * Returns the Phrase records whose time equals the time of any selected bean, in dataSet
     * order. A Phrase is added once per matching selected bean, and Phrases that share a time are
     * all added.
     */
    fun getSelectedData(datas: MutableList<Phrase>): MutableList<Phrase> {
        val selectedData = mutableListOf<Phrase>()
        val checkedBeans = dataSet
            .filter { it.selected }
        checkedBeans.forEach { bean ->
            datas.forEach { data ->
                if (data.time == bean.time) {
                    selectedData.add(data)
                }
            }
        }
        return selectedData
    }

    /**
     * Sets the flag on every bean, then rebinds so the checkboxes reflect it.
     */
    fun selectAll(selected: Boolean) {
        dataSet.forEach { it.selected = selected }
        notifyDataSetChanged()
    }

    /**
     * Always reserves two extra slots, for the header and the footer, even when either view is
     * null.
     */
    override fun getItemCount() = dataSet.size + 2

    /**
     * Returns 1 for the header slot, 2 for the footer slot and 0 for phrase rows. With no
     * headerView, every position reports 0.
     */
    override fun getItemViewType(position: Int): Int {
        if (headerView == null) {
            return ZERO_VALUE
        }
        if (position == ZERO_VALUE) {
            //第一个item应该加载Header
            return 1
        }
        if (position == itemCount - 1) {
            //最后一个,应该加载Footer
            return 2
        }
        return ZERO_VALUE
    }

    /**
     * When itemView is the header view, the lookups are skipped and every child field stays null;
     * the safe calls below rely on that.
     */
    inner class CustomPhraseEditHolder(itemView: View) :
        BaseViewHolder<PhrasesBean>(itemView) {
        var checkBox: CheckBox? = null
        var titleView: TextView? = null
        var descView: TextView? = null
        var dragImage: ImageView? = null
        var arrowImage: ImageView? = null
        var dragMainLayout: RelativeLayout? = null
        var contentLayout: LinearLayout? = null

        init {
            if (itemView != headerView) {
                checkBox = itemView.findViewById(R.id.checkBox)
                titleView = itemView.findViewById(R.id.tv_phrases_title)
                descView = itemView.findViewById(R.id.tv_phrases_desc)
                dragImage = itemView.findViewById(R.id.dragImeView)
                arrowImage = itemView.findViewById(R.id.tv_phrases_arrow)
                dragMainLayout = itemView.findViewById(R.id.ll_phrase_drag_main)
                contentLayout = itemView.findViewById(R.id.ll_phrase_content)
            }
        }

        /**
         * Fades the checkbox and drag handle out and the arrow in, while the content slides from
         * 36 dp back to 0. With withAnim false the duration is 0, so the views jump to the end
         * values.
         */
        fun animateToArrow(withAnim: Boolean) {
            arrowImage?.visibility = View.VISIBLE
            val duration = if (withAnim) 300L else 0L

            // Converts 36 dp to pixels for the device; at a density of 3 this gives 108 px.
            val animX = DensityUtils.dpToPx(context, 36f).toFloat()
            val checkBoxAlpha = ObjectAnimator.ofFloat(checkBox, View.ALPHA, 1f, 0F)
            val dragImageAlpha = ObjectAnimator.ofFloat(dragImage, View.ALPHA, 1f,0F)
            val arrowAlpha = ObjectAnimator.ofFloat(arrowImage, View.ALPHA, 0f, 1F)
            val contentSlide = ObjectAnimator.ofFloat(contentLayout, View.TRANSLATION_X,animX,0F)

            val set = AnimatorSet()
            set.play(contentSlide).with(checkBoxAlpha).with(dragImageAlpha).with(arrowAlpha)
            set.duration = duration
            set.start()
        }

        /**
         * Inverse of animateToArrow. The content slides right by 36 dp to make room for the
         * checkbox, while the checkbox and handle fade in and the arrow fades out.
         */
        fun animateToDrag(withAnim: Boolean) {
            dragImage?.visibility = View.VISIBLE
            val duration = if (withAnim) 300L else 0L

            val animX = DensityUtils.dpToPx(context, 36f).toFloat()
            val checkBoxAlpha = ObjectAnimator.ofFloat(checkBox, View.ALPHA, 0f, 1F)
            val dragImageAlpha = ObjectAnimator.ofFloat(dragImage, View.ALPHA, 0f,1F)
            val arrowAlpha = ObjectAnimator.ofFloat(arrowImage, View.ALPHA, 1f, 0F)
            val contentSlide = ObjectAnimator.ofFloat(contentLayout, View.TRANSLATION_X,0F,animX)

            val set = AnimatorSet()
            set.play(contentSlide).with(checkBoxAlpha).with(dragImageAlpha).with(arrowAlpha)
            set.duration = duration
            set.start()
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun bindViewHolder(holder: BaseViewHolder<PhrasesBean>, position: Int) {
            // Header and footer rows carry no phrase data, so binding stops here.
            if (getItemViewType(position) == 1) {
                return
            } else if (getItemViewType(position) == 2) {
                return
            }
            // Subtracts the header slot to get the dataSet index.
            val bean = dataSet[position - 1]
            // Sets the starting visibility for the mode; the animation chosen at the end of
            // binding then drives the alpha values.
            when (editMode) {
                EditMode.Normal ->  {
                    arrowImage?.visibility = View.VISIBLE
                    dragImage?.visibility = View.GONE
                }
                EditMode.Edit -> {
                    arrowImage?.visibility = View.GONE
                    dragImage?.visibility = View.VISIBLE
                }
            }

            var title = bean.name
            val desc = bean.content

            // A box is shown as checked only in edit mode, even if the bean is still selected
            // after leaving it.
            checkBox?.isChecked = editMode == EditMode.Edit && bean.selected

            if (TextUtils.isEmpty(bean.name)) {
                titleView?.visibility = View.INVISIBLE
            } else {
                titleView?.visibility = View.VISIBLE
                // Keeps only the text after the first "、". For example, "1、Hello" is shown as
                // "Hello".
                if (title.contains("、")) {
                    title = title.substring(title.indexOf("、") + 1)
                }
                titleView?.text = title
            }
            // Overrides the branch above, so a null or empty name ends with the title GONE rather
            // than INVISIBLE.
            if (!bean.name.isNullOrEmpty()) {
                titleView?.visibility = View.VISIBLE
            } else {
                titleView?.visibility = View.GONE
            }
            descView?.text = desc

            // The listener captures this bind's position, which is why moves end with a full
            // rebind.
            holder.itemView.setOnClickListener(
                ItemClickListener(
                    this@MyPhrasesEditAdapter, position
                )
            )


            holder.itemView.setOnLongClickListener(
                ItemLongClickListener(
                    this@MyPhrasesEditAdapter
                )
            )

            (itemclicklistener as SimpleOnItemClickListener?)?.onItemRefresh()
            dragImage?.setOnTouchListener(
                OnDragTouchListener(
                    this@MyPhrasesEditAdapter, position, holder
                )
            )

            dragImage?.setOnLongClickListener(
                DragLongClickListener(
                    this@MyPhrasesEditAdapter, holder
                )
            )

            ViewLayoutUtils.setupView(this.itemView, ItemTouchListener.INSTANCE, null, null)

            val accessTitle = bean.name
            val accessDesc = bean.content
            // Screen readers hear the row as its selection state, title and content joined by
            // full-width commas. The click action is relabelled to select or unselect, based on
            // bean.selected at the time the node is built.
            ViewCompat.setAccessibilityDelegate(dragMainLayout!!, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    val contentDescStringBuilder = StringBuilder()
                    contentDescStringBuilder.append(
                        context!!.getString(
                            if (bean.selected) string.desc_has_select
                            else string.desc_unselect
                        )
                    )
                    contentDescStringBuilder.append('，').append(accessTitle)
                    contentDescStringBuilder.append('，').append(accessDesc)
                    info.contentDescription = contentDescStringBuilder.toString()
                    // 操作描述替换，朗读到符合双击场景的描述
                    val actionText = if (bean.selected) {
                        context!!.getString(string.desc_double_click_unselect)
                    } else {
                        context!!.getString(string.desc_double_click_select)
                    }
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK,
                            actionText,
                        )
                    )
                }
            })

            // Presents the drag handle as a button and labels its long-click action for
            // reordering.
            ViewCompat.setAccessibilityDelegate(dragImage!!, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.contentDescription = context!!.getString(string.desc_my_phrases_order)
                    info.roleDescription = context!!.getString(string.desc_button)
                    info.isLongClickable = true
                    val actionText = context!!
                        .getString(string.desc_my_phrases_order_long_click)
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_LONG_CLICK,
                            actionText,
                        )
                    )
                }
            })

            // One-shot request. The flag is cleared before posting so a later rebind does not
            // queue HolderRunnable again.
            if (bean.needFocus) {
                bean.needFocus = false
                dragMainLayout?.postDelayed(HolderRunnable(this), 100L)
            }

            Logger.debug(logTag,
                "bindViewHolder $position, setItemAnimation $animType, mCurType $editMode"
            )
            // Edit and CancelEdit animate over 300 ms. Finish applies the end state of the current
            // mode with zero duration.
            when(animType) {
                AnimType.Edit -> {
                    animateToDrag(true)
                }
                AnimType.CancelEdit -> {
                    animateToArrow(true)
                }
                AnimType.Finish -> {
                    if (editMode == EditMode.Edit) {
                        animateToDrag(false)
                    } else {
                        animateToArrow(false)
                    }
                }
            }
        }
    }

    /**
     * The header and footer holders wrap the same View instances each time, not newly inflated
     * ones.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: CustomPhraseEditHolder
        val view: View
        if (headerView != null && viewType == 1) {
            holder = CustomPhraseEditHolder(headerView!!)
            return holder
        }
        if (footerView != null && viewType == 2) {
            holder = CustomPhraseEditHolder(footerView!!)
            return holder
        }
        // 创建一个新的View
        view = LayoutInflater.from(parent.context).inflate(R.layout.item_phrase_delete, parent, false)
        holder = CustomPhraseEditHolder(view)
        return holder
    }

    fun setOnMoveListener(listener: OnMoveListener?) {
        this.moveListener = listener
    }

    /**
     * Receives the drag's start and end adapter positions once the drag is released.
     */
    interface OnMoveListener {
        fun onItemMoved(fromPosition: Int, toPosition: Int)
    }
}
