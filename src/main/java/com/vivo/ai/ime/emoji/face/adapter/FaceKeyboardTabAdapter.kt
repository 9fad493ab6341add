/*
 * Sets up the face panel's keyboard tab list. Each item is inflated from face_keyboard_tab_item,
 * and its ViewHolder finds the name text and the red dot, sizes the dot as a square and sets the
 * name's text size in pixels.
 */
package com.vivo.ai.ime.emoji.face.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.kb.emoji.R
import app.util2.ViewLayoutUtils
import com.vivo.ai.ime.module.api.layout.manager.DimensionCalculator

/**
 * @description: 表情面板 --- 导航适配器
 */
class FaceKeyboardTabAdapter : RecyclerView.Adapter<FaceKeyboardTabAdapter.ViewHolder>() {
    private var tabClickListener: KeyboardTabClickListener? = null

    interface KeyboardTabClickListener {
    }

    fun setOnTabClickListener(listener: KeyboardTabClickListener?) {
        tabClickListener = listener
    }

    /**
     * With a count of 0, RecyclerView requests no holders from this adapter.
     */
    override fun getItemCount(): Int {
        return 0
    }

    /**
     * The holder keeps the name and dot views found once at creation, so binding needs no repeated
     * lookups.
     */
    class ViewHolder(context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemName: TextView
        var redDot: ImageView
        var context: Context? = null
        init {
            this.context = context
            itemName = itemView.findViewById(R.id.item_name)
            redDot = itemView.findViewById(R.id.view_red_dot)
            // One value sets both width and height, so the dot stays square.
            val dotSize = DimensionCalculator.toPxScaled(8, 6)
            ViewLayoutUtils.setWidth(redDot, dotSize)
            ViewLayoutUtils.setHeight(redDot, dotSize)
            // Pixel units mean the toPxScaled result is applied as is.
            itemName.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                DimensionCalculator.toPxScaled(15, 13).toFloat()
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false: the parent only provides layout params, and RecyclerView attaches
        // the view itself.
        val inflater = LayoutInflater.from(parent.context)
            .inflate(R.layout.face_keyboard_tab_item, parent, false)

        ViewHolder(parent.context, inflater)
        throw NullPointerException()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        ViewLayoutUtils.setHeight(holder.itemView, 0)
        throw NullPointerException()
    }
}
