package com.vivo.ai.ime.emoji.face.aicreate

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.vivo.ai.ime.ui.base.view.BaseAdapter
import com.vivo.ai.ime.ui.base.view.BaseViewHolder

/**
 * The saved AI memes in a grid. In edit mode each one shows a check box and a tap selects it.
 */
class AIMemeManageAdapter(context: Context) : BaseAdapter<AIMemeManageAdapter.Item>(context) {

    /** One saved meme: its task, name and first image. */
    class Item(val taskId: String, var name: String, val imageUrl: String, var selected: Boolean = false)

    interface OnSelectChangeListener {
        fun onSelectionChanged()
    }

    var selectChangeListener: OnSelectChangeListener? = null
    var editMode = false
        private set

    val selectedList: List<Item>
        get() = dataSet.filter { it.selected }

    /** Leaving edit mode clears the selection. */
    fun setEditMode(edit: Boolean) {
        editMode = edit
        if (!edit) {
            dataSet.forEach { it.selected = false }
        }
        notifyDataSetChanged()
        selectChangeListener?.onSelectionChanged()
    }

    /** Sets the item's selection to [select], or flips it when [select] is null. */
    fun changeSelectState(position: Int, select: Boolean?) {
        val item = dataSet.getOrNull(position) ?: return
        item.selected = select ?: !item.selected
        notifyItemChanged(position)
        selectChangeListener?.onSelectionChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val frame = FrameLayout(parent.context)
        val size = parent.width / SPAN_COUNT
        frame.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (size > 0) size else ViewGroup.LayoutParams.WRAP_CONTENT)
        val image = ImageView(parent.context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        frame.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val check = CheckBox(parent.context)
        check.isClickable = false
        frame.addView(check, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP))
        return Holder(frame, image, check)
    }

    private inner class Holder(view: View, val image: ImageView, val check: CheckBox) : BaseViewHolder<Item>(view) {
        override fun bindViewHolder(holder: BaseViewHolder<Item>, position: Int) {
            val item = dataSet[position]
            Glide.with(image).load(item.imageUrl).into(image)
            image.contentDescription = item.name
            check.visibility = if (editMode) View.VISIBLE else View.GONE
            check.isChecked = item.selected
        }
    }

    companion object {
        const val SPAN_COUNT = 4
    }
}
