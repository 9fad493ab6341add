/*
 * Shows face and meme search results in a RecyclerView, where each row's view type is the code of
 * its FaceSearchModel.FaceSearchItem. updateResult is the entry point for search models. It keeps
 * the received images in imageItems and rebuilds the visible items list, putting a footer or state
 * row (loading, error, no more data) after the images. When a page is appended it notifies only
 * the changed range. In loading-more mode a code-14 placeholder sits at position 0, and
 * updateImage later fills it with a URL or swaps in the image held back from the first page.
 * onCreateViewHolder picks a view per code, ViewHolder sizes it once, and onBindViewHolder fills
 * it and forwards clicks, long clicks and retries to the ItemClickListener.
 */
package com.vivo.ai.ime.emoji.face.searchbar

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.kb.emoji.R
import com.vivo.ai.ime.ui.panel.view.progressbar.CommonProgressBar
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import com.vivo.ai.ime.ui.panel.view.JBlankView
import ime.config2.CandidateSizeHelper
import memeimage.ImageLoader
import facemodel.FaceSearchModel
import ime.background.BaseSkinStyleAdapter
import animation.AnimationAttributeBuilder
import app.util2.DeviceUtils
import app.util2.ViewUtils

/**
 * Keeps two lists in step: imageItems holds only received images, while items holds what is shown,
 * images plus a placeholder and state rows.
 */
class FaceSearchResultAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set from outside the adapter. When true, the first result page reserves position 0 for a
     * code-14 placeholder and updateImage takes effect. updateImage clears it when called with no
     * URL before any placeholder exists.
     */
    internal var loadingMore: Boolean = false

    /**
     * Last model passed to updateResult. The code-11 branch reads img_total from it, which by then
     * is the model just received.
     */
    internal var searchModel: FaceSearchModel = FaceSearchModel()

    /**
     * Images received so far, without state rows. Whether it is empty decides if a code-13 model
     * starts a new list or appends a page. In loading-more mode the last image of the first page
     * is moved out of it into lastImageItem.
     */
    private val imageItems = mutableListOf<FaceSearchModel.FaceSearchItem>()

    /**
     * Rows the RecyclerView shows: an optional placeholder at 0, the images, then a trailing state
     * row. Branches drop a trailing non-image row before appending a new one. It is public and
     * mutable, so outside changes need a matching notify call.
     */
    val items = mutableListOf<FaceSearchModel.FaceSearchItem>()

    /**
     * items[0] icon 等待自定义表情（补充）
     */
    private var loadingItem: FaceSearchModel.FaceSearchItem? = null

    /**
     * loadingMore模式下对应loadingItem的普通表情
     */
    private var lastImageItem: FaceSearchModel.FaceSearchItem? = null

    /**
     * Maps a state code to its text from string resources, used as the content of state rows built
     * in updateResult. Codes it does not know, including 0, 13 and 14, give an empty string.
     */
    fun getErrorMessage(code: Int): String {
        return with(context) {
            when (code) {
                -1 -> {
                    context.getString(com.vivo.ai.ime.ui.R.string.msg_server_error);
                }
                -3 -> {
                    context.getString(com.vivo.ai.ime.ui.R.string.msg_server_error_tap_try);
                }
                -4 -> {
                    context.getString(com.vivo.ai.ime.ui.R.string.msg_network_error_tap_try);
                }
                -2 -> {
                    context.getString(com.vivo.ai.ime.ui.R.string.msg_network_error);
                }
                10 -> {
                    context.getString(com.vivo.ai.ime.ui.R.string.msg_no_content)
                }
                11 -> {
                    context.getString(R.string.meme_no_more_data)
                }
                12 -> {
                    context.getString(R.string.meme_loading)
                }
                else -> {
                    ""
                }
            }
        }
    }

    /**
     * Item codes: 0 image, 14 image waiting for its picture, 13 result page,
     * -4/-3 tap-to-retry errors appended at the end, -2/-1 network/server errors,
     * 10 no content, 11 no more data, 12 loading.
     */
    fun updateResult(fspModel: FaceSearchModel) {
        // Stored before the branch, so the code-11 case compares against this model's img_total.
        searchModel = fspModel
        when (fspModel.code) {
            13 -> {
                // No images kept yet, so this is a first page and the list is rebuilt from
                // scratch.
                if (imageItems.isEmpty()) {
                    items.clear()
                    imageItems.addAll(fspModel.img_list)
                    // 复位placeHolder
                    if (loadingMore) {
                        // Reuses a placeholder that updateImage may already have created with a
                        // URL, and creates an empty one only if none exists.
                        if(loadingItem == null){
                            loadingItem = FaceSearchModel.FaceSearchItem(
                                code = 14
                            )
                        }
                        loadingItem?.apply { items.add(this) }
                        // 交换加载更多图片，上屏使用真实表情而非placeHolder
                        imageItems.lastOrNull()?.let {
                            lastImageItem = it
                            imageItems.remove(it)
                        }
                    } else {
                        // Without loading-more, a first image with source 4 is switched to code 14
                        // so it binds through the code-14 path. The object is the same one held in
                        // fspModel.img_list, so the change shows there too.
                        val firstImage = imageItems.firstOrNull()
                        if(firstImage?.source == 4){
                            firstImage.code = 14
                        }
                    }
                    items.addAll(imageItems)
                    // Footer row carrying the page code 13, which onCreateViewHolder gives the
                    // face_loading layout.
                    items.add(
                        FaceSearchModel.FaceSearchItem(
                            code = fspModel.code,
                            source = 0,
                        )
                    )
                    notifyDataSetChanged()
                } else {
                    // A later page is appended only when img_idx exceeds the number of images
                    // kept. Otherwise the model changes nothing but searchModel.
                    if (fspModel.img_idx > imageItems.size) {
                        // Index of the old footer, where the changed range starts. Example: 8 rows
                        // with the footer at 7 and 5 new images go to 7, then 12, then 13 rows
                        // with the new footer, giving notifyItemRangeChanged(7, 6).
                        val lastImgIdx = items.lastIndex
                        imageItems.addAll(fspModel.img_list)
                        // 移除查询loading
                        items.lastOrNull()?.apply {
                            // Only a non-image row, such as a footer or error, is dropped. A
                            // trailing image row stays.
                            if (code != 0) {
                                items.remove(this)
                            }
                        }
                        items.addAll(fspModel.img_list)
                        items.add(FaceSearchModel.FaceSearchItem(code = fspModel.code, source = 0))
                        notifyItemRangeChanged(lastImgIdx, items.size - lastImgIdx)

                    }
                }
            }
            -4,
            -3 -> {
                // 移除查询loading
                items.lastOrNull()?.apply {
                    // A tap-to-retry error replaces the trailing state row but keeps the images
                    // above it, unlike codes -2 and -1, which clear the list.
                    if (code != 0) {
                        items.remove(this)
                    }
                }
                items.add(
                    FaceSearchModel.FaceSearchItem(
                        code = fspModel.code,
                        content = getErrorMessage(fspModel.code),
                        source = 0
                    )
                )
                // Only the last position is refreshed.
                notifyItemChanged(items.lastIndex)
            }
            -2,
            -1,
            10,
            12,
            -> {
                // Full reset: the list becomes a single state row and both placeholder fields are
                // dropped. The next code-13 model is then handled as a first page.
                items.clear()
                imageItems.clear()
                loadingItem = null
                lastImageItem = null
                items.add(
                    FaceSearchModel.FaceSearchItem(
                        code = fspModel.code,
                        content = getErrorMessage(fspModel.code),
                        source = 0
                    )
                )
                notifyDataSetChanged()
            }
            11 -> {
                // Code 11 is the last page. Its range starts at the old trailing row, as in the
                // code-13 append.
                val lastImgIdx = items.lastIndex
                // 移除查询loading
                items.lastOrNull()?.apply {
                    if (code != 0) {
                        items.remove(this)
                    }
                }
                // Images are added only while fewer than img_total are kept, with no img_idx
                // check. Example: with img_total 20 and 20 kept, they are skipped and only the
                // no-more-data row is added.
                if (imageItems.size < searchModel.img_total) {
                    imageItems.addAll(fspModel.img_list)
                    items.addAll(fspModel.img_list)
                }
                items.add(
                    FaceSearchModel.FaceSearchItem(
                        code = fspModel.code,
                        content = getErrorMessage(fspModel.code),
                        source = 0
                    )
                )
                notifyItemRangeChanged(lastImgIdx, items.size - lastImgIdx)
            }
        }
    }

    /**
     * Supplies the picture for the loading-more placeholder, and does nothing unless loadingMore
     * is true.
     */
    fun updateImage(url: String?) {
        if (loadingMore) {
            val firstItem = items.firstOrNull()
            // If the placeholder is already shown at position 0, a URL fills it in place. An empty
            // or null URL replaces it with the image held back from the first page, if there is
            // one.
            if (firstItem?.code == 14) {
                if (!url.isNullOrEmpty()) {
                    firstItem.img = url
                    notifyItemChanged(0)
                } else {
                    lastImageItem?.let {
                        items[0] = it
                        notifyItemChanged(0)
                    }
                }
            } else {
                // If the first page is not shown yet, a URL is stored in a new placeholder for the
                // code-13 branch to reuse. Without a URL, loading-more mode is switched off, so
                // the first page shows all its images and no placeholder.
                if (!url.isNullOrEmpty()) {
                    loadingItem = FaceSearchModel.FaceSearchItem(
                        img = url,
                        code = 14
                    )
                } else {
                    loadingMore = false
                }
            }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * View types are the item codes, so onCreateViewHolder, ViewHolder.setUp and onBindViewHolder
     * all switch on the same values.
     */
    override fun getItemViewType(position: Int) = items[position].code

    /**
     * Fills the view built for the row's code. The listener is read once per bind, so rows already
     * bound keep the listener that was set at that time until they are bound again.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).apply {
            items[position].apply {
                val clickListener = listener
                this.toString()
                when (code) {
                    -4, -3 -> {
                        // For retry errors the whole text row is clickable.
                        textView?.text = content
                        itemView.setOnClickListener { clickListener?.onRetry() }
                    }
                    -2 -> {
                        (itemView as? JBlankView)?.apply {
                            // JBlankView states are passed as numbers: 2 here, 3 for code -1 and 1
                            // for code 10.
                            showState(2, true)
                            setOnRetryListener { clickListener?.onRetry() }
                        }
                    }
                    -1 -> {
                        (itemView as? JBlankView)?.apply {
                            showState(3, true)
                            setOnRetryListener { clickListener?.onRetry() }
                        }
                    }
                    0 -> {
                        ImageLoader.loadImage(
                            context,
                            iconView,
                            img
                        )
                        // adapterPosition is read when the click happens, not at bind time.
                        itemView.setOnLongClickListener {
                            clickListener?.onItemLongClick(this@apply, adapterPosition)
                            true
                        }
                        itemView.setOnClickListener {
                            clickListener?.onItemClick(this@apply, adapterPosition)
                        }
                    }
                    10 -> {
                        (itemView as? JBlankView)?.showState(1, true)
                    }
                    11 -> {
                        textView?.text = content
                    }
                    12 -> {
                        // The loading row shows text and a progress bar and hides the icon.
                        textView?.text = content
                        textView?.visibility = View.VISIBLE
                        iconView?.visibility = View.GONE
                        progressBar?.visibility = View.VISIBLE
                        ViewUtils.setMarginTop(
                            progressBar,
                            CandidateSizeHelper.scaledSize(
                                6,
                                4
                            )
                        )
                    }
                    13 -> {
                        // Footer row: only the progress bar shows, with the row height wrapping
                        // its content and no top margin.
                        ViewUtils.setHeight(itemView, ViewGroup.LayoutParams.WRAP_CONTENT)
                        textView?.visibility = View.GONE
                        iconView?.visibility = View.GONE
                        progressBar?.visibility = View.VISIBLE
                        ViewUtils.setMarginTop(progressBar, 0)
                    }
                    // Placeholder or source-4 image. While loading-more is on and no URL has
                    // arrived, only the progress bar shows and no click handlers are set.
                    // Otherwise the image loads with a callback that hides the progress bar, and
                    // clicks pass the item as for code 0.
                    14 -> {
                        // 已经上屏，加载更多
                        if(img.isEmpty() && loadingMore){
                            progressBar?.visibility = View.VISIBLE
                        }else{
                            ImageLoader.loadImage(
                                context,
                                iconView,
                                img,
                                true,
                                { progressBar?.visibility = View.GONE }
                            )
                            itemView.setOnLongClickListener {
                                clickListener?.onItemLongClick(this@apply, adapterPosition)
                                true
                            }
                            itemView.setOnClickListener {
                                clickListener?.onItemClick(this@apply, adapterPosition)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a view per code. Codes -4, -3 and 11 get a SkinTextView made in code, and -2, -1 and
     * 10 get a JBlankView. Codes 0 and 14 get the face_meme_item layout, and every other code,
     * including 12 and 13, gets the face_loading layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = context
        val layout = context.let {
            when (viewType) {
                -4,
                -3,
                11,
                -> {
                    SkinTextView(context)
                }
                -2,
                -1,
                10,
                -> {
                    JBlankView(
                        context, null
                    )
                }
                0,
                14,
                -> {
                    LayoutInflater.from(
                        context
                    ).inflate(R.layout.face_meme_item, parent, false)
                }
                else -> {
                    LayoutInflater.from(context).inflate(R.layout.face_loading, parent, false)
                }
            }
        }
        // The view type is passed on because ViewHolder looks up child views by code.
        return ViewHolder(context, layout, viewType)
    }

    /**
     * Set through setOnItemClickListener. When null, clicks and retries do nothing, because bind
     * code uses safe calls.
     */
    private var listener: ItemClickListener? = null

    fun setOnItemClickListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    /**
     * Row callbacks: onItemClick and onItemLongClick for codes 0 and 14, with the item and its
     * adapter position, and onRetry for codes -4, -3, -2 and -1.
     */
    interface ItemClickListener {
        fun onItemClick(
            item: FaceSearchModel.FaceSearchItem,
            position: Int,
        )

        fun onItemLongClick(
            item: FaceSearchModel.FaceSearchItem,
            position: Int,
        )

        fun onRetry()
    }

    /**
     * Looks up and sizes child views once, at creation. Fields stay null for codes that do not use
     * them, so bind code reaches them through safe calls.
     */
    inner class ViewHolder(val context: Context, view: View, viewType: Int) :
        RecyclerView.ViewHolder(view) {

        var iconView: SkinImageView? = null

        var textView: SkinTextView? = null

        var progressBar: CommonProgressBar? = null

        init {
            setUp(view, viewType)
        }

        /**
         * Runs in two passes: the first finds child views and the second applies sizes. For codes
         * -2, -1 and 10 neither pass does anything.
         */
        private fun setUp(view: View, viewType: Int) {
            when (viewType) {
                -4,
                -3,
                11,
                -> {
                    // The cast holds because onCreateViewHolder makes a SkinTextView for these
                    // codes.
                    textView = (view as SkinTextView).apply {
                        setTextColor(
                            ContextCompat.getColor(
                                this@ViewHolder.context,
                                com.vivo.vinput.common_base.R.color.color_theme
                            )
                        )
                    }
                    if (viewType == 11) {
                        // BaseSkinStyleAdapter.instance must be set before rows 11, 12 or 13 are created,
                        // or this throws.
                        BaseSkinStyleAdapter.instance!!.createForView(view).apply {
                            AnimationAttributeBuilder(
                                "Face_Keyboard_MiddleTextView",
                                this
                            ).applyTo(textView)
                        }
                    }
                }
                12,
                13,
                -> {
                    // Both views come from the face_loading layout that onCreateViewHolder
                    // inflates for codes 12 and 13.
                    textView = view.findViewById(R.id.tv_name)
                    progressBar = view.findViewById(R.id.progressbar)
                    BaseSkinStyleAdapter.instance!!.createForView(view).apply {
                        AnimationAttributeBuilder(
                            "Face_Keyboard_MiddleTextView",
                            this
                        ).applyTo(textView)
                    }
                }
                0,
                14,
                -> {
                    iconView = view.findViewById(R.id.icon_view)
                    progressBar = view.findViewById(R.id.progressbar)
                }
            }
            when (viewType) {
                -4,
                -3,
                11,
                -> {
                    textView?.also {
                        it.layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        it.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                        // Top padding is 4dp and bottom padding twice that, 8dp.
                        val padding = DeviceUtils.dpToPx(context, 4f)
                        it.setPadding(0, padding, 0, 2 * padding)
                        val textSize =
                            CandidateSizeHelper.scaledSize(12, 10)
                        it.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            textSize.toFloat()
                        )
                    }
                }
                12 -> {
                    ViewUtils.setHeight(
                        progressBar,
                        CandidateSizeHelper.scaledSize(30, 24)
                    )
                    ViewUtils.setWidth(
                        progressBar,
                        CandidateSizeHelper.scaledSize(30, 24)
                    )
                    textView?.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        CandidateSizeHelper.scaledSize(
                            14,
                            12
                        ).toFloat()
                    )
                }
                13 -> {
                    // The footer's progress bar is square, using one size for height and width.
                    val size = CandidateSizeHelper.scaledSize(26, 22)
                    ViewUtils.setHeight(progressBar, size)
                    ViewUtils.setWidth(progressBar, size)
                }
                0,
                14,
                -> {
                    // The icon margin is the same on three sides with half of it at the bottom,
                    // rounded down by integer division when odd.
                    val margin = CandidateSizeHelper.scaledSize(6, 4)
                    ViewUtils.setMargins(
                        iconView,
                        margin,
                        margin,
                        margin,
                        margin / 2
                    )
                    ViewUtils.setHeight(
                        progressBar,
                        CandidateSizeHelper.scaledSize(24, 20)
                    )
                    ViewUtils.setWidth(
                        progressBar,
                        CandidateSizeHelper.scaledSize(24, 20)
                    )
                }
                else -> {
                }
            }
        }
    }


}
