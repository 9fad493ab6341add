package com.vivo.ai.ime.emoji.face.aicreate

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.vivo.ai.ime.module.api.layout.manager.DimensionCalculator

/**
 * The images of one AI meme creation in a grid of square cells, [spanCount] to a row (at least 4,
 * more when the screen is wide enough for cells of the panel's chip width).
 */
class AIMemeResultAdapter(private val context: Context, var imageUrls: List<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val spanCount: Int = maxOf(4, context.resources.displayMetrics.widthPixels / DimensionCalculator.adaptSize(85, 65))

    override fun getItemCount(): Int = imageUrls.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        val size = if (parent.width > 0) parent.width / spanCount else DimensionCalculator.adaptSize(85, 65)
        image.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
        return object : RecyclerView.ViewHolder(image) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val image = holder.itemView as ImageView
        Glide.with(image).load(imageUrls[position]).into(image)
    }
}
