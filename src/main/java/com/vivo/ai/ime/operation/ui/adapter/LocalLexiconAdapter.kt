/*
 * Lists the downloaded lexicons as grouped cards, with a check box per row that shows only in edit
 * mode. selectStates runs parallel to dataList and is reset whenever the list is replaced or edit
 * mode is switched. A row click in edit mode asks the selection manager to flip that row, and
 * binding reads the flags back to tick the boxes.
 */
package com.vivo.ai.ime.operation.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.torviria.widget.listitem.VListContent
import com.torviria.widget.sideslip.SlipRecyclerView
import com.vivo.ai.ime.operation.R
import data.model.LexiconDataItem
import selection.LexiconSelectionManager

/**
 * The downloaded lexicons. In edit mode each row shows a check box, and a click selects or
 * unselects it through the selection manager, whose listener (the fragment) keeps selectStates.
 */
class LocalLexiconAdapter(val context: Context?, recyclerView: SlipRecyclerView?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** One flag per row of dataList; a new list starts with none selected. */
    val selectStates = ArrayList<Boolean>()

    var dataList: MutableList<LexiconDataItem> = ArrayList()
        set(value) {
            field = value
            // Resetting the flags together with the list keeps selectStates the same size as
            // dataList, so flag i always belongs to row i.
            selectStates.clear()
            repeat(value.size) { selectStates.add(false) }
            notifyDataSetChanged()
        }

    /**
     * Renamed for Java so that it does not clash with setEditMode, which also clears every flag;
     * assigning editMode alone keeps them.
     */
    @set:JvmName("editModeValue")
    var editMode = false

    val selectionManager: LexiconSelectionManager = LexiconSelectionManager(context).also {
        recyclerView?.M = it
        recyclerView?.L = it.selectionListener
        it.attach(recyclerView)
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val content: VListContent = view.findViewById(R.id.lexicon_label)
        val checkBox = CheckBox(view.context).apply {
            // Not clickable, so only the row's click listener decides selection.
            isClickable = false
            content.setCustomWidgetView(this)
        }
    }

    fun setEditMode(edit: Boolean) {
        editMode = edit
        for (i in selectStates.indices) selectStates[i] = false
        notifyDataSetChanged()
    }

    fun selectedCount(): Int = selectStates.count { it }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.item_local_lexicon, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        val item = dataList[position]
        // 1 for a single row, 2 for the first, 3 for the last and 4 between; three rows get 2, 4,
        // 3.
        vh.content.setCardStyle(
            when {
                dataList.size == 1 -> 1
                position == 0 -> 2
                position == dataList.size - 1 -> 3
                else -> 4
            }
        )
        vh.content.setTitle(item.lexiconName)
        vh.checkBox.visibility = if (editMode) View.VISIBLE else View.GONE
        vh.checkBox.isChecked = selectStates.getOrElse(position) { false }
        vh.itemView.setOnClickListener {
            // Read at click time because the bound position can be stale; NO_POSITION (-1) fails
            // the range check.
            val index = vh.adapterPosition
            if (editMode && index in selectStates.indices) {
                // Passes the flipped flag and leaves selectStates as it is.
                selectionManager.select(arrayListOf(index), !selectStates[index])
            }
        }
    }

    override fun getItemCount(): Int = dataList.size
}
