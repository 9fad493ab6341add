/*
 * Feeds a RecyclerView of face-keyboard items from a mutable list of FaceItem, where each item's
 * type field doubles as the RecyclerView view type. onCreateViewHolder picks a layout or a bare
 * SkinTextView per type. The ViewHolder constructor then finds child views, applies skin styles
 * and sets sizes once per holder, while onBindViewHolder fills content, touch and accessibility
 * for each position. Clicks, long clicks, repeats and the two network-error buttons all report to
 * the one OnItemListener from setOnItemClickListener, read afresh at each bind. Image loads
 * started for a holder are cleared through Glide when that holder is recycled.
 */
package com.vivo.ai.ime.emoji.face.adapter

import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.AnimatedVectorDrawable
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import app.threading.LongPressHandler
import ime.core.base.app.emoji.face.size.FaceSizeConfig
import com.vivo.ai.ime.emoji.face.keyboard.FaceEmojiTouchListener
import com.vivo.ai.ime.emoji.face.keyboard.FaceItemClickListener
import com.vivo.ai.ime.emoji.face.keyboard.FaceItemLongClickListener
import app.input.core.shared.emoji.face.listener.RetryClickListener
import app.input.core.shared.emoji.face.listener.SetNetworkClickListener
import app.input.core.shared.emoji.face.listener.TouchFeedbackListener
import app.input.core.shared.emoji.face.model.FaceItem
import app.input.core.shared.emoji.util.FaceDescriptionMap
import app.input.core.shared.emoji.util.MemeImageTarget
import setting.EmojiKeyboardHelper
import com.vivo.ai.ime.module.api.layout.manager.DimensionCalculator
import com.vivo.ai.ime.module.api.layout.manager.FaceLayoutConfig
import app.input.core.shared.module.api.skin.SkinStyleLoader
import com.vivo.ai.ime.module.api.skin.SkinManager
import app.util2.DensityUtils
import ime.core.base.app.util.EmojiViewTouchHelper
import com.vivo.ai.ime.util.TalkbackUtils
import app.util2.ViewLayoutUtils
import com.torviria.widget.button.VButton
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.kb.emoji.R
import com.vivo.ai.ime.ui.panel.view.progressbar.CommonProgressBar
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import com.vivo.vinput.common_base.R.color
import android.webkit.URLUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.io.Serializable

class FaceAdapter(var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Only showLoading and setList change this list, and they do it in place, so getItemCount,
     * getItemViewType and onBindViewHolder all read the same ArrayList. Because the property is
     * public and mutable, any outside change needs a matching notify call before the RecyclerView
     * reads it again.
     */
    var list = ArrayList<FaceItem>()
    /**
     * Captured in onAttachedToRecyclerView so that type-10 holders can switch accessibility off
     * for the whole list. It stays null until the adapter is attached.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Copied into a local at every bind and handed to the per-item listeners, so replacing it only
     * reaches items bound after the change.
     */
    private var itemClickListener: OnItemListener? = null

    /**
     * Replaces everything with a single type-12 item holding the meme_loading string. The guard
     * skips the work when exactly that one item is already shown, so repeated calls cause no full
     * rebind. A list of two items that ends in type 12 is still replaced.
     */
    fun showLoading() {
        if (list.size == 1 && list.last().type == 12) {
            return
        }
        list.clear()
        list.add(FaceItem(12, context.resources.getString(R.string.meme_loading), 0))
        notifyDataSetChanged()
    }

    /**
     * Copies the items into the adapter's own list instead of keeping the caller's list, so later
     * changes to the argument don't reach the adapter. notifyDataSetChanged then rebinds every
     * visible position.
     */
    fun setList(list: List<FaceItem>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Returns the item type unchanged, so onCreateViewHolder and the holder constructor receive
     * the same number that onBindViewHolder switches on.
     */
    override fun getItemViewType(position: Int): Int {
        return list[position].type
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds this adapter's ViewHolder.
        val vhRef = holder as ViewHolder

        val item: FaceItem = list[position]
        val mListener = itemClickListener
        // This first switch fills content for each type. A type not listed gets no content here
        // but still goes through the accessibility and click steps below.
        when (item.type) {
            1 -> {
                // The touch listener handles presses for type 1 itself, which is why type 1 is
                // left out of the click listener attached at the end of this method.
                vhRef.iconView?.setImageDrawable(EmojiViewTouchHelper.loadDrawable(vhRef.context, item.content))
                vhRef.itemView.setOnTouchListener(
                    FaceEmojiTouchListener(
                        vhRef,
                        item,
                        mListener,
                        vhRef.itemView
                    )
                )
            }
            2 -> {
                vhRef.textView?.text = item.content
            }
            3 -> {
                val context = vhRef.context
                val view = vhRef.iconView
                val url = item.content
                // An empty content string starts no load. The long-click listener below is
                // attached either way.
                if (view != null && url.isNotEmpty()) {
                    // Content is either a loadable address or Base64-encoded image data
                    val image: Serializable = if (URLUtil.isValidUrl(url)) {
                        url
                    } else {
                        Base64.decode(url, Base64.DEFAULT)
                    }
                    // Glide caches the data on disk with DiskCacheStrategy.ALL and shows the
                    // placeholder until the image arrives in the MemeImageTarget wrapping this
                    // view.
                    Glide.with(context).load(image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.meme_white_placeholder)
                        .into(
                            MemeImageTarget(
                                view,
                                false,
                                context,
                                null
                            )
                        )
                }
                vhRef.itemView.setOnLongClickListener(FaceItemLongClickListener(mListener, item, vhRef, 0))
            }
            // Types 14 and 15 share one layout. Both buttons get touch feedback and listeners that
            // forward to the listener captured for this bind. The safe calls matter because
            // findViewById returns null when an id is missing.
            14, 15 -> {
                vhRef.textView?.text = item.content
                ViewLayoutUtils.setTouchEffect(vhRef.retryButton, TouchFeedbackListener, null, null)
                val retryMemeText = vhRef.retryButton
                retryMemeText?.setOnClickListener(RetryClickListener(mListener))
                ViewLayoutUtils.setTouchEffect(vhRef.setNetworkButton, TouchFeedbackListener, null, null)
                val setNetworkText = vhRef.setNetworkButton
                setNetworkText?.setOnClickListener(
                    SetNetworkClickListener(
                        mListener
                    )
                )
            }
            // Every bind restates the visibility of all three views and the progress bar margin
            // instead of relying on the layout's defaults.
            12 -> {
                vhRef.textView?.text = item.content
                vhRef.textView?.visibility = View.VISIBLE
                vhRef.iconView?.visibility = View.GONE
                vhRef.progressBar?.visibility = View.VISIBLE
                ViewLayoutUtils.setMarginTop(vhRef.progressBar, DimensionCalculator.calDpInt(6, 4))
            }
            13 -> {
                // This item sizes to its progress bar.
                ViewLayoutUtils.setWidth(vhRef.itemView, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Text and icon are hidden so only the progress bar remains, and its top margin is
                // reset to zero.
                vhRef.textView?.visibility = View.GONE
                vhRef.iconView?.visibility = View.GONE
                vhRef.progressBar?.visibility = View.VISIBLE
                ViewLayoutUtils.setMarginTop(vhRef.progressBar, 0)
            }
            // Type 10 shows the icon and the text but never sets the text here, so it keeps
            // whatever the placeholder layout holds. Its spoken description is set in the next
            // switch.
            10 -> {
                vhRef.textView?.visibility = View.VISIBLE
                vhRef.iconView?.visibility = View.VISIBLE
                vhRef.progressBar?.visibility = View.GONE
                ViewLayoutUtils.setMarginTop(vhRef.progressBar, 0)
            }
            11, 16, 17 -> {
                vhRef.textView?.text = item.content
            }
        }
        // The second switch sets what accessibility services read. Type 11 reads its own content
        // and type 10 reads the fixed desc_list_empty string. Every other type looks its content
        // up in FaceDescriptionMap.descriptions, which yields null when there is no entry.
        when (item.type) {
            11 -> {
                vhRef.itemView.contentDescription = item.content
            }
            10 -> {
                vhRef.itemView.contentDescription =
                    vhRef.context.getString(com.vivo.ai.ime.ui.R.string.desc_list_empty)
            }
            else -> {
                val emoji = item.content
                val desc = FaceDescriptionMap.descriptions[emoji]
                vhRef.itemView.contentDescription = desc
                // The delegate is replaced at each bind. It adds a role description and an action
                // with id 16 labelled with desc_input. Holders are built per view type, so type 10
                // and 11 holders never carry this delegate.
                ViewCompat.setAccessibilityDelegate(
                    vhRef.itemView,
                    object : AccessibilityDelegateCompat() {
                        override fun onInitializeAccessibilityNodeInfo(
                            host: View,
                            info: AccessibilityNodeInfoCompat
                        ) {
                            super.onInitializeAccessibilityNodeInfo(host, info)
                            info.roleDescription =
                                vhRef.context.getString(com.vivo.ai.ime.ui.R.string.desc_face_emoji)
                            info.addAction(
                                AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                                    16,
                                    vhRef.context.getString(com.vivo.ai.ime.ui.R.string.desc_input)
                                )
                            )
                        }
                    })
            }
        }
        // The click listener is attached only when shouldClickAble holds true; a null or false
        // value attaches nothing here. The system click sound is turned off for these views, and
        // TouchFeedbackListener is installed as their touch effect.
        if (item.shouldClickAble.value == true && item.type != 1) {
            vhRef.itemView.isSoundEffectsEnabled = false
            ViewLayoutUtils.setTouchEffect(vhRef.itemView, TouchFeedbackListener, null, null)
            vhRef.itemView.setOnClickListener(FaceItemClickListener(item, mListener, vhRef, 0))
        }
    }

    /**
     * View types 2, 11, 16 and 17 are built in code with no layout params until
     * the ViewHolder sets them. The rest are inflated against the parent but not attached, since
     * RecyclerView attaches them.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = when (viewType) {
            1 -> {
                LayoutInflater.from(context).inflate(R.layout.face_emoji_item, parent, false)
            }
            2 -> {
                SkinTextView(context)
            }
            11, 16, 17 -> {
                SkinTextView(context)
            }
            3 -> {
                LayoutInflater.from(context).inflate(R.layout.face_meme_item, parent, false)
            }
            14, 15 -> {
                LayoutInflater.from(context).inflate(R.layout.face_meme_net_error, parent, false)
            }
            else -> {
                // Every unlisted type, including 10, 12 and 13, uses the placeholder layout. The
                // holder constructor expects that layout to contain tv_name, icon_view and
                // progressbar for those types.
                LayoutInflater.from(context).inflate(R.layout.face_placeholder, parent, false)
            }
        }
        return ViewHolder(context, view, viewType)
    }

    /**
     * Being an inner class lets the holder reach the adapter's recyclerView. Only the view fields
     * that its type's branch assigns are non-null, and onBindViewHolder relies on safe calls for
     * the rest.
     */
    inner class ViewHolder : RecyclerView.ViewHolder {
        val tag: String = "FaceAdapter.ViewHolder"
        var context: Context
        var textView: SkinTextView? = null
        var iconView: SkinImageView? = null
        var progressBar: CommonProgressBar? = null
        /**
         * Nothing in this adapter increments the count. stopLongPress reports it when it is above
         * zero and then resets it.
         */
        var repeatCount: Int = 0
        var retryButton: VButton? = null
        var setNetworkButton: VButton? = null

        /**
         * Holds the handler that stopLongPress cancels and clears. The custom setter only stores
         * the value.
         */
        var longPressHandler: LongPressHandler? = null
            set(value) {
                field = value
            }

        constructor(
            context: Context,
            itemView: View,
            viewType: Int
        ) : super(itemView) {
            this.context = context
            // The constructor runs two passes keyed by viewType. The first binds child views and
            // applies skin styles, and the second sets sizes. All of this per-type setup therefore
            // happens once per holder, not at every bind.
            if (viewType == 1) {
                // The inflated face_emoji_item root is cast directly, so that layout's root must
                // be a SkinImageView. The skin style is applied only outside a custom theme.
                iconView = itemView as SkinImageView
                if (!SkinManager.getInstance().isCustomTheme()) {
                    SkinStyleLoader.instance!!.from(itemView).setStyle("Face_Keyboard_MiddleItemView_Emoji")
                        .applyTo(iconView)
                }
            } else if (viewType == 2) {
                // Besides the two-level skin style, the text view is clipped to the rounded
                // outline from ViewHolderOutlineProvider.
                textView = itemView as SkinTextView
                SkinStyleLoader.instance!!.from(itemView)
                    .setStyle("Face_Keyboard_MiddleItemView_KAOMOJI")
                    .setParentStyle("Face_Keyboard_MiddleItemView")
                    .applyTo(textView)
                textView?.clipToOutline = true
                textView?.outlineProvider = ViewHolderOutlineProvider()
            } else if (viewType == 3) {
                iconView = itemView.findViewById(R.id.icon_view)
            } else if (viewType == 11 ||
                viewType == 16 ||
                viewType == 17
            ) {
                textView = itemView as SkinTextView
                // All three types get the theme text color. Only type 11 then has a skin style
                // applied, after the color.
                textView?.setTextColor(ContextCompat.getColor(context, color.color_theme))
                if (viewType == 11) {
                    SkinStyleLoader.instance!!.from(itemView)
                        .setStyle("Face_Keyboard_MiddleTextView")
                        .applyTo(textView)
                }
            } else if (viewType == 14 ||
                viewType == 15
            ) {
                textView = itemView.findViewById(R.id.tv_name)
                retryButton = itemView.findViewById(R.id.btn_retry)
                iconView = itemView.findViewById(R.id.icon_view)
                setNetworkButton = itemView.findViewById(R.id.btn_set_network)
                // The error icon gets an animated background that starts once, when the holder is
                // created. The cast requires net_error to be an AnimatedVectorDrawable.
                if (iconView != null) {
                    iconView!!.background = ContextCompat
                        .getDrawable(context, com.vivo.ai.ime.ui.R.drawable.net_error)
                    (iconView?.background!! as AnimatedVectorDrawable).start()
                }
                SkinStyleLoader.instance!!.from(itemView)
                    .setStyle("Face_Keyboard_MiddleTextView").applyTo(textView)
            } else if (viewType == 10 || viewType == 12 || viewType == 13) {
                textView = itemView.findViewById(R.id.tv_name)
                iconView = itemView.findViewById(R.id.icon_view)
                progressBar = itemView.findViewById(R.id.progressbar)
                // Unlike the 14/15 branch, iconView is not null-checked here. The placeholder
                // layout must therefore contain icon_view, and the loading drawable must be an
                // AnimatedVectorDrawable, or this line throws.
                iconView!!.background = FaceItem.getLoadingDrawable(context)
                (iconView?.background!! as AnimatedVectorDrawable).start()
                SkinStyleLoader.instance!!.from(itemView)
                    .setStyle("Face_Keyboard_MiddleTextView").applyTo(textView)
                if (viewType == 10) {
                    // Refresh the cached accessibility state before reading it
                    val manager = JoviDeviceStateManager.Holder.instance
                    if (manager.talkbackCache.isStale()) {
                        val stateContext = manager.contextRef?.get()
                        if (stateContext != null) {
                            val states = TalkbackUtils.getAccessibilityState(stateContext)
                            // Index 0 is stored as the talkback setting and index 1 as the
                            // accessibility setting. With fewer than two entries, the cached
                            // values stay as they were.
                            if (states.size > 1) {
                                manager.updateTalkbackSettings(states[0])
                                manager.updateAccessibilitySettings(states[1])
                            }
                        }
                    }
                    Log.i(
                        "JoviDeviceStateManager",
                        "isTalkbackEnable =${manager.talkbackValue}"
                    )
                    // When talkback is on, the whole list is excluded from accessibility. Nothing
                    // in this adapter switches it back on.
                    if (manager.talkbackValue.get()) {
                        recyclerView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                    }
                    val current = EmojiKeyboardHelper.service.getEmojiKeyboardType()
                    // Replay the empty-state animation only once per keyboard type
                    if (iconView != null && !FaceItem.animationStarted[current]) {
                        val anim = FaceItem.getLoadingDrawable(context)
                        if (anim != null) {
                            anim.reset()
                            anim.start()
                        }
                        // The flag is stored per keyboard type and set even when no drawable came
                        // back. Later type-10 holders for the same keyboard type then skip this
                        // block.
                        FaceItem.animationStarted[current] = true
                    }
                }
            }
            // Emoji cell sizing example: with an emoji size of 80 px and a 4 dp gap at density 3
            // (12 px), the width is 80 + 2·12 = 104 px, the minimum height is 12 px and each side
            // gets 12 px of padding. Compact layouts use a 6 dp gap instead.
            if (viewType == 1) {
                val emojiContentSize = FaceSizeConfig.getInstance().getEmojiSize()
                val sizeConfig = FaceSizeConfig.getInstance()
                val emojiItemSpace = if (FaceLayoutConfig.service.getConfig().isCompact()) {
                    DensityUtils.dp2px(sizeConfig.context, 6f)
                } else {
                    DensityUtils.dp2px(sizeConfig.context, 4f)
                }
                ViewLayoutUtils.setWidth(iconView, emojiContentSize + emojiItemSpace * 2)
                ViewLayoutUtils.setMinHeight(iconView, emojiItemSpace)
                ViewLayoutUtils.setPadding(iconView, emojiItemSpace)
            } else if (viewType == 2) {
                // The view was created in code, so it gets LinearLayout params here. The margins
                // set on that same params object afterward still take effect because the view
                // holds the object.
                val textItemHeight =
                    DimensionCalculator.calDpInt(34, 28)
                val textItemParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    textItemHeight
                )
                textView?.layoutParams = textItemParams
                val textItemSpace = DimensionCalculator.calDpInt(2, 1)
                textItemParams.setMargins(
                    textItemSpace,
                    textItemSpace,
                    textItemSpace,
                    textItemSpace
                )
                textView?.gravity = Gravity.CENTER

                val emoticonTextSize = DimensionCalculator.calDpInt(14, 12)
                textView?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    emoticonTextSize.toFloat()
                )
            } else if (viewType == 3) {
                // The bottom padding is half the others through integer division: 6 gives 3 and 5
                // gives 2.
                val memeItemSpace = DimensionCalculator.calDpInt(6, 4)
                ViewLayoutUtils.setPaddings(
                    iconView,
                    memeItemSpace, memeItemSpace, memeItemSpace,
                    memeItemSpace / 2
                )
            } else if (viewType == 10) {
                // Both arguments are 52, so the icon stays the same size whichever value calDpInt
                // picks.
                val loadingIconSize = DimensionCalculator.calDpInt(52, 52)
                ViewLayoutUtils.setWidth(iconView, loadingIconSize)
                ViewLayoutUtils.setHeight(iconView, loadingIconSize)

                val loadingTextSize = DimensionCalculator.calDpInt(14, 12)
                textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, loadingTextSize.toFloat())
            } else if (viewType == 11 ||
                viewType == 16 ||
                viewType == 17
            ) {
                // Full width and wrapped height, with bottom padding twice the top. At density 2
                // that is 8 px on top and 16 px at the bottom.
                textView?.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                textView?.gravity = Gravity.CENTER
                val textBottomSpace = DensityUtils.dp2px(context, 4f)
                textView?.setPadding(0, textBottomSpace, 0, textBottomSpace * 2)

                val textSize = DimensionCalculator.calDpInt(12, 10)
                textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            } else if (viewType == 12) {
                // Type 12 sizes its progress bar as a square with calDpInt(30, 26), and type 13
                // uses the smaller calDpInt(26, 24).
                val loadingIconSize = DimensionCalculator.calDpInt(30, 26)
                ViewLayoutUtils.setWidth(
                    progressBar,
                    loadingIconSize
                )
                ViewLayoutUtils.setHeight(
                    progressBar,
                    loadingIconSize
                )

                val loadingTextSize = DimensionCalculator.calDpInt(14, 12)
                textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, loadingTextSize.toFloat())
            } else if (viewType == 13) {
                val loadingIconSize = DimensionCalculator.calDpInt(26, 24)
                ViewLayoutUtils.setWidth(
                    progressBar,
                    loadingIconSize
                )
                ViewLayoutUtils.setHeight(
                    progressBar,
                    loadingIconSize
                )
            } else if (viewType == 14 ||
                viewType == 15
            ) {
                val textSize = DimensionCalculator.calDpInt(14, 12)
                textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                val buttonTextSize =
                    DimensionCalculator.calDpInt(12, 10)
                // The safe calls cover both a missing button and a missing inner text view.
                retryButton?.getButtonTextView()?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, buttonTextSize.toFloat()
                )
                setNetworkButton?.getButtonTextView()?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, buttonTextSize.toFloat()
                )
            }
        }

        /**
         * Reports to the listener only when at least one repeat was counted and a listener exists,
         * passing true as the last argument. The count reset, handler cancel and pressed-state
         * clear always run, so calling this with no long press active only clears state.
         */
        fun stopLongPress(item: FaceItem, listener: OnItemListener?) {
            if (repeatCount > 0 && listener != null) {
                // layoutPosition is read at the moment of the call, so it reflects the current
                // layout rather than the position at bind time.
                val idx = layoutPosition
                listener.onItemRepeat(item, idx, repeatCount, true)
            }
            repeatCount = 0
            longPressHandler?.cancel()
            longPressHandler = null
            itemView.isPressed = false
        }

        inner class ViewHolderOutlineProvider : ViewOutlineProvider() {
            /**
             * The outline is rebuilt from the view's current width and height at each request, so
             * the rounded corners follow any size change.
             */
            override fun getOutline(view: View, outline: Outline) {
                val roundCorner = DimensionCalculator.calDpInt(4, 4)
                outline.setRoundRect(
                    0, 0, view.width,
                    view.height, roundCorner.toFloat()
                )
            }
        }

    }

    /**
     * Holders without an icon view return early. Clearing the others cancels a pending Glide load,
     * so a reused view does not receive an image meant for an earlier item.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val vhRef = holder as ViewHolder
        val view = vhRef.iconView ?: return
        Glide.with(context).clear(view)
    }

    /**
     * Passing null means items bound from then on report to no one. Items bound earlier keep the
     * listener they captured.
     */
    fun setOnItemClickListener(listener: OnItemListener?) {
        itemClickListener = listener
    }

    /**
     * onItemRepeat receives the number of presses counted on the item and the flag passed by
     * stopLongPress. The other callbacks map to click, long click and the two buttons on the network
     * error item.
     */
    interface OnItemListener {
        fun onItemRepeat(item: FaceItem, idx: Int, repeatCount: Int, larger: Boolean)
        fun onItemClick(item: FaceItem, idx: Int)
        fun onItemLongClick(item: FaceItem, idx: Int)
        fun onRetryClick()
        fun onSetNetworkClick()
        fun onFunctionItemClick()
    }

}
