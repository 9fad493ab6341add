/*
 * A RecyclerView adapter for the top toolbar that spaces the tool items evenly across the input
 * width. The first and last entries of dataList are hidden padding items, and each middle item
 * gets an end margin from the shared spacing formula. ViewHolder.bind sizes the item and its icon
 * for pad or phone, and sets its icon, red dot and accessibility state. Clicks are forwarded to
 * itemLiveData, which must be assigned before the user taps an item. reloadData swaps the contents
 * in place and redraws every row.
 */
package com.vivo.ai.ime.ui.panel.view.toolbar

import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import animation.AnimationAttributeBuilder
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolIconBinder
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolItem
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolItemType
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.util.readDisabledButton
import com.vivo.ai.ime.ui.util.readDisabledSwitch
import com.vivo.ai.ime.ui.util.readEnabledButton
import com.vivo.ai.ime.ui.util.readEnabledSwitch
import ime.config2.CandidateSizeHelper
import ime.config2.ImeViewManagerApi
import ime.config2.setMarginEnd
import app.util2.ViewUtils
import ime.setWidthHeight
import ime.setWidthHeightByLayout
import util.LogUtil
import ime.background.BaseSkinStyleAdapter
import feature.FeatureSwitch
import support.setAccessibilityLabel
import app.util3.ImeUtils

class TopAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    /**
     * Assigned in init and never replaced; reloadData mutates this same instance.
     */
    lateinit var dataList: ArrayList<CustomToolItem>
    /**
     * lateinit: it is read only inside the click listener, so it must be set before the first
     * click.
     */
    lateinit var itemLiveData: ToolItemClickListener<CustomToolItem>

    // 默认不可选
    var selectable = false

    /**
     * Clears and refills the existing list rather than swapping the reference, then calls
     * notifyDataSetChanged because positions and sizes all change.
     */
    fun reloadData(value: MutableList<CustomToolItem>) {
        dataList.run {
            LogUtil.logInfo(TopAdapter_TAG, "reload dataList:" + this.toString())
            clear()
            addAll(value)
            notifyDataSetChanged()
        }
    }


    override fun getItemCount() = dataList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates this ViewHolder type.
        holder as ViewHolder

        // 首尾两个非按钮覆盖的空 item 不显示
        if (position == dataList.size - 1 || position == 0) {
            holder.itemView.visibility = View.GONE
        } else {
            holder.itemView.visibility = View.VISIBLE
        }
        // bind runs after the visibility is set, and it sets SPLIT_EMPTY items to INVISIBLE. It
        // does not change the visibility of other items, so the GONE on the end items stays.
        holder.bind(dataList[position], selectable)
        // The listener looks up dataList[position] at click time, using the position captured at
        // bind time.
        holder.itemView.setOnClickListener {
            itemLiveData.onItemClick(holder.itemView, dataList[position], position)
        }


        // 按钮之间的间隔宽度设置
        if (position != dataList.size - 1) {
            val config = ImeViewManagerApi.fetch().config
            val horizontalPadding = TopBarView.calcHorizontalPadding()
            val itemWidth = if (ImeUtils.isPadIme()) {
                CandidateSizeHelper.getSize(42, 42)
            } else {
                CandidateSizeHelper.getSize(42, 36, foldPortrait = 42, scaled = true)
            }
            // Spreads the space left after the padding and the items over n-1 gaps. For example,
            // with inputWidth 1080, horizontalPadding 20, 6 items and itemWidth 100, pad is
            // (1080-40-600)/5 = 88.
            val pad =
                (ImeViewManagerApi.fetch().config.inputWidth - horizontalPadding * 2 - dataList.size * itemWidth) / (dataList.size - 1)
            // In pad landscape mode3, the gap after position 3 is a fixed padLand width, and the
            // other n-2 gaps share what is left. For example, with inputWidth 2010,
            // horizontalPadding 40, padLand 450, 6 items and itemWidth 100, each of those gaps is
            // (2010-80-450-600)/4 = 220.
            val margin = if (ImeUtils.isPadIme() && config.isLandscape && config.isMode3) {
                val padLand = CandidateSizeHelper.getSize(450, 450)
                val padLandResult =
                    (ImeViewManagerApi.fetch().config.inputWidth - horizontalPadding * 2 - padLand - dataList.size * itemWidth) / (dataList.size - 2)
                if (position == 3) {
                    padLand
                } else {
                    padLandResult
                }
            } else {
                pad
            }
            setMarginEnd(margin, holder.itemView)
        } else {
            // The last item has no trailing gap, so the row ends exactly at the padding.
            setMarginEnd(0, holder.itemView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_top_bar, parent, false)
        return ViewHolder(viewHolder)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val defaultIndex = 0

            /**
             * Always binds in enabled mode, so the item is marked both enabled and selected.
             */
            fun bindItem(holder: ViewHolder, item: CustomToolItem) {
                holder.bind(item, true)
            }
        }

        /** Binds a fixed item in enabled mode, as the companion's bindItem does. */
        fun bindItem(item: CustomToolItem?) {
            // A null item is ignored and leaves the holder unchanged.
            item?.let { bindItem(this, it) }
        }

        private val itemIcon: SkinImageView = view.findViewById(R.id.item_icon) as SkinImageView
        private val redDot: SkinImageView = view.findViewById(R.id.view_red_dot) as SkinImageView

        /**
         * Mutates itemData itself: enableMode overwrites its enabled and selected flags each time
         * a row is bound.
         */
        fun bind(itemData: CustomToolItem, enableMode: Boolean) {
            val iconView = itemIcon
            // Pad uses fixed 42 by 42 item and 25 by 25 icon sizes. Phone widths come from
            // CandidateSizeHelper, with fold-portrait and scaled variants.
            if (ImeUtils.isPadIme()) {
                itemView.setWidthHeightByLayout(42, 42)
                iconView.setWidthHeight(25, 25)
            } else {
                ViewUtils.setWidth(
                    itemView,
                    CandidateSizeHelper.getSize(42, 36, foldPortrait = 42, scaled = true)
                )
                val iconSize = CandidateSizeHelper.getIconSize(25, 21, foldPortrait = 25, scaled = true)
                ViewUtils.setWidth(iconView, iconSize)
                ViewUtils.setViewHeight(iconView, iconSize)
            }
            val skinContext = BaseSkinStyleAdapter.instance!!.createForContext(itemView.context)
            // Animation attributes are keyed by the item's key and resolved against the current
            // skin context.
            AnimationAttributeBuilder(itemData.key, skinContext).applyTo(itemView)

            itemData.enabled = enableMode
            itemData.selected = enableMode
            // A SPLIT_EMPTY placeholder stays INVISIBLE rather than GONE, so it keeps its space
            // but is skipped for focus and accessibility.
            if (itemData.toolType == ToolItemType.SPLIT_EMPTY) {
                iconView.visibility = View.INVISIBLE
                itemView.visibility = View.INVISIBLE
                itemView.isFocusable = false
                itemView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            } else {
                itemView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                if (itemData.showIcon) {
                    iconView.visibility = View.VISIBLE
                    CustomToolIconBinder.bindIcon(iconView, itemData)
                    // The icon's alpha is reset to fully opaque only when it is a BitmapDrawable
                    // whose bitmap has not been recycled.
                    itemData.icon?.let { ico ->
                        if (ico is BitmapDrawable) {
                            ico.bitmap?.let { bm ->
                                if (!bm.isRecycled) {
                                    ico.alpha = 255
                                }
                            }
                        }
                    }
                } else {
                    iconView.visibility = View.INVISIBLE
                }
                itemView.isFocusable = true
            }

            // 红点
            if (itemData.toolType == ToolItemType.TOOL_BOX) {
                redDot.visibility =
                    if (FeatureSwitch.isFeatureOn(1)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            } else {
                redDot.visibility = View.GONE
            }

            itemView.contentDescription = itemData.title()
            LogUtil.logInfo(
                TopAdapter_TAG,
                "title:" + itemData.title() + " isEnable:" + itemData.isEnable + " isSwitch:" + itemData.isSwitch() + " isSelected:" + itemData.isSelected()
            )
            // The accessibility delegate depends on isEnable and isSwitch together. Enabled
            // switches also get an on or off state description from isSelected.
            if (!itemData.isEnable) {
                if (itemData.isSwitch()) {
                    ViewCompat.setAccessibilityDelegate(itemView, itemView.readDisabledSwitch())
                } else {
                    ViewCompat.setAccessibilityDelegate(itemView, itemView.readDisabledButton())
                }
            } else {
                if (itemData.isSwitch()) {
                    val selected = itemData.isSelected()
                    if (selected) {
                        ViewCompat.setStateDescription(itemView, "开启")
                    } else {
                        ViewCompat.setStateDescription(itemView, "关闭")
                    }
                    ViewCompat.setAccessibilityDelegate(itemView, itemView.readEnabledSwitch(selected))
                } else {
                    // Clearing the state description keeps a recycled switch row's on or off text
                    // from leaking onto a plain button.
                    ViewCompat.setStateDescription(itemView, "")
                    ViewCompat.setAccessibilityDelegate(itemView, itemView.readEnabledButton())
                }
            }
            itemView.setAccessibilityLabel(itemData.title())
        }
    }

    init {
        dataList = ArrayList<CustomToolItem>()
    }
}

/**
 * File-level tag shared by the adapter and its ViewHolder for LogUtil output.
 */
private const val TopAdapter_TAG = "TopAdapter"
