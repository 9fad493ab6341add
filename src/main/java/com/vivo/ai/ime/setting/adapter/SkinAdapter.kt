/*
 * Binds a RecyclerView to the ListItem entries in dataList, showing an item of type 0 as a skin
 * card and any other type as a load-more card. onCreateViewHolder picks the layout by view type,
 * and onBindViewHolder sizes each card to a cached width, fills in the skin state and reports
 * usable skins to the OnSkinActionListener. Callers change a skin through updateSkinStatus, which
 * finds the row with findSkinPosition, mutates it through a block and refreshes only the affected
 * rows.
 */
package com.vivo.ai.ime.setting.adapter

import android.content.Context
import android.graphics.Outline
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.view.mechanicalskin.SkinItemImageView
import app.util2.AppLogger
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import com.vivo.ai.ime.util.Logger
import com.vivo.ai.ime.module.api.skin.SkinSoundPaths as SkinPaths
import d.o.a.a.y0.f0.LoadMoreClickListener
import d.o.a.a.y0.f0.SkinClickListener
import com.vivo.ai.ime.setting.bean.ListItem
import com.vivo.ai.ime.setting.bean.SkinItem
import com.vivo.ai.ime.setting.bean.SkinStatus
import com.vivo.ai.ime.setting.manager.SkinVersionManager
import kotlin.math.roundToInt

/**
 * 皮肤列表
 *
 */
class SkinAdapter(
    activity: Context,
    private val layoutManager: LinearLayoutManager,
    private val listener: OnSkinActionListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type that getItemType must return for a skin card; every other value is treated as
     * load-more.
     */
    companion object {
        //皮肤类型
        private const val skinViewType = 0
    }

    /**
     * Backing list read directly by every adapter method; callers that change it must notify the
     * adapter themselves.
     */
    val dataList: MutableList<ListItem> = ArrayList()
    private val items get() = dataList
    var selectedItem: ListItem? = null
    private val context: Context = activity
    /**
     * Card width in pixels, computed on the first bind and then reused for every later bind, even
     * if the item count changes.
     */
    private var itemWidth: Float? = null

    // 按照皮肤id查找皮肤的position
    fun findSkinPosition(item: SkinItem): Int {
        // Both sides are always evaluated because of the infix and; a skin with a non-empty but
        // invalid local path maps to position 0 without any lookup.
        if (item.localPath.isNotEmpty() and !SkinPaths.isValidPath(item.localPath)) {
            return 0
        }
        val size = itemCount
        for (pos in 0 until size) {
            val listItem = items[pos]
            if (listItem is SkinItem && listItem.id == item.id) {
                return pos
            }
        }
        // -1 means no SkinItem in the list has this id.
        return -1
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].getItemType()
    }

    // 找到唯一的使用中的皮肤
    fun updateSkinStatus(skin: SkinItem, status: SkinStatus, block: (SkinItem) -> Unit) {
        // Only one skin may be USED, so the current one is demoted to DOWNLOADED and redrawn
        // before the new skin is updated.
        if (status == SkinStatus.USED) {
            val pos =
                (0 until itemCount).find { (items[it] as? SkinItem)?.status == SkinStatus.USED }
                    ?: -1
            if (pos != -1) {
                (items[pos] as SkinItem).status = SkinStatus.DOWNLOADED
                notifyItemChanged(pos)
            }
        }

        val pos = findSkinPosition(skin)
        if (pos != -1) {
            // findSkinPosition can return 0 without checking the list, so this stops items[0] from
            // being read when the list is empty.
            if (itemCount == 0) {
                return
            }
            // The block, not this method, sets the new state on the found item; the status
            // argument only decides whether the old USED skin is demoted.
            block(items[pos] as SkinItem)
            notifyItemChanged(pos)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holderItem = holder as SkinItemHolder
        val measureWidth = layoutManager.width
        val density = context.resources.displayMetrics
        // 10dp side padding in pixels, e.g. 30px at density 3.
        var padding =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10F, density)
        if (itemWidth == null) {
            // Three or fewer items share the width evenly; otherwise 3.5 cards fit, so a partly
            // visible card hints at scrolling. With 1080px and 30px padding: (1080 - 60) / 3 =
            // 340, or / 3.5 ≈ 291.4, rounded to 291.
            itemWidth = if (itemCount <= 3) {
                ((measureWidth - (2 * padding)) / 3)
            } else {
                ((measureWidth - (2 * padding)) / 3.5F)
            }

        }
        itemWidth?.let { holderItem.itemView.layoutParams.width = it.roundToInt() }

        var item = items[position]

        if (item.getItemType() == skinViewType) {
            var skinHolder: SkinHolder = holderItem as SkinHolder
            var skinItem: SkinItem = item as SkinItem
            Logger.d("SkinAdapter", "skin: ${skinItem}")

            skinHolder.skinName.text = skinItem.name
            if (skinItem.previewUrl.isNotEmpty()) {
                val appContext: Context = skinHolder.context.applicationContext
                val displayMetrics = appContext.resources.displayMetrics
                val radius =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6F, displayMetrics)
                // The name signature becomes part of Glide's cache key, so a cached preview is
                // reused only while both the URL and the skin name match.
                Glide.with(skinHolder.context).load(skinItem.previewUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(ObjectKey(skinItem.name))
                    .into(skinHolder.skinImage)
            }

            if (skinItem.isValid && skinItem.isSelectable) {
                // Skins on the device that are flagged for update check the locally stored version
                // before showing the update badge.
                if ((skinItem.status == SkinStatus.DOWNLOADED || skinItem.status == SkinStatus.USED) && skinItem.needsUpdate) {
                    val locationVersion: Int =
                        SkinVersionManager.skinService.getLocalSkinVersionById(skinItem.id)
                    AppLogger.logInt(locationVersion, "locationVersion: ",
                        "SkinAdapter")

                    // -1 means no local version is known; an equal or newer local version clears
                    // both update and download flags on the item itself.
                    if (locationVersion != -1 && locationVersion >= skinItem.version) {
                        skinItem.needsUpdate = false
                        skinItem.needsDownload = false
                    }
                }

                if (skinItem.status == SkinStatus.DOWNLOADED || skinItem.status == SkinStatus.USED || skinItem.status == SkinStatus.UNDOWNLOAD) {
                    // Fires on every bind of a valid, selectable skin in these states, so the
                    // listener may be called repeatedly as rows scroll back into view.
                    skinHolder.listener?.onSkinAction(skinItem, true, skinHolder.adapterPosition)
                }
            }

            val view: SkinItemImageView = skinHolder.skinImage
            view.onSelected =
                skinItem.isSelectable && (skinItem.status == SkinStatus.USED || skinItem.status == SkinStatus.DOWNLOADED)
            view.onUsed = skinItem.status == SkinStatus.USED
            view.beginDownLoad = skinItem.status == SkinStatus.DOWNLOADING
            view.onUpdate = skinItem.needsUpdate
            view.onNew = skinItem.isNew
            // Progress is a fraction turned into a percent, e.g. 0.456 becomes 46; it is reset to
            // 0 when not downloading so reused views show no stale value.
            val currentProgress =
                if (view.beginDownLoad) (skinItem.progress * 100).roundToInt() else 0
            view.currentProgress = currentProgress
            view.invalidate()

            // The status icon is shown only for skins not yet downloaded.
            skinHolder.statusIcon.visibility =
                if (skinItem.status != SkinStatus.UNDOWNLOAD) View.GONE else View.VISIBLE
        } else {
            var loadMoreHolder: LoadMoreHolder = holderItem as LoadMoreHolder
            loadMoreHolder.item = item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than 0 gets the load-more layout.
        return if (viewType == skinViewType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_mechanical_keyboard_skin, parent, false)
            var skinHolder: SkinHolder = SkinHolder(view, context)
            skinHolder.listener = listener
            skinHolder
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_mechanical_skin_load_more, parent, false)
            var loadMoreHolder: LoadMoreHolder = LoadMoreHolder(view, context)
            loadMoreHolder.listener = listener
            loadMoreHolder
        }
    }

    /**
     * Common base, so onBindViewHolder can set the width before telling the two card kinds apart.
     */
    abstract class SkinItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * 皮肤
     */
    inner class SkinHolder(itemView: View, val context: Context) : SkinItemHolder(itemView) {
        val skinImage: SkinItemImageView = itemView.findViewById(R.id.sv_skin_image)
        val skinName: TextView = itemView.findViewById(R.id.tv_skin_name)
        val statusIcon: ImageView = itemView.findViewById(R.id.iv_status_icon)
        private val imageContainer: View = itemView.findViewById(R.id.cl_skin_image_container)
        var listener: OnSkinActionListener? = null

        /**
         * The outline is inset by the radius on the left, top and right but not the bottom; at
         * density 3 a 300×200 container gets the rect (18, 18, 282, 200) with 18px corners.
         */
        init {
            // 添加圆角
            imageContainer.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    val displayMetrics = context.resources.displayMetrics
                    val radius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 6F, displayMetrics
                    ).toInt()
                    outline.setRoundRect(
                        radius,
                        radius,
                        view.width - radius,
                        view.height,
                        radius.toFloat()
                    )
                }
            }
            // Set once per holder, so the handler must read the holder's current position rather
            // than a bound value.
            itemView.setOnClickListener(SkinClickListener(this@SkinAdapter, this))
        }
    }

    /**
     * 加载更多
     */
    inner class LoadMoreHolder(itemView: View, val context: Context) :
        SkinItemHolder(itemView) {
        private val container: View = itemView.findViewById(R.id.cl_load_more_container)
        /**
         * Updated on every bind, since the holder may be reused for a different load-more item.
         */
        var item: ListItem? = null
        var listener: OnSkinActionListener? = null
        init {
            container.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    val displayMetrics = context.resources.displayMetrics
                    val radius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 6F, displayMetrics
                    ).toInt()
                    outline.setRoundRect(
                        radius,
                        radius,
                        view.width - radius,
                        view.height,
                        radius.toFloat()
                    )
                }
            }
            itemView.setOnClickListener(LoadMoreClickListener(this))
        }
    }

    /**
     * Called with the skin, a selectable flag and the holder's adapter position.
     */
    interface OnSkinActionListener {
        fun onSkinAction(skin: ListItem?, isSelectable: Boolean, position: Int)
    }
}
