/*
 * Shows a fixed list of keyboard switch styles, each with an icon, a name and an id, and tracks
 * which one is selected. selectItem moves the selection by id and rebinds the old and new rows. A
 * touch down on a row calls selectItem and then reports the row to the listener. When
 * feedbackEnabled is set, each new holder gets a pixel text size for its name, and the name view
 * is bound through ComponentManager under a fixed id.
 */
package com.vivo.ai.ime.setting.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.view.mechanicalskin.AlexItemImageView

import com.vivo.ai.ime.module.api.skin.ComponentManager as ExposureTracker
import com.vivo.ai.ime.kernel.api.config.service.DimenResolver
import com.vivo.ai.ime.setting.bean.AlexItem

class AlexAdapter(private val listener: OnItemSelectListener? = null, private val feedbackEnabled: Boolean = false) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val alexItems = arrayOf(
        AlexItem(R.drawable.icon_mechanical_keyboard_zhou_default, R.string.alex_default_1, 0),
        AlexItem(R.drawable.icon_mechanical_keyboard_zhou_cyan_1, R.string.alex_cyan_1, 100),
        AlexItem(R.drawable.icon_mechanical_keyboard_zhou_cyan_2, R.string.alex_cyan_2, 202),
        AlexItem(R.drawable.icon_mechanical_keyboard_zhou_blue_1, R.string.alex_cyan_3, 300),
        AlexItem(R.drawable.icon_mechanical_keyboard_zhou_red_1, R.string.alex_red_1, 101),
        AlexItem(R.drawable.icon_mechanical_keyboard_zhou_red_2, R.string.alex_red_2, 200),
        AlexItem(R.drawable.icon_mechanical_keyboard_zhou_red_3, R.string.alex_red_3, 301),
        AlexItem(R.drawable.icon_mechanical_keyboard_zhou_tan_1, R.string.alex_tan_1, 102),
        AlexItem(R.drawable.icon_mechanical_keyboard_zhou_tan_2, R.string.alex_tan_2, 201),
        AlexItem(R.drawable.icon_mechanical_keyboard_zhou_tan_3, R.string.alex_tan_3, 302),
    )

    /**
     * This is a new list over the same AlexItem objects, so changes to selected and
     * pendingCallback are also seen through alexItems.
     */
    val itemList = alexItems.toMutableList()

    /**
     * Clears the first selected entry, then selects the entry whose id equals skinIndex; an
     * unknown id leaves nothing selected. E.g. selectItem(202) with id 0 selected rebinds rows 0
     * and 2.
     */
    fun selectItem(skinIndex: Int) {
        val originalIndex = itemList.indexOfFirst {
            it.selected
        }

        if (originalIndex != -1) {
            itemList[originalIndex].selected = false
            notifyItemChanged(originalIndex)
        }

        val selectedIndex = itemList.indexOfFirst {
            it.id == skinIndex
        }

        if (selectedIndex != -1) {
            itemList[selectedIndex].selected = true
            notifyItemChanged(selectedIndex)
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as AlexHolder
        val item = itemList[position]
        viewHolder.boundItem = item
        val name = viewHolder.context.resources.getString(item.nameRes)
        viewHolder.nameView.text = name
        viewHolder.iconView.setImageResource(item.iconRes)
        viewHolder.iconView.contentDescription = name
        viewHolder.iconView.isSelected = item.selected
        // A pending callback fires the listener once for a selected item when it is bound, then
        // the flag is cleared so later rebinds do not repeat it.
        if (item.pendingCallback && item.selected) {
            viewHolder.itemListener?.onItemSelected(item)
            item.pendingCallback = false
        }
        // The listener acts only on ACTION_DOWN and returns false, so the row still receives the
        // rest of the gesture, such as a scroll.
        viewHolder.itemView.setOnTouchListener { view: View?, event: MotionEvent? ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                viewHolder.itemView.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
                selectItem(holder.boundItem.id)
                viewHolder.itemListener?.onItemSelected(item)
            }
            return@setOnTouchListener false
        }
    }

    inner class AlexHolder(itemView: View, val context: Context) : RecyclerView.ViewHolder(itemView) {
        var itemListener: OnItemSelectListener? = null
        val iconView: AlexItemImageView = itemView.findViewById(R.id.iv_zhou_icon)
        val nameView: TextView = itemView.findViewById(R.id.tv_zhou_name)
        /**
         * Placeholder until onBindViewHolder sets the real item; the touch listener reads its id.
         */
        var boundItem = AlexItem(R.drawable.icon_mechanical_keyboard_zhou_default, R.string.alex_default_1, 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_mechanical_keyboard_alex, parent, false)
        val holder = AlexHolder(view, parent.context)
        holder.itemListener = listener
        // Only with feedbackEnabled does the name get a pixel text size from DimenResolver and a
        // binding under the id "KeyFeedBack_TitleView".
        if (feedbackEnabled) {
            holder.nameView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, DimenResolver.resolveTextSize(10, 8).toFloat()
            )
            ExposureTracker.instance!!.from(holder.context)
                .id("KeyFeedBack_TitleView").bind(holder.nameView)
        }
        return holder
    }

    interface OnItemSelectListener {
        fun onItemSelected(alexItem: AlexItem)
    }

}
