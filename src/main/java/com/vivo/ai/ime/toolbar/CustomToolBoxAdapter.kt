/*
 * Backs a RecyclerView of tool items in one of three layouts chosen by toolBoxType: a top bar, a
 * box or a bottom bar. updateDataList clones the incoming items into allItems and fills
 * displayItems from those clones, so both lists hold the same item objects, and the box shows only
 * items visible in the box. The bars keep a fixed row of slots that clicks or drops fill in place
 * and removal frees; the box inserts and removes entries by sortOrder. A press held for the
 * long-press timeout starts a drag, through dragHelper in the box and through itemTouchHelper in
 * the bars. In the bars, spring animations held in dragAnim move and lift the dragged row, and
 * clearView reports the end through dragCallback.
 */
package com.vivo.ai.ime.toolbar

import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.animation.ItemDragHelper
import app.util2.LogUtil2
import app.util2.ViewUtils
import app.util3.ImeUtils
import ime.config2.CandidateSizeHelper
import ime.config2.ImeToastUtils
import app.util2.ViewUtils2.setViewHeight
import app.util2.ViewUtils2.setViewWidth as setWidth
import com.torviria.widget.drawable.VectorDrawableCompat
import com.vivo.ai.ime.main.R as MainR
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import com.vivo.ai.ime.setting.R as SettingR
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolIconBinder
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolItem
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolItemType
import com.vivo.ai.ime.ui.panel.view.toolbar.ToolItemClickListener
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.ui.skin.view.SkinRelativeLayout
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import assets.AssetLoader
import ime.background.BaseSkinStyleAdapter as SkinStyleProvider
import animation.AnimationAttributeBuilder as StyleAttributeBuilder
import text.TextStyleApplier
import java.util.Collections
import kotlin.math.max

/**
 * touchPoint and toolBarWidth feed only the box-mode holder sizing; with a null touchPoint, box
 * holders keep the sizes of their inflated layout.
 */
class CustomToolBoxAdapter(
    val context: Context,
    val touchPoint: PointF?,
    val toolBarWidth: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Animator sets started by other code; clickToAddBoxItem and removeItem cancel them, if
     * running, before changing the lists.
     */
    var itemAnimatorSet: AnimatorSet? = null
    var removeAnimatorSet: AnimatorSet? = null
    /**
     * Drives box-mode drags with raw screen coordinates; while it is null, box items never start a
     * drag.
     */
    var dragHelper: ItemDragHelper? = null
    /**
     * Receives clicks with the holder's layout position at click time and the item that was bound
     * to that holder.
     */
    var itemListener: ToolItemClickListener<CustomToolItem>? = null
    /**
     * True after updateDataList and false after any add or remove. While true, binding makes each
     * row visible and bindItem resets and rebinds the icon and add badge; otherwise bindItem only
     * redraws the background.
     */
    var isDataReset = false
    /**
     * Index in displayItems of the slot drawn as pre-occupied, or -1 for none; assigned from
     * outside and cleared by exitPreOccupyState.
     */
    var occupiedPosition = -1

    /**
     * Every item, including those the box hides; inserts into it use the same sortOrder rule as
     * displayItems, computed separately.
     */
    val allItems = arrayListOf<CustomToolItem>()
    /**
     * The rows the RecyclerView shows, indexed by adapter position.
     */
    val displayItems = arrayListOf<CustomToolItem>()
    /**
     * Told through onDragFinished after every bar drag has been cleared up.
     */
    var dragCallback: DragCallback? = null
    /**
     * Holds the springs and flags that the ItemTouchHelper callbacks below share for one drag at a
     * time.
     */
    val dragAnim = ImageDragAnim()

    /**
     * Used only in the bars. Long-press drag is off, so a drag starts only when startDragHelper
     * calls startDrag on it.
     */
    val itemTouchHelper =
        ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun isLongPressDragEnabled() = false
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // Horizontal drag only and no swipe directions, so onSwiped is left empty.
                return makeMovementFlags(
                    ItemTouchHelper.LEFT or
                            ItemTouchHelper.RIGHT, 0
                )
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                LogUtil2.logInfo(TAG, "itemTouchHelper onMove")
                // Layout positions are used, so a swap already shown on screen counts before the
                // next move.
                val fromPosition = viewHolder.layoutPosition
                val toPosition = target.layoutPosition
                val src = displayItems[fromPosition]
                val targetItem = displayItems[toPosition]
                // A drag never crosses a fixed item: if either end cannot be dragged, the move is
                // refused and the rows stay put.
                if (!src.canDrag() || !targetItem.canDrag()) {
                    return false
                }
                // The label tag holds 100 while the row is being moved and is set back to 0 in
                // clearView.
                viewHolder.itemView.setTag(MainR.string.jovi_ime_label, 100)
                // Only displayItems is reordered; allItems keeps its order. Example: dragging
                // position 2 over 3 swaps those two entries and notifies one move.
                Collections.swap(displayItems, fromPosition, toPosition)
                notifyItemMoved(fromPosition, toPosition)
                return true
            }

            override fun onChildDraw(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                // super is not called, so the helper's default translation and elevation are not
                // applied; the springs and the assignments below take their place.
                dragAnim.apply {
                    val itemView = viewHolder.itemView
                    // 先判断状态
                    if (isCurrentlyActive && !isDragging) {
                        // 初次进入拖动
                        isDragging = true

                        // 初始化 Translation 弹簧
                        translationSpring = SpringAnimation(itemView, translationProperty).apply {
                            // The spring's property and restPosition come from dragAnim. Stiffness
                            // 900 with damping 0.95 settles with almost no overshoot.
                            setSpring(SpringForce().apply {
                                setStiffness(900f)
                                setDampingRatio(0.95f)
                                setFinalPosition(restPosition)
                            })
                            start()
                        }

                        // 初始化 Elevation 弹簧，这里让 elevation 拉到 60
                        elevationSpring = SpringAnimation(itemView, DynamicAnimation.Z).apply {
                            setSpring(SpringForce().apply {
                                setStiffness(900f)
                                setDampingRatio(0.95f)
                                setFinalPosition(60f)
                            })
                            start()
                        }

                    } else if (!isCurrentlyActive && !isReleasing) {
                        // isReleasing makes this branch run once per release, although onChildDraw
                        // keeps being called while the row settles.
                        isReleasing = true

                        // 让 elevation 回弹到原始值
                        elevationSpring?.animateToFinalPosition(elevation)
                    }

                    // The finger offset is written on every frame, after the springs have been
                    // started or retargeted.
                    itemView.translationX = dX
                    itemView.translationY = dY
                }
            }

            // Called once the helper is done with the row, after release or cancel.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                dragAnim.apply {
                    // 重置变换值
                    viewHolder.itemView.apply {
                        // Translation is cleared by hand because onChildDraw never passed it to
                        // the default handling.
                        translationX = 0f
                        translationY = 0f
                        // 恢复阴影和 Z 值
                        val previousElevation =
                            getTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation)
                        // ItemTouchHelper keeps the row's pre-drag elevation under this tag. It is
                        // restored only when a Float is stored, and then the tag is cleared so the
                        // next drag saves a fresh value.
                        if (previousElevation is Float) {
                            ViewCompat.setElevation(this, previousElevation)
                        }
                        setTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation, null)
                    }
                    viewHolder.itemView.setTag(MainR.string.jovi_ime_label, 0)
                }
                // Runs after the row is reset, so the callback sees the final order and a row at
                // rest.
                dragCallback?.onDragFinished()
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                dragAnim.apply {
                    val itemView = viewHolder?.itemView
                    // ItemTouchHelper reports DRAG when startDrag picks a row, and IDLE with a
                    // null holder when it lets go.
                    when (actionState) {
                        ItemTouchHelper.ACTION_STATE_IDLE -> {
                            // A damping ratio of 1 is critical damping, so with stiffness 1500 and
                            // a small negative start velocity the row moves to dropPosition
                            // without overshoot.
                            translationSpring?.spring?.setDampingRatio(1f)
                            translationSpring?.spring?.setStiffness(1500f)
                            translationSpring?.setStartVelocity(-4f)
                            // A safe call skips its argument, so this throws only when
                            // translationSpring exists and endListener is null. The listener is
                            // created in the DRAG branch, so an IDLE with an existing spring and
                            // no earlier DRAG fails here.
                            translationSpring?.addEndListener(
                                endListener
                                    ?: throw UninitializedPropertyAccessException("lateinit property endListener has not been initialized")
                            )
                            translationSpring?.animateToFinalPosition(dropPosition)
                            // Elevation 回弹
                            elevationSpring?.spring?.setDampingRatio(0.75f)
                            elevationSpring?.spring?.setStiffness(500f)
                            elevationSpring?.animateToFinalPosition(elevation + 1f)
                        }

                        ItemTouchHelper.ACTION_STATE_DRAG -> {
                            // 刚开始拖，重置状态
                            elevation =
                                if (itemView != null) ViewCompat.getElevation(itemView) else 0f
                            isDragging = false
                            isReleasing = false
                            // An existing listener is detached from the previous spring so it is
                            // never attached twice; a new one is created only the first time.
                            val listener = endListener
                            if (listener != null) {
                                translationSpring?.removeEndListener(listener)
                            } else {
                                endListener = SpringEndListener(this)
                            }
                        }
                    }
                }
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        })

    /**
     * Cancels only a running set; a null or finished set is left alone. cancelRemoveAnimator does
     * the same for removeAnimatorSet.
     */
    fun cancelItemAnimator() {
        if (itemAnimatorSet?.isRunning == true) {
            itemAnimatorSet?.cancel()
        }
    }

    fun cancelRemoveAnimator() {
        if (removeAnimatorSet?.isRunning == true) {
            removeAnimatorSet?.cancel()
        }
    }

    /**
     * 1 is the top bar, 2 the box and 3 the bottom bar. With -1, holders keep their inflated sizes
     * and onCreateViewHolder uses the box layout. Holders read this once, when they are created.
     */
    var toolBoxType: Int = -1
    /**
     * Read only when binding box rows: true dims the add badge to 0.3 alpha, and false shows it at
     * full alpha.
     */
    var isAddEnabled: Boolean = true

    /** The tool bar view's names: whether the bars are full (the add badge dims), the shown items. */
    var isTargetFull: Boolean
        get() = isAddEnabled
        set(value) {
            isAddEnabled = value
        }

    /**
     * Returns the live displayItems list, not a copy, so later adapter changes show through it.
     */
    val dataList: List<CustomToolItem>
        get() = displayItems

    /** Every item, shown or not (the tool box is saved from it). */
    val allDataList: List<CustomToolItem>
        get() = allItems

    /**
     * In the bars this fills the first free slot; in the box it inserts by sortOrder.
     */
    fun addItem(item: CustomToolItem) = clickToAddBoxItem(item)

    /**
     * Also true for an empty list, since all() over no items is true.
     */
    fun isListFull(): Boolean = isAllOccupied()

    /**
     * Forwards to the companion function with this adapter.
     */
    fun updateDataList(dataList: List<CustomToolItem>) = updateDataList(this, dataList)

    /**
     * Views are sized once in init from toolBoxType, so a holder keeps those sizes every time it
     * is rebound.
     */
    inner class CustomToolBoxViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val toolBarLayout: SkinRelativeLayout = view.findViewById(SettingR.id.item_tool_bar_layout)
        val itemLayout: SkinRelativeLayout = view.findViewById(SettingR.id.item_layout)
        val bgImage: SkinImageView = view.findViewById(SettingR.id.item_bg_layout)
        val iconImage: SkinImageView = view.findViewById(SettingR.id.item_custom_tool_icon)
        val addImage: SkinImageView = view.findViewById(SettingR.id.item_custom_tool_add)
        val titleText: SkinTextView = view.findViewById(SettingR.id.item_custom_tool_title)

        init {
            val iconLayout = view.findViewById<SkinLinearLayout>(SettingR.id.item_layout_icon)
            when (toolBoxType) {
                // Top bar cells take their width from CustomToolBarView.getButtonSize(), and pad
                // keyboards use their own height values.
                TOP_TOOL_BAR -> {
                    val barWidth = CustomToolBarView.getButtonSize()
                    val barHeight = if (ImeUtils.isPadIme()) {
                        CandidateSizeHelper.calculateSize(40, 40, 40, foldLandSize = 40)
                    } else {
                        CandidateSizeHelper.calculateSize(55, 42, 48, foldLandSize = 48)
                    }
                    setWidth(barWidth, toolBarLayout)
                    setViewHeight(barHeight, toolBarLayout)
                    setWidth(barWidth, itemLayout)
                    setViewHeight(barHeight, itemLayout)

                    val padBgSize = CandidateSizeHelper.getExtraScaleSize(48)
                    val bgWidth = if (ImeUtils.isPadIme()) {
                        CandidateSizeHelper.calculateSize(48, 32, padBgSize)
                    } else {
                        CandidateSizeHelper.calculateSize(
                            38, 28, padBgSize,
                            foldSize = 48, foldLandSize = 28, floatSize = 28
                        )
                    }
                    val bgHeight = if (ImeUtils.isPadIme()) {
                        CandidateSizeHelper.calculateSize(28, 24, 28)
                    } else {
                        CandidateSizeHelper.calculateSize(28, 22, 24, foldLandSize = 22, floatSize = 22)
                    }
                    setWidth(bgWidth, bgImage)
                    setViewHeight(bgHeight, bgImage)
                    setWidth(bgWidth, iconLayout)
                    setViewHeight(bgHeight, iconLayout)
                    val iconScaleSize = CandidateSizeHelper.getExtraScaleSize(24)
                    setWidth(
                        CandidateSizeHelper.calculateSize(
                            24, 20, iconScaleSize,
                            foldSize = 24, foldLandSize = 20, floatSize = 20
                        ), iconImage
                    )
                    setViewHeight(
                        CandidateSizeHelper.calculateSize(
                            24, 20, iconScaleSize,
                            foldSize = 24, foldLandSize = 20, floatSize = 28
                        ), iconImage
                    )
                    val addSize = CandidateSizeHelper.calculateSize(
                        18, 14, CandidateSizeHelper.getExtraScaleSize(18),
                        foldLandSize = 14, floatSize = 14
                    )
                    setWidth(addSize, addImage)
                    setViewHeight(addSize, addImage)
                    // A third of the badge size becomes the side padding of both the background
                    // and the icon row: an add size of 18 gives 6.
                    val padding = (addSize / 3f).toInt()
                    ViewUtils.setStartPadding(bgImage, padding)
                    ViewUtils.setEndPadding(bgImage, padding)
                    ViewUtils.setStartPadding(iconLayout, padding)
                    ViewUtils.setEndPadding(iconLayout, padding)
                }

                BOX_TOOL_BAR -> {
                    val point = touchPoint
                    // Without a touch point nothing is resized, and the inflated layout sizes
                    // remain.
                    if (point != null) {
                        val itemWidth = if (ImeUtils.isPadIme()) {
                            CandidateSizeHelper.calculateSize(76, 60, 76, foldLandSize = 56)
                        } else {
                            CandidateSizeHelper.calculateSize(68, 60, 68, foldLandSize = 56)
                        }
                        val itemHeight = if (ImeUtils.isPadIme()) {
                            CandidateSizeHelper.calculateSize(76, 60, 76, foldLandSize = 60)
                        } else {
                            CandidateSizeHelper.calculateSize(62, 60, 62, foldLandSize = 60)
                        }
                        // The cell is the item plus point.y above and below it. Example: point.y
                        // 10 and itemHeight 62 give a height of 82.
                        val layoutHeight = 2 * point.y + itemHeight
                        val iconSize =
                            CandidateSizeHelper.calculateSize(24, 24, 24, foldLandSize = 24, floatSize = 24)
                        setViewHeight(iconSize, iconImage)
                        setWidth(iconSize, iconImage)
                        setWidth(toolBarWidth, toolBarLayout)
                        setViewHeight(layoutHeight.toInt(), toolBarLayout)
                        setWidth(itemWidth, bgImage)
                        setViewHeight(itemHeight, bgImage)
                        setWidth(itemWidth, itemLayout)
                        setViewHeight(itemHeight, itemLayout)
                        val size = CandidateSizeHelper.calculateSize(18, 14, foldLandSize = 14, floatSize = 14)
                        // A sixth of the badge size: a size of 18 gives an offset of 3, so with
                        // point.y 10 the end padding is 7.
                        val offset = size / 2f / 3f
                        val endPadding = max(point.y - offset, 0f).toInt()
                        // Start padding for the badge, clamped at 0 like the end padding. Example:
                        // toolBarWidth 200 and itemWidth 68 give 100 − 34 − 3 = 63.
                        val avail = max((toolBarWidth / 2f) - (itemWidth / 2f) - offset, 0f)
                        setWidth(size, addImage)
                        setViewHeight(size, addImage)
                        ViewUtils.setStartPadding(addImage, avail.toInt())
                        ViewUtils.setEndPadding(addImage, endPadding)
                        titleText.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            CandidateSizeHelper.calculateSize(12, 10, 12, 12, 12, 10).toFloat()
                        )
                    }
                }

                // Built like the top bar, with fixed size arguments and no pad branch.
                BOTTOM_TOOL_BAR -> {
                    val barWidth = CandidateSizeHelper.calculateSize(
                        47, 36, 52,
                        foldSize = 52, foldLandSize = 36, floatSize = 36
                    )
                    val barHeight = CandidateSizeHelper.calculateSize(50, 42, 37, foldLandSize = 42, floatSize = 25)
                    setWidth(barWidth, toolBarLayout)
                    setViewHeight(barHeight, toolBarLayout)
                    setWidth(barWidth, itemLayout)
                    setViewHeight(barHeight, itemLayout)

                    val bgWidth = CandidateSizeHelper.calculateSize(
                        38, 28, 48,
                        foldSize = 48, foldLandSize = 28, floatSize = 28
                    )
                    val bgHeight = CandidateSizeHelper.calculateSize(28, 22, 24, foldLandSize = 22, floatSize = 22)
                    setWidth(bgWidth, bgImage)
                    setViewHeight(bgHeight, bgImage)
                    setWidth(bgWidth, iconLayout)
                    setViewHeight(bgHeight, iconLayout)
                    setWidth(
                        CandidateSizeHelper.calculateSize(
                            24, 20, 24,
                            foldSize = 24, foldLandSize = 20, floatSize = 20
                        ), iconImage
                    )
                    setViewHeight(
                        CandidateSizeHelper.calculateSize(
                            24, 20, 24,
                            foldSize = 24, foldLandSize = 20, floatSize = 28
                        ), iconImage
                    )
                    val addWidth = CandidateSizeHelper.calculateSize(18, 14, 18, foldLandSize = 14, floatSize = 14)
                    setWidth(addWidth, addImage)
                    setViewHeight(addWidth, addImage)
                    // Same rule as the top bar: an add width of 18 gives a padding of 6.
                    val padding = (addWidth / 3f).toInt()
                    ViewUtils.setStartPadding(bgImage, padding)
                    ViewUtils.setEndPadding(bgImage, padding)
                    ViewUtils.setStartPadding(iconLayout, padding)
                    ViewUtils.setEndPadding(iconLayout, padding)

                }
            }
        }

        // Used by both bars; the title is always hidden there.
        fun bindItem(itemData: CustomToolItem) {
            titleText.visibility = View.GONE
            // INVISIBLE hides the split placeholder but keeps its space in the row.
            if (itemData.type == ToolItemType.SPLIT_EMPTY){
                toolBarLayout.visibility = View.INVISIBLE
            } else {
                toolBarLayout.visibility = View.VISIBLE
                // Without this skin style, the background image is left as it was.
                val skinBgStyle = SkinManager.getInstance().getStyleAttribute("Custom_Tool_Bar_Item")
                skinBgStyle?.apply {
                    val drawable =
                        GradientDrawable().apply {
                            this.shape = GradientDrawable.RECTANGLE
                            this.cornerRadius =
                                bgImage.context.resources.getDimension(UiR.dimen.custom_bar_bg_radius)
                        }
                    val strokeColor = SkinManager.getInstance()
                        .getSystemPrimaryColor(true)
                    // Draggable items get the skin fill, or the enter colour with a 5 px theme
                    // stroke while pre-occupied; fixed items get a transparent fill.
                    if (itemData.canDrag()) {
                        if (itemData.isPreOccupied) {
                            drawable.setStroke(5, strokeColor)
                            drawable.setColor(
                                bgImage.context.getColor(UiR.color.custom_bar_enter)
                            )
                        } else {
                            drawable.setStroke(0, strokeColor)
                            // A custom theme provides the colour as a string, which is parsed;
                            // otherwise the integer colorFilter is used.
                            drawable.setColor(
                                if (SkinManager.getInstance()
                                        .isCustomTheme
                                ) Color.parseColor(
                                    colorFilterRGB
                                ) else colorFilter
                            )
                        }
                    } else {
                        drawable.setColor(0)
                    }
                    bgImage.setImageDrawable(drawable)
                }
            }


            // Scale and alpha are put back and the icon rebound only after updateDataList; after
            // an add or remove, the views keep their current state.
            if (isDataReset) {
                iconImage.apply {
                    alpha = 1f
                    scaleX = 1f
                    scaleY = 1f
                }
                addImage.apply {
                    alpha = 1f
                    scaleX = 1f
                    scaleY = 1f
                }
                if (itemData.isOccupied) {
                    CustomToolIconBinder.bindIcon(iconImage, itemData)
                    // A fixed occupied item shows its own icon at 0.3 alpha and no delete badge.
                    if (itemData.canDrag()) {
                        addImage.visibility = View.VISIBLE
                        addImage.setImageResource(SettingR.drawable.ic_custom_tool_del_n)
                    } else {
                        addImage.visibility = View.GONE
                        iconImage.setAlpha(0.3f)
                        iconImage.setImageDrawable(itemData.icon)
                    }
                } else {
                    // A free slot shows neither an icon nor a badge.
                    iconImage.setImageDrawable(null)
                    addImage.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The flags and any running animation are reset first, so the change starts from a still
     * state.
     */
    fun clickToAddBoxItem(data: CustomToolItem) {
        isDataReset = false
        dragAnim.reset()
        cancelItemAnimator()
        cancelRemoveAnimator()
        when (toolBoxType) {
            TOP_TOOL_BAR -> {
                // The source value passed for each bar equals that bar's own type constant.
                clickToAddItemToBar(data, 1)
            }

            BOTTOM_TOOL_BAR -> {
                clickToAddItemToBar(data, 3)
            }

            BOX_TOOL_BAR -> {
                // A clone marked occupied goes into both lists, so both see later edits to it; the
                // caller's item itself is not changed.
                val newItem = data.let {
                    data.clone().apply {
                        source = 2
                        isOccupied = true
                    }
                }
                // Each list gets its own index, since allItems may hold items that the box hides.
                val addPose = findInsertPosition(displayItems, data)
                displayItems.add(addPose, newItem)
                LogUtil2.logInfo(TAG, "clickToAddBoxItem:pos:$addPose data:${displayItems[addPose]}")
                allItems.add(findInsertPosition(allItems, data), newItem)
                notifyItemInserted(addPose)
            }
        }
    }

    /**
     * Fills the first free slot in place instead of inserting, so the row count stays the same;
     * with no free slot it logs and returns.
     */
    fun clickToAddItemToBar(newItem: CustomToolItem, source: Int) {
        val pos = displayItems.indexOfFirst {
            !it.isOccupied
        }
        if (pos == -1) {
            LogUtil2.logError(TAG, "clickToAddItemToBar pos=-1!!!")
            return
        }
        val targetItem = displayItems[pos]
        // The slot object is overwritten field by field. The source value is written onto newItem,
        // not onto the slot.
        displayItems[pos].apply {
            isOccupied = true
            icon = newItem.icon
            extra1 = newItem.extra1
            extra2 = newItem.extra2
            type = newItem.type
            newItem.source = source
            contentDescription = newItem.contentDescription ?: ""
        }
        LogUtil2.logInfo(TAG, "clickToAddItemToBar:pos:$pos data:${targetItem}")
        // targetItem is the slot itself, so its type already equals newItem's here, and the search
        // matches the first allItems entry of the new type.
        allItems.find {
            it.type == targetItem.type
        }?.apply {
            isOccupied = true
            icon = newItem.icon
            extra1 = newItem.extra1
            extra2 = newItem.extra2
            type = newItem.type
            newItem.source = source
            contentDescription = newItem.contentDescription ?: ""
        }
        notifyItemChanged(pos)
    }

    /**
     * Fills only the slot at the drop position: an occupied target is refused rather than
     * redirected. position must be a valid index, and allItems is not updated here.
     */
    fun dragToAddItemToBar(position: Int, newItem: CustomToolItem, source: Int) {
        LogUtil2.logError(TAG, "dragToAddItemToBar position=$position newItem:$newItem")
        if (position == -1) {
            LogUtil2.logError(TAG, "dragToAddItemToBar position == -1!!!")
            return
        }
        var pos = position
        val currItem = displayItems[position]
        LogUtil2.logError(TAG, "dragToAddItemToBar currItem.isOccupied:${currItem.isOccupied}")
        if (currItem.isOccupied) return
        if (pos == -1) {
            pos = displayItems.indexOfFirst {
                !it.isOccupied
            }
        }
        if (pos == -1) return
        displayItems[pos].apply {
            isOccupied = true
            icon = newItem.icon
            extra1 = newItem.extra1
            extra2 = newItem.extra2
            type = newItem.type
            newItem.source = source
            contentDescription = newItem.contentDescription ?: ""
        }
        LogUtil2.logInfo(TAG, "changeItemToBar:pos:$pos data:${displayItems[pos]}")
        notifyItemChanged(pos)
    }

    /**
     * Counts only the shown rows, not allItems.
     */
    override fun getItemCount() = displayItems.size

    /**
     * Does nothing while occupiedPosition is -1; otherwise it rebinds the slot without its stroke
     * and resets the index.
     */
    fun exitPreOccupyState() {
        if (occupiedPosition != -1) {
            LogUtil2.logInfo(TAG, "preOccupyState exitArea prePosition:$occupiedPosition")
            displayItems[occupiedPosition].isPreOccupied = false
            notifyItemChanged(occupiedPosition)
            occupiedPosition = -1
        }
    }

    /**
     * A negative position such as RecyclerView.NO_POSITION gives null; a position past the end
     * still throws.
     */
    fun getItem(position: Int): CustomToolItem? {
        return if (position >= 0) {
            displayItems[position]
        } else {
            null
        }
    }

    fun isAllOccupied(): Boolean {
        // An empty list counts as fully occupied.
        return displayItems.all { it.isOccupied }
    }

    companion object {
        private const val TAG = "CustomToolBoxAdapter"
        private const val TOP_TOOL_BAR = 1
        private const val BOX_TOOL_BAR = 2
        private const val BOTTOM_TOOL_BAR = 3

        /**
         * Returns the index of the first entry with a strictly larger sortOrder, so an item with
         * an equal order goes after the existing ones. Example: orders [1, 3, 5] and an item of
         * order 4 give 2; an item of order 5 gives 3, the list size.
         */
        fun findInsertPosition(list: ArrayList<CustomToolItem>, item: CustomToolItem): Int {
            var addPose = list.size
            for (index in list.indices) {
                if (list[index].sortOrder > item.sortOrder) {
                    addPose = index
                    break
                }
            }
            return addPose
        }
        /**
         * Clones every incoming item, so edits inside the adapter never reach the caller's
         * objects.
         */
        fun updateDataList(
            toolBoxAdapter: CustomToolBoxAdapter,
            dataList: List<CustomToolItem>
        ) {
            LogUtil2.logInfo(TAG, "updateDataList list.size=${dataList.size} reset:true")
            toolBoxAdapter.isDataReset = true
            val cloneList = ArrayList<CustomToolItem>(dataList.size).apply {
                dataList.forEach {
                    add(it.clone())
                }
            }
            // A new list holding the same clones. In the bars, displayItems and allItems end up
            // sharing the same objects, which is how removeItem frees a slot in both.
            val tempList = ArrayList(cloneList)
            toolBoxAdapter.allItems.clear()
            toolBoxAdapter.allItems.addAll(tempList)
            toolBoxAdapter.displayItems.clear()
            if (toolBoxAdapter.toolBoxType == BOX_TOOL_BAR) {
                // The box shows only items flagged visible in the box, and these are the same
                // objects as in allItems.
                toolBoxAdapter.displayItems.addAll(toolBoxAdapter.allItems.filter { it.isVisibleInBox })
            } else {
                toolBoxAdapter.displayItems.addAll(tempList)
            }
            // A full rebind with isDataReset true, so every row resets its views.
            toolBoxAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Bar slots are kept and only marked free, which allItems sees through the shared item. In box
     * mode the entry is removed, along with every allItems entry of the same type.
     */
    fun removeItem(position: Int) {
        isDataReset = false
        dragAnim.reset()
        cancelItemAnimator()
        cancelRemoveAnimator()
        val beRemoved: CustomToolItem? = when (toolBoxType) {
            TOP_TOOL_BAR, BOTTOM_TOOL_BAR -> {
                // An already free slot is left as it is and logged with a null result.
                if (displayItems[position].isOccupied) {
                    displayItems[position].isOccupied = false
                    notifyItemChanged(position)
                    displayItems[position]
                } else {
                    null
                }
            }

            else -> {
                // position must be a valid index, or removeAt throws.
                val near = displayItems.removeAt(position)
                allItems.apply {
                    removeIf { it.type == near.type }
                }
                notifyItemRemoved(position)
                near
            }
        }
        LogUtil2.logInfo(TAG, "removeItem:pos:$position beRemoved:$beRemoved")
    }


    /**
     * This runs one long-press timeout after ACTION_DOWN. ACTION_UP, ACTION_CANCEL or HOVER_ENTER resets
     * pressTime to 0, and the elapsed check then skips the drag. Box items use dragHelper with raw
     * screen coordinates; bar items use itemTouchHelper.
     */
    fun startDragHelper(
        holder: CustomToolBoxViewHolder,
        view: View,
        event: MotionEvent,
        itemData: CustomToolItem,
        position: Int
    ) {
        // pressTime is set on each ACTION_DOWN, so a check posted for an earlier press also skips
        // the drag when a newer press on the same item has not yet reached the timeout.
        if (itemData.pressTime != 0L) {
            if (SystemClock.elapsedRealtime() - itemData.pressTime >= ViewConfiguration.getLongPressTimeout()) {
                if (itemData.canDrag()) {
                    // Free slots and split placeholders never start a drag.
                    if (itemData.isOccupied && itemData.type != ToolItemType.SPLIT_EMPTY) {
                        LogUtil2.logInfo(TAG, "dragHelper startDrag item:$itemData")
                        if (toolBoxType == BOX_TOOL_BAR) {
                            dragHelper?.apply {
                                startDrag(
                                    context, view,
                                    position,
                                    holder,
                                    event.rawX.toInt(),
                                    event.rawY.toInt(),
                                    true
                                )
                            }
                        } else if (toolBoxType == TOP_TOOL_BAR && itemData.canDrag() || toolBoxType == BOTTOM_TOOL_BAR) {
                            // Reached for either bar, since canDrag already held above.
                            itemTouchHelper.startDrag(holder)
                        }
                    }
                } else {
                    // Fixed items show a toast for 2000 ms instead of dragging.
                    ImeToastUtils.showToastResourceDuration(
                        context,
                        SettingR.string.default_tools_no_sort,
                        2000
                    )
                }
            }
        }
    }

    /** startDragHelper under the name that the tool box's touch listener calls on a move. */
    fun startDragIfLongPressed(
        holder: CustomToolBoxViewHolder,
        view: View,
        event: MotionEvent,
        itemData: CustomToolItem,
        position: Int
    ) = startDragHelper(holder, view, event, itemData, position)

    /** Posted one long-press timeout after a press: starts the drag if the item is still held. */
    class LongPressRunnable(
        private val holder: CustomToolBoxViewHolder,
        private val view: View,
        private val event: MotionEvent,
        private val adapter: CustomToolBoxAdapter,
        private val item: CustomToolItem
    ) : Runnable {
        // Reads the holder's layout position when it runs, not the position at press time.
        override fun run() = adapter.startDragHelper(holder, view, event, item, holder.layoutPosition)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, so this cast holds.
        val bindHolder = holder as CustomToolBoxViewHolder
        val bindData = displayItems[position]

        // Rows are made visible again only after a data reset; at other times their visibility is
        // left as it is.
        if (isDataReset) {
            bindHolder.itemView.visibility = View.VISIBLE
        }
        // SkinStyleProvider.instance must be set before binding, or the !! throws. The next line
        // tints the item's icon with the skin text colour before the mode-specific binding.
        val styleSource = SkinStyleProvider.instance!!.createForContext(context)
        StyleAttributeBuilder(bindData.contentDescription, styleSource).bindItem(bindData)
        when (toolBoxType) {
            TOP_TOOL_BAR -> {
                bindHolder.bindItem(bindData)
            }

            BOX_TOOL_BAR -> {
                val bgImage = bindHolder.bgImage
                LogUtil2.logInfo("CustomToolSkinExt", "setBackgroundColorFilter")
                val bgStyleSource = SkinStyleProvider.instance!!.createForContext(bgImage.context)
                val bgStyle = StyleAttributeBuilder("Custom_Tool_Bar_Item_Box_Bg", bgStyleSource)
                    .withStyleId("Custom_Tool_Bar_Item")
                    .build()
                if (bgStyle != null) {
                    LogUtil2.logInfo("CustomToolSkinExt", "color: ${bgStyle.colorFilter}")
                    // Only a GradientDrawable is recoloured; any other drawable is shown as
                    // loaded.
                    val bgDrawable = AssetLoader.getDrawable(UiR.drawable.shape_custom_tool_bar_item_bg)
                    if (bgDrawable is GradientDrawable) {
                        if (bindData.canDrag()) {
                            bgDrawable.setColor(
                                if (SkinManager.getInstance().isCustomTheme) Color.parseColor(
                                    bgStyle.colorFilterRGB
                                ) else bgStyle.colorFilter
                            )
                        } else {
                            LogUtil2.logInfo("CustomSkin", "setBackgroundColorFilter itemData.canDrag not")
                            bgDrawable.setColor(0)
                        }
                        LogUtil2.logInfo("CustomToolSkinExt", bindData.canDrag().toString())
                    }
                    bgImage.setImageDrawable(bgDrawable)
                }

                val titleText = bindHolder.titleText
                titleText.visibility = View.VISIBLE
                titleText.text = bindData.title
                titleText.contentDescription = bindData.accessibilityLabel
                titleText.typeface = bindData.typeface
                TextStyleApplier.applyStyle(titleText, null, false, "")
                titleText.setTextColor(bindData.textColor)

                val iconImage = bindHolder.iconImage
                iconImage.visibility = View.VISIBLE
                CustomToolIconBinder.bindIcon(iconImage, bindData)

                val addImage = bindHolder.addImage
                addImage.visibility = View.VISIBLE
                addImage.setImageResource(UiR.drawable.ic_custom_tool_add_n)
                if (isAddEnabled) {
                    addImage.alpha = 0.3f
                } else {
                    addImage.alpha = 1.0f
                }
                val addStyle: StyleAttribute? =
                    SkinManager.getInstance().getStyleAttribute("Custom_Tool_Bar_ItemAdd")
                // With this style present, the badge is replaced by a fresh vector whose path1
                // takes the style's colour, and the alpha set above is kept.
                if (addStyle != null) {
                    val addDrawable = VectorDrawableCompat.create(
                        addImage.resources,
                        UiR.drawable.ic_custom_tool_add_n,
                        null
                    )
                    val addPath = addDrawable?.getTargetByName("path1") as VectorDrawableCompat.VFullPath
                    addPath.setFillColor(addStyle.colorFilter)
                    addImage.setImageDrawable(addDrawable)
                }
            }

            BOTTOM_TOOL_BAR -> {
                bindHolder.bindItem(bindData)
            }
        }

        // bindData is captured at bind time, while the position is read at click time.
        bindHolder.itemView.setOnClickListener {
            LogUtil2.logInfo(
                TAG,
                "callToolClickListener item:$bindData occupy:${bindData.isOccupied} toolBoxType:$toolBoxType"
            )
            itemListener?.onItemClick(bindHolder.layoutPosition, bindData)
        }

        // setOnTouchListener
        bindData.pressTime = 0
        // pressTime is set to 0 on every bind. ACTION_DOWN records the time and posts the
        // long-press check; the touch and click listeners work together through that value.
        bindHolder.itemView.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    bindData.pressTime = SystemClock.elapsedRealtime()
                    // The event is copied because the framework reuses the original after
                    // dispatch; the copy is recycled once the delayed check has run.
                    val downEvent = MotionEvent.obtain(event)
                    view.postDelayed({
                        startDragHelper(bindHolder, view, downEvent, bindData, bindHolder.layoutPosition)
                        downEvent.recycle()
                    }, ViewConfiguration.getLongPressTimeout().toLong())
                }

                MotionEvent.ACTION_HOVER_ENTER, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Clearing pressTime is what stops the posted check from dragging; the posted
                    // runnable itself is never removed.
                    bindData.pressTime = 0
                }
            }
            // Returning false leaves the event unconsumed, so click and long-click handling still
            // run.
            false
        }

        // setOnLongClickListener
        bindHolder.itemView.setOnLongClickListener {
            LogUtil2.logInfo(TAG, "dragHelper OnLongClickListener")
            false // 返回 false 表示不消耗长按事件
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // An unset or unknown type falls back to the box layout.
        val layId = when (toolBoxType) {
            TOP_TOOL_BAR -> {
                SettingR.layout.item_custom_top_tool_bar
            }

            BOTTOM_TOOL_BAR -> {
                SettingR.layout.item_custom_bottom_tool_bar
            }

            BOX_TOOL_BAR -> {
                SettingR.layout.item_custom_box_tool_bar
            }

            else -> {
                SettingR.layout.item_custom_box_tool_bar
            }
        }

        // attachToRoot is false, so the RecyclerView attaches the view itself.
        val holderView = LayoutInflater.from(parent.context).inflate(
            layId,
            parent,
            false
        )

        // The holder reads toolBoxType now to size its views.
        return CustomToolBoxViewHolder(holderView)
    }
}

/** Tints a tool item's icon in the builder's style's text colour. */
private fun StyleAttributeBuilder.bindItem(item: CustomToolItem) {
    // Without a built style, the icon keeps its current tint. setTint changes the drawable itself,
    // so every view showing that drawable picks up the colour.
    val style = build() ?: return
    item.icon?.setTint(style.getmTextColor())
}
