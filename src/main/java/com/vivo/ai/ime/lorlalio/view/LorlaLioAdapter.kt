/*
 * Feeds a RecyclerView of pictures from a list kept in the companion object, so every adapter
 * instance reads the same pictures. setPictures replaces that list and forces a full rebind.
 * onBindViewHolder chooses between a URL and decoded Base64 bytes as the Glide source, shows the
 * progress view, sizes the cell for compact or normal mode and sends clicks to the listener.
 * onViewRecycled passes the recycled image view to RequestManager.clear.
 */
package com.vivo.ai.ime.lorlalio.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.vivo.ai.ime.main.widget.ViewActions
import com.vivo.ai.ime.sticker.R
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import model.RTPictureResponse
import s1.y_2
import com.vivo.ai.ime.setting.ImeSettings
import app.util2.DisplayUtils
import app.util2.ViewUtils

class LorlaLioAdapter(private val context: Context, private val listener: OnPictureClickListener): RecyclerView.Adapter<
        RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Shared by all adapter instances; setPictures copies the caller's elements into it, so
         * later changes to the caller's list do not show up here.
         */
        val pictures = ArrayList<RTPictureResponse.Picture>()
        var sMaxCount = 0
    }

    fun setPictures(pictures: ArrayList<RTPictureResponse.Picture>) {
        Glide.get(context).b()
        // Clearing before addAll replaces the old contents instead of appending to them.
        LorlaLioAdapter.pictures.clear()
        LorlaLioAdapter.pictures.addAll(pictures)
        // Every visible row is rebound because no finer change is reported.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return pictures.size
    }

    override fun getItemId(position: Int): Long {
        // Ids follow the position, so after setPictures the same id can belong to a different
        // picture.
        return position.toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        val viewHolder = holder as ViewHolder
        val picture = pictures[position]
        val progressbar= viewHolder.progressBar
        // The progress view is made visible again on each bind, because a reused holder may still
        // carry the state of its last load.
        progressbar.visibility = View.VISIBLE
        val radius = DisplayUtils.dp2px(context, 4.0f)
        // The request is sized at 68dp with 4dp corners, while the view itself gets 52dp or 64dp
        // further down.
        val size = DisplayUtils.dp2px(context, 68.0f)

        val load: RequestManager = Glide.with(context)
        // 网络图片按地址加载，其余类型按 Base64 数据解码加载
        val source: Any? =
            if (picture.type == RTPictureResponse.Types.DataType.DEFAULT || picture.type == RTPictureResponse.Types.DataType.URL) {
                // DEFAULT and URL types load by address; every other type goes to the Base64
                // branch, where malformed data makes Base64.decode throw IllegalArgumentException.
                picture.url
            } else {
                Base64.decode(picture.data, Base64.DEFAULT)
            }
        val request = load.`as`(Drawable::class.java)
            .load(source)
            .override(size,size)
            .d(l1.j_2.a)
            .g(R.drawable.ic_img_load_error)
            .q(y_2(radius), true)
            .A(PictureLoadListener(viewHolder, position))
        request.into(viewHolder.image)
        ViewUtils.setPressEffect(viewHolder.itemView, ViewActions(3, viewHolder), null, null)
        // The lambda captures the picture bound here, so a click reports the item shown at bind
        // time.
        viewHolder.itemView.setOnClickListener { listener.onPictureClick(picture) }

        // Compact mode gives 52dp and normal mode 64dp; the image and the progress view get the
        // same square size.
        val viewPadding = if (ImeSettings.Provider.Holder.instance.getConfig().isCompactMode()) 52.0f else 64.0f
        val itemPadding = DisplayUtils.dp2px(context, viewPadding)
        ViewUtils.setHeight(viewHolder.image, itemPadding)
        ViewUtils.setWidth(viewHolder.image, itemPadding)
        ViewUtils.setHeight(viewHolder.progressBar, itemPadding)
        ViewUtils.setWidth(viewHolder.progressBar, itemPadding)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.rt_picture_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * The holder is cast as in onBindViewHolder, and its image is then handed to
     * RequestManager.clear once the holder is recycled.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as ViewHolder
        super.onViewRecycled(viewHolder)
        val image = viewHolder.image
        if (image != null) {
            val load: RequestManager = Glide.with(context)
            load.clear(RequestManager.b_2(image))
        }
    }

    /**
     * Looks up the image and progress views once per inflated item, so binds do not search the
     * view tree.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: SkinImageView
        val progressBar: SkinFrameLayout

        init {
            image = view.findViewById(R.id.item)
            progressBar = view.findViewById(R.id.progressbar)
        }
    }

    /**
     * Gets the picture whose item was tapped.
     */
    interface OnPictureClickListener {
        fun onPictureClick(picture: RTPictureResponse.Picture)
    }
}
