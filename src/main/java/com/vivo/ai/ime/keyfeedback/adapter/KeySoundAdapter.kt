package com.vivo.ai.ime.keyfeedback.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.listener.ItemClickListener
import com.vivo.ai.ime.module.api.skin.sound.KeySound

/**
 * The key sounds of the key sound page, one row each, the selected one marked. A click (see
 * [ItemClickListener]) selects the row's sound; its redraw hands the sound the user picked to
 * [onPicked].
 */
class KeySoundAdapter(val items: MutableList<KeySound>, private val onPicked: (KeySound) -> Unit) :
    RecyclerView.Adapter<KeySoundAdapter.ViewHolder>() {

    val tag = "KeySoundAdapter"

    /** The sound selected when the list was made, then the last one picked. */
    private var picked: KeySound? = items.firstOrNull { it.selected }

    class ViewHolder(val nameView: TextView) : RecyclerView.ViewHolder(nameView) {
        lateinit var item: KeySound
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = TextView(parent.context)
        view.gravity = Gravity.CENTER
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.item = item
        holder.nameView.text = item.resName ?: item.initFile
        holder.nameView.isSelected = item.selected
        holder.nameView.setOnClickListener(ItemClickListener(this, holder, position))
        if (item.selected && item !== picked) {
            picked = item
            onPicked(item)
        }
    }

    override fun getItemCount(): Int = items.size
}
