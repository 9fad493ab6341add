package com.vivo.ai.ime.sticker.rtpicture.view

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.listener.ItemClickListener
import com.bumptech.glide.Glide
import picture.PictureResult

/**
 * Adapter of the real-time picture row: one image per entry of [pictures], each with whether it
 * may be clicked; a click on an enabled picture goes to [clickListener] (through
 * ItemClickListener, which also reads [pictures]).
 */
class RTPictureAdapter(val clickListener: RTPictureView.Listener) :
    RecyclerView.Adapter<RTPictureAdapter.ViewHolder>() {

    /** A picture of the row and whether it may be clicked. */
    class Picture(val item: PictureResult.Item, var enable: Boolean = true)

    class ViewHolder(val view: ImageView) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = pictures.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val image = ImageView(parent.context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        image.layoutParams = RecyclerView.LayoutParams(parent.height.coerceAtLeast(1), ViewGroup.LayoutParams.MATCH_PARENT)
        return ViewHolder(image)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = pictures[position].item
        Glide.with(holder.view.context).load(item.url).into(holder.view)
        holder.view.setOnClickListener(ItemClickListener(position, item, this))
    }

    companion object {
        /** The pictures that the row shows. */
        @JvmField
        val pictures = ArrayList<Picture>()
    }
}
