package com.vivo.ai.ime.sticker.rtpicture.view

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import picture.PictureResult
import picture.ResultCode

/**
 * The picture bar shown above the keyboard: one row of the pictures found for the typed text; a
 * click on a picture goes to the listener, a click on the bar's own button to initView's.
 */
class RTPictureView(context: Context, private val listener: Listener) : FrameLayout(context) {
    /** Told which picture was clicked. */
    interface Listener {
        fun onItemClick(items: PictureResult.Item)
    }

    val adapter = PictureAdapter(context, listener)

    /** The first picture that is still shown; release frees the images from there on. */
    var index = 0

    private val list = RecyclerView(context).also {
        it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        it.adapter = adapter
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun initView(listener: View.OnClickListener) {
        setOnClickListener(listener)
    }

    /**
     * Shows a page of results: a first page replaces the pictures, a further page ([loadMore])
     * adds to them; a failed load keeps what is shown.
     */
    fun showResult(loadMore: Boolean, response: PictureResult, text: String?) {
        if (response.code != ResultCode.SUCCESS && response.code != ResultCode.CACHE) {
            return
        }
        if (!loadMore) {
            index = 0
            adapter.setData(ArrayList(response.result))
            list.scrollToPosition(0)
        } else {
            adapter.addData(response.result)
        }
    }

    /** Frees the loaded images of the pictures from [from] on. */
    fun release(from: Int) {
        for (i in 0 until list.childCount) {
            val holder = list.getChildViewHolder(list.getChildAt(i))
            if (holder.bindingAdapterPosition >= from) {
                Glide.with(context).clear(holder.itemView)
            }
        }
    }

    class PictureAdapter(val context: Context, private val listener: Listener) :
        RecyclerView.Adapter<PictureAdapter.Holder>() {
        private val items = ArrayList<PictureResult.Item>()

        class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

        fun setData(data: List<PictureResult.Item>) {
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        }

        fun addData(data: List<PictureResult.Item>) {
            val start = items.size
            items.addAll(data)
            notifyItemRangeInserted(start, data.size)
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val image = ImageView(parent.context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.layoutParams = RecyclerView.LayoutParams(parent.height.coerceAtLeast(1), ViewGroup.LayoutParams.MATCH_PARENT)
            return Holder(image)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            if (item.type == PictureResult.Companion.ImageType.IMAGE_DATA && item.data != null) {
                Glide.with(context).clear(holder.image)
                val bytes = Base64.decode(item.data, Base64.DEFAULT)
                holder.image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
            } else {
                Glide.with(context).load(item.url).into(holder.image)
            }
            holder.image.setOnClickListener {
                // The 1-based place of the picture goes with the click.
                item.setPosition(holder.bindingAdapterPosition + 1)
                listener.onItemClick(item)
            }
        }
    }
}
