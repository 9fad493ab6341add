/*
 * Shows clipboard entries as RecyclerView rows, or a single placeholder row when the list is
 * empty. ClipboardPagerAdapter.refreshPages fills items and notifies the adapter. onBindViewHolder
 * then sets up each row for one of two modes, chosen by the shared flag ClipboardModel.isEditMode.
 * Outside edit mode, a row gets click and long-click listeners that report to listener, plus an
 * accessibility delegate for input. In edit mode, it shows a checkbox and gets a delegate for
 * selection. setItemSelected changes an item's selection, tells the model, and rebinds that row.
 */
package com.vivo.ai.ime.setting.clipboard

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import app.util2.AppLogger
import com.vivo.ai.ime.util.ContextUtils
import app.util2.ViewUtils
import com.vivo.ai.ime.module.api.skin.ComponentManager as ExposureTracker
import com.vivo.ai.ime.framework.JoviDeviceStateManager as ConfigHolder
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.kernel.api.config.service.DimenResolver
import com.vivo.ai.ime.clipboard.ClipboardItem
import ime.shared.core.common.feature.clipboard.ClipboardModel
import ime.shared.core.common.feature.clipboard.HolderTouchListener
import ime.shared.core.common.feature.clipboard.ItemClickListener
import ime.shared.core.common.feature.clipboard.ItemLongClickListener

class ClipboardAdapter(var context: Context, val model: ClipboardModel) :
    RecyclerView.Adapter<ClipboardAdapter.ViewHolder>() {
    /**
     * Replaced wholesale by ClipboardPagerAdapter.refreshPages. Positions in it match adapter
     * positions only while it is not empty.
     */
    var items: ArrayList<ClipboardItem> = ArrayList()

    var listener: ItemListener? = null

    fun getItem(position: Int): ClipboardItem? {
        return items.getOrNull(position)
    }

    /**
     * selected == null toggles the current state. Example: isSelect false and selected null gives
     * value true, so the model gets SELECT and the row is rebound. Locked items never change, and
     * a request equal to the current state does nothing and notifies no one.
     */
    fun setItemSelected(position: Int, selected: Boolean?) {
        val item = items.getOrNull(position) ?: return
        if (item.isLock) {
            return
        }
        if (item.isSelect == selected) {
            return
        }
        val value = selected ?: !item.isSelect
        item.isSelect = value
        val selectAction =
            if (item.isSelect)
                ClipboardModel.SelectAction.SELECT
            else
                ClipboardModel.SelectAction.CANCEL_SELECT
        model.onSelectChanged(selectAction, item)
        notifyItemChanged(position)
    }

    /**
     * An empty list still reports one row, so the placeholder layout has a position to occupy.
     */
    override fun getItemCount(): Int {
        // 占位行
        return if (items.isNotEmpty()) items.size else 1
    }

    /**
     * The view type depends only on whether the list is empty, not on the position. It is 0
     * (placeholder) when empty and 1 for every row otherwise. onCreateViewHolder picks the layout
     * by this value.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items.isNotEmpty())
            ViewHolder.DEFAULT_VIEW_TYPE + 1
        else
            ViewHolder.DEFAULT_VIEW_TYPE
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With an empty list, position 0 yields null and the placeholder holder is left unbound.
        // Its content comes entirely from ViewHolder.init.
        val item = items.getOrNull(position)
        val listener = this@ClipboardAdapter.listener
        if (item != null && !holder.isPlaceholder) {
            holder.contentView?.text = item.content
            holder.iconView?.visibility = if (item.isLock) View.VISIBLE else View.INVISIBLE
            holder.checkBox?.isEnabled = !item.isLock
            holder.checkBox?.isChecked = item.isSelect
            // Edit mode shows the checkbox and makes the row itself neither clickable nor
            // long-clickable. Taps are then meant for selection, not input.
            holder.checkBox?.visibility = if (ClipboardModel.isEditMode) View.VISIBLE else View.GONE
            holder.itemView.isClickable = !ClipboardModel.isEditMode
            holder.itemView.isLongClickable = !ClipboardModel.isEditMode
            ViewUtils.setTouchListener(holder.itemView, HolderTouchListener(holder), null, null)
            // Click listeners are attached only outside edit mode. Each listener captures the
            // current item and holder, so they are replaced on every bind.
            if (!ClipboardModel.isEditMode) {
                holder.itemView.setOnClickListener(ItemClickListener(listener, item, holder))
                holder.itemView.setOnLongClickListener(
                    ItemLongClickListener(
                        listener,
                        item,
                        holder
                    )
                )
            }

            AppLogger.logWithFlag(ClipboardModel.isEditMode, "isEditMode=", "ClipboardAdapter")
            if (!ClipboardModel.isEditMode) {
                // The spoken label is the lock string (only for locked items) followed by the
                // content. Unlocked items read just their content.
                holder.itemView.contentDescription =
                    (if (item.isLock) holder.context.getString(com.vivo.ai.ime.ui.R.string.desc_lock) else "") + item.content
                ViewCompat.setAccessibilityDelegate(holder.itemView,
                    InputAccessibilityDelegate(holder))
            } else {
                // In edit mode, SelectAccessibilityDelegate builds the spoken text itself from the
                // same lock prefix. The contentDescription set above is therefore not touched
                // here.
                ViewCompat.setAccessibilityDelegate(
                    holder.itemView,
                    SelectAccessibilityDelegate(
                        item,
                        if (item.isLock) holder.context.getString(com.vivo.ai.ime.ui.R.string.desc_lock) else "",
                        holder
                    )
                )
            }
        }
    }

    /**
     * viewType 0 (DEFAULT_VIEW_TYPE) inflates the placeholder layout. Any other value inflates the
     * normal item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val isPlaceholder = viewType == ViewHolder.DEFAULT_VIEW_TYPE
        val view = if (isPlaceholder)
            LayoutInflater.from(context).inflate(R.layout.clipboard_placeholder, parent, false)
        else
            LayoutInflater.from(context).inflate(R.layout.clipboard_item, parent, false)
        return ViewHolder(context, view, model, isPlaceholder)
    }

    /**
     * Looks up the views once, by layout type. The placeholder and item layouts use different view
     * ids, so which fields stay null depends on isPlaceholder. Non-placeholder rows get their
     * checkbox animation and sizes here rather than on each bind.
     */
    class ViewHolder(
        var context: Context,
        itemView: View,
        model: ClipboardModel,
        val isPlaceholder: Boolean
    ) :
        RecyclerView.ViewHolder(itemView) {
        var itemContent: ViewGroup? = null
        var iconView: SkinImageView? = null
        var contentView: SkinTextView? = null
        var bottomLine: View? = null
        var checkBox: CheckBox? = null
        /** Set while a click on the row is handled; a posted task clears it. */
        var clickLocked = false

        init {
            if (isPlaceholder) {
                iconView = itemView.findViewById(R.id.icon_view)
                contentView = itemView.findViewById(R.id.tv_name)
                // The empty-state drawable is cached in ClipboardModel.emptyDrawable, so every
                // placeholder holder shares one AnimatedVectorDrawable instance. The cache is
                // filled only if the loaded resource really is an AnimatedVectorDrawable.
                // Otherwise imageRes stays null and nothing is set or started.
                val imageRes = ClipboardModel.emptyDrawable ?: run {
                    (ContextCompat.getDrawable(
                        context, com.vivo.ai.ime.ui.R.drawable.have_no_content
                    ) as? AnimatedVectorDrawable)?.also {
                        ClipboardModel.emptyDrawable = it
                    }
                }
                iconView?.background = imageRes
                imageRes?.start()
            } else {
                itemContent = itemView.findViewById(R.id.item_content)
                iconView = itemView.findViewById(R.id.lock_view)
                contentView = itemView.findViewById(R.id.content_view)
                bottomLine = itemView.findViewById(R.id.bottomLine)
                checkBox = itemView.findViewById(R.id.check_box)
                // The checkbox animation is skipped when night mode is on and no custom theme is
                // active. In that case the checkbox appears and disappears without a transition.
                val isDarkTheme = ConfigHolder.Holder.instance.run {
                    isNightMode() && !SkinManager.getInstance().isCustomTheme()
                }
                if (!isDarkTheme) {
                    // Over 150 ms, the checkbox fades in while sliding from -30 px to 0 when it
                    // appears, and does the reverse when it disappears. No start delay is used, so
                    // it moves together with the row's other layout changes.
                    val layoutTransition = LayoutTransition()
                    layoutTransition.setStartDelay(LayoutTransition.APPEARING, 0)
                    layoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0)
                    layoutTransition.setDuration(150)
                    layoutTransition.setAnimator(
                        LayoutTransition.APPEARING, ObjectAnimator.ofPropertyValuesHolder(
                            checkBox,
                            PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
                            PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -30f, 0f)

                        )
                    )
                    layoutTransition.setAnimator(
                        LayoutTransition.DISAPPEARING, ObjectAnimator.ofPropertyValuesHolder(
                            checkBox,
                            PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f),
                            PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f, -30f)
                        )
                    )
                    itemContent?.layoutTransition = layoutTransition
                }
            }


            if (isPlaceholder) {
                // The scale is capped at 1 so the empty-state icon never grows past 90 dp. For
                // example, a factor of 0.8 gives 72 dp, while 1.3 stays at 90 dp.
                val scale = Math.min(DimenResolver.scaleFactor(), 1f)
                val iconViewSize = (ContextUtils.dpToPx(context, 90f) * scale).toInt()
                ViewUtils.setHeight(iconView, iconViewSize)
                ViewUtils.setWidth(iconView, iconViewSize)
                val contentViewTextSizePx = DimenResolver.run {
                    resolveSize(14, 12).toFloat()
                }
                contentView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentViewTextSizePx)
            } else {

                DimenResolver.run {
                    val contentViewTextSizePx = resolveSize(16, 14)
                    // The text size is applied only when resolveSize returns a positive value.
                    // Otherwise the layout's own size is kept.
                    if (contentViewTextSizePx > 0) {
                        contentView?.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            contentViewTextSizePx.toFloat()
                        )
                    }

                    val iconViewSize = resolveSize(12, 10)
                    ViewUtils.setWidth(iconView, iconViewSize)
                    ViewUtils.setHeight(iconView, iconViewSize)

                    val iconViewTopMargin = resolveSize(5, 4)
                    ViewUtils.setMarginTop(iconView, iconViewTopMargin)

                    val contentViewLeftMargin = resolveSize(10, 8)
                    ViewUtils.setMarginStart(contentView, contentViewLeftMargin)
                    ViewUtils.setMarginEnd(contentView, contentViewLeftMargin)

                    // The item content's start padding equals the lock icon's size, and its top
                    // padding equals the icon's top margin.
                    ViewUtils.setPaddingStart(itemContent, iconViewSize)
                    ViewUtils.setPaddingTop(itemContent, iconViewTopMargin)
                }
            }

            // Registers the row's views with ExposureTracker under string keys. The placeholder
            // registers only its text view; item rows register the row, divider, text and icon.
            // The !! throws if the instance is not available yet.
            ExposureTracker.instance!!.bind(itemView).run {
                if (isPlaceholder) {
                    getBinding("Face_Keyboard_MiddleTextView")
                        .attach(contentView)
                } else {
                    getBinding("Clipboard_Item")
                        .attach(this@ViewHolder.itemView)
                    getBinding("Clipboard_Bottom_Line")
                        .withStyleId("CandidateFull_MiddleDividerView")
                        .attach(bottomLine)
                    getBinding("Clipboard_Item_Text")
                        .withStyleId("KeyFeedBack_Text")
                        .attach(contentView)
                    getBinding("Clipboard_Item_Icon")
                        .withStyleId("KeyFeedBack_VoiceIcon")
                        .attach(iconView)
                }
            }
        }

        companion object {
            const val DEFAULT_VIEW_TYPE = 0
        }
    }

    /**
     * Receives row taps and long presses from the listeners set in onBindViewHolder, and only
     * outside edit mode.
     */
    interface ItemListener {
        fun onItemClick(item: ClipboardItem, position: Int)
        fun onItemLongClick(item: ClipboardItem, position: Int)
    }
}
