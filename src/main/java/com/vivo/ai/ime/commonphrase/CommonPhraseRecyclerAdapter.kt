/*
 * Shows one tab's phrases as rows, in the order of sourceList, while itemsList holds the checked
 * ones; updateData replaces the rows and clears the checks. The item, menu and selection listeners
 * are held through weak references and the move-end listener directly, and release drops all four
 * along with the row menu. Rows move only vertically, through itemTouchHelper: onMove swaps
 * neighbouring entries of sourceList, and clearView resets the row's scale, then reports the
 * drag's start and end positions before telling the item listener that the drag is over.
 */
package com.vivo.ai.ime.commonphrase

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.setting.R
import popup.ImeCancelable
import java.lang.ref.WeakReference
import java.util.Collections

/**
 * The phrases of one tab (page owner of the pager, its id tabId) as rows. A click commits the
 * phrase, or in edit mode checks it (itemsList holds the checked ones); the more button opens the
 * row's menu. Rows of the user's own tabs (dataType 0 and 1) are dragged after a long press.
 */
class CommonPhraseRecyclerAdapter(
    context: Context,
    val dataType: Int,
    val owner: Int,
    var tabId: String,
    itemListener: OnItemClickListener?,
    menuListener: OnMenuActionListener?,
    selectionListener: OnSelectionChangedListener?,
    moveEndListener: OnMoveEndListener?,
) : RecyclerView.Adapter<CommonPhraseRecyclerAdapter.ViewHolder>() {

    /** Commits a phrase; told when a drag starts (false) and ends (true). */
    interface OnItemClickListener {
        fun commitPhrase(phrase: Phrase)
        fun onDragStateChanged(enable: Boolean)
    }

    /** The row menu's actions: edit, show in full, save (top or untop) and delete. */
    interface OnMenuActionListener {
        fun onPhraseEdit(position: Int, phrase: Phrase)
        fun onPhraseSend(tabPosition: Int, phrase: Phrase?)
        fun onPhraseSaved(tabId: String, phrase: Phrase)
        fun delete(tabIndex: Int, itemIndex: Int)
    }

    interface OnSelectionChangedListener {
        fun onItemsChanged()
    }

    interface OnMoveEndListener {
        /**
         * currentPosition is dragStartPosition as it stood when the drag ended, and targetPosition
         * is the row's final place in sourceList.
         */
        fun onMoveEnd(currentPosition: Int, targetPosition: Int, tabId: String)
    }

    /** One entry of the row menu. */
    class PhraseMenuItem(val title: String, val icon: Drawable?)

    /** The scale of a dragged row: baseScale at rest, dragScale while dragged. */
    class DragAnim {
        var baseScale = 1f
        var dragScale = 1f
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = view.findViewById(R.id.phrase_check)
        val iconView: ImageView = view.findViewById(R.id.phrase_icon)
        val textView: TextView = view.findViewById(R.id.phrase_text)
        val moreView: ImageView = view.findViewById(R.id.phrase_more)
    }

    /** Marks the row menu as shown. */
    class PopupShowListener(private val adapter: CommonPhraseRecyclerAdapter) : ImeCancelable.OnPopupShowListener {
        override fun onPopupShow(popup: ImeCancelable) {
            adapter.isPopupShowing = true
        }
    }

    /**
     * A row menu entry chosen. Rows of the user's tabs offer edit, delete and top (saving toggles
     * the top mark), and a long phrase's row a look at it in full; other tabs offer only that look.
     */
    class MenuItemClickListener(
        private val adapter: CommonPhraseRecyclerAdapter,
        private val item: Phrase,
        private val position: Int,
    ) : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>?, view: View?, index: Int, id: Long) {
            // Once release has run, or the menu listener has been collected, a chosen entry does
            // nothing.
            val listener = adapter.menuListenerRef?.get() ?: return
            // On tabs other than 0 and 1, every entry shows the phrase in full, whatever its
            // index.
            if (adapter.dataType != 0 && adapter.dataType != 1) {
                listener.onPhraseSend(adapter.owner, item)
                return
            }
            // Entries map by index: 0 edit, 1 delete, 2 save (top or untop), and any higher index
            // shows the phrase in full. Edit and delete are given the page position owner rather
            // than the row's position, and delete also gets the row position.
            when (index) {
                0 -> listener.onPhraseEdit(adapter.owner, item)
                1 -> listener.delete(adapter.owner, position)
                2 -> listener.onPhraseSaved(adapter.tabId, item)
                else -> listener.onPhraseSend(adapter.owner, item)
            }
        }
    }

    private val appContext: Context = context
    val sourceList = ArrayList<Phrase>()
    val itemsList = ArrayList<Phrase>()
    /**
     * dataList and selectedList return the same list objects as sourceList and itemsList, so
     * changes made through either name are seen by both.
     */
    val dataList: ArrayList<Phrase>
        get() = sourceList
    val selectedList: ArrayList<Phrase>
        get() = itemsList

    /**
     * Weak references let the adapter drop its listeners without keeping them alive, and menu
     * clicks check for null each time.
     */
    var itemListenerRef: WeakReference<OnItemClickListener>? = itemListener?.let { WeakReference(it) }
    var menuListenerRef: WeakReference<OnMenuActionListener>? = menuListener?.let { WeakReference(it) }
    var selectionListenerRef: WeakReference<OnSelectionChangedListener>? = selectionListener?.let { WeakReference(it) }
    private var moveEndListener: OnMoveEndListener? = moveEndListener

    var isEditMode = false
    var isPopupShowing = false
    var popupWindow: ImeCancelable? = null
    var clickLocked = false
    /**
     * Stays -1 until it is set, and clearView reports whatever value it holds.
     */
    var dragStartPosition = -1
    val dragAnim = DragAnim()
    val handler = Handler(Looper.getMainLooper())

    val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        // Zero swipe flags mean a row cannot be swiped, which is why onSwiped is empty.
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

        // The helper starts no drag on a long press by itself; each row's long-click listener is
        // set in onBindViewHolder.
        override fun isLongPressDragEnabled(): Boolean = false

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder,
        ): Boolean {
            val from = viewHolder.bindingAdapterPosition
            val to = target.bindingAdapterPosition
            // A holder that has lost its binding reports NO_POSITION (-1), which fails the range
            // check, so nothing moves.
            if (from !in sourceList.indices || to !in sourceList.indices) return false
            // Dragging row 0 down to row 2 calls onMove twice, swapping (0,1) and then (1,2), so
            // the phrase ends at index 2 and the others shift up one place.
            Collections.swap(sourceList, from, to)
            notifyItemMoved(from, to)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                // The drag scale is applied only when a drag starts; clearView puts back
                // baseScale.
                viewHolder?.itemView?.scaleX = dragAnim.dragScale
                viewHolder?.itemView?.scaleY = dragAnim.dragScale
            }
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.scaleX = dragAnim.baseScale
            viewHolder.itemView.scaleY = dragAnim.baseScale
            // This is reported even when the row ends where it began, and the end position is -1
            // if the holder is no longer bound.
            moveEndListener?.onMoveEnd(dragStartPosition, viewHolder.bindingAdapterPosition, tabId)
            itemListenerRef?.get()?.onDragStateChanged(true)
        }
    })

    fun getContext(): Context? = appContext

    /** Shows a tab's phrases afresh; nothing stays checked. */
    fun updateData(phrases: List<Phrase>, tabPosition: Int, tabId: String) {
        // tabId is set first, so later drag reports and menu saves name the new tab.
        this.tabId = tabId
        sourceList.clear()
        sourceList.addAll(phrases)
        // Checks are cleared because they refer to phrases that may no longer be shown.
        itemsList.clear()
        notifyDataSetChanged()
    }

    fun release() {
        // The popup is cancelled before it is released and dropped.
        popupWindow?.cancel()
        popupWindow?.release()
        popupWindow = null
        itemListenerRef = null
        menuListenerRef = null
        selectionListenerRef = null
        moveEndListener = null
    }

    override fun getItemCount(): Int = sourceList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.common_phrase_recycler_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val phrase = sourceList[position]
        // A display title, when present, is shown in place of the content.
        holder.textView.text = phrase.displayTitle ?: phrase.content
        holder.checkBox.visibility = if (isEditMode) View.VISIBLE else View.GONE
        // Whether a row is checked depends on Phrase equality with the entries of itemsList.
        holder.checkBox.isChecked = itemsList.contains(phrase)
        holder.moreView.visibility = if (isEditMode) View.GONE else View.VISIBLE
        // A new listener is made on each bind and holds this bind's position and phrase.
        holder.itemView.setOnClickListener(SelectionClickListener(position, holder, this, phrase))
        holder.itemView.setOnLongClickListener(PhraseLongClickListener(this, holder))
        holder.moreView.setOnClickListener(PhraseMoreClickListener(position, holder, this, phrase))
    }
}
