/*
 * Builds and runs a panel for switching between keyboard types. onCreate creates a
 * KeyboardSwitchView, inflates its layout, sizes a grid from the configured keyboard width, and
 * fills a KeyboardSwitchAdapter with one item per keyboard type. The results of getMargins and
 * getGapPoint feed both the view and the adapter, and onStartInput posts the gap point again.
 * onStartInput depends on onCreate having set switchView. onFinishInput closes the layout-choice
 * dialog and the hover effect, and onDestroy drops the view. When the layout changes,
 * onConfigChanged rebuilds the panel by calling onDestroy, onCreate and onStartInput in that
 * order.
 */
package com.vivo.ai.ime.keyboardswitch

import android.graphics.PointF
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import bottombar.BottomBarHelper
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.R.string
import com.vivo.ai.ime.ui.skin.view.HoverRecyclerView
import com.vivo.ai.ime.ui.skin.view.SkinConstraintLayout
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import com.vivo.ai.ime.vwrite.view.DelayedActionRunnable
import ime.config.ImeConfig
import ime.config.PresentContext
import app.util2.DeviceUtils
import app.dispatch.DispatchRunnable2
import app.service.KeyboardDownloadServiceHolder
import effect.DefaultSoundPressListener
import ime.config2.ImeViewManagerApi
import ime.config2.CandidateSizeHelper as SizeCalculator
import ime.config2.setBottomMargin
import layout.setMarginsByLayout
import ime.config2.setPaddingWithMask
import ime.config2.setSize
import viewutil.setTextSizeByLayout
import app.util2.ViewUtils2.setViewHeight
import ime.present.Present
import ime.present.PresentManager
import keyboard.BlueImeSettings
import ime.background.BaseSkinStyleAdapter
import animation.AnimationAttributeBuilder as SkinStyle
import app.util2.DisplayUtils
import app.util2.ViewUtils
import java.lang.ref.WeakReference

class KeyboardSwitchPresent : Present() {
    /**
     * Set in onCreate and cleared in onDestroy, so every use below goes through a null check.
     */
    var switchView: KeyboardSwitchView? = null

    override fun getPresentType() = 0

    /**
     * Reads the current config on each call, so the gap follows the mode. Voice or edit mode gives
     * 7dp on both axes and any other mode gives 6dp, before scaling.
     */
    override fun getGapPoint(): PointF {
        val style = ImeViewManagerApi.get().config
        val rightValue = DisplayUtils.dpToPxFloat(context, 7F)
        val gapPoint =
                if (style.isVoiceMode || style.isEditMode)
                    PointF(rightValue, rightValue)
                else
                    PointF(DisplayUtils.dpToPxFloat(context, 6F), DisplayUtils.dpToPxFloat(context, 6F))
        return SizeCalculator.scalePointByConfig(gapPoint)
    }

    /**
     * Only the horizontal sides are set; top and bottom are 0 before scaling. Each side is 4dp in
     * voice or edit mode and 15dp otherwise.
     */
    override fun getMargins(): RectF {
        val style = ImeViewManagerApi.get().config
        val leftValue = DisplayUtils.dpToPxFloat(context, 4F)
        val offsetMargin =
                if (style.isVoiceMode || style.isEditMode)
                    RectF(leftValue, 0F, leftValue, 0F)
                else
                    RectF(DisplayUtils.dpToPxFloat(context, 15F), 0F, DisplayUtils.dpToPxFloat(context, 15F), 0F)
        return SizeCalculator.scaleRect(offsetMargin)
    }

    override fun onCreate() {
        val view = KeyboardSwitchView(context)
        switchView = view
        val margins = getMargins()
        val gapPoint = getGapPoint()
        view.margins = margins
        view.gapPoint = gapPoint
        LayoutInflater.from(view.context).inflate(R.layout.keyboard_switch_layout, view)

        // 根据可用宽度计算列数：至少4列，最多6列
        val availableWidth = ImeViewManagerApi.get().config.keyboardWidth - (view.margins!!.left + view.margins!!.right)
        val defaultItemWidth = SizeCalculator.getSizeByLayout(85, 70, 85)
        // toInt truncates. For example, an available width of 1000px with an 85px item and an 18px
        // gap gives 1000/103 = 9.7, so 9 columns, which is capped to 6. An available width of
        // 300px gives 2 columns, so the else branch runs.
        val columns = (availableWidth / (defaultItemWidth + view.gapPoint!!.x)).toInt()
        if (columns >= 4) {
            view.gridColumns = Math.min(columns, 6)
            view.itemWidth = defaultItemWidth
        } else {
            view.gridColumns = 4
            // In the narrow case the item shrinks so that four items fit. With the 300px width and
            // 18px gap, 300/4 - 18 = 57px.
            view.itemWidth = (availableWidth / 4 - view.gapPoint!!.x).toInt()
        }
        // The item height does not depend on which branch chose the columns.
        view.itemHeight = SizeCalculator.getSizeByLayout(84, 67)
        var columnSpacing = 0
        if (DeviceUtils.isPadIme()) {
            // On pad, each column's share of the width is reduced by a horizontal margin counted
            // on both sides. For example, (1200 - 30*2) / 6 = 190 and 190 - 85 = 105px of spacing.
            // If the share is smaller than the default item width, the spacing stays 0.
            val columnWidth = ((availableWidth - SizeCalculator.getHorizontalMargin(30, 15, 28, 28) * 2) / view.gridColumns).toInt()
            if (columnWidth >= defaultItemWidth) {
                columnSpacing = columnWidth - defaultItemWidth
            }
        }
        view.columnSpacing = columnSpacing

        // If the lookup returns null, the whole adapter setup below is skipped and hoverList is
        // set to null.
        val dataList = view.findViewById<HoverRecyclerView>(R.id.keyboard_setting_recycler_view)
        dataList?.apply {
            layoutManager = GridLayoutManager(context, view.gridColumns)
            val ctx = context
            // The adapter receives the computed sizes under its own field names: keyboardSize gets
            // the gap point, itemPaddingStart the item width and itemPaddingEnd the item height.
            adapter = KeyboardSwitchAdapter().apply {
                this.context = ctx
                this.keyboardSize = gapPoint
                itemPaddingStart = view.itemWidth
                itemPaddingEnd = view.itemHeight
                items = ArrayList()
                items.clear()
                currentKeyboardType = BlueImeSettings.instance.getCurrentKeyboard()
                val presentManager = PresentManager.PresentManagerHolder.get()
                // If either the saved keyboard or the bottom present counts as English, the
                // current type is forced to 11. That is the type of the English 26 item, so that
                // item is the one matched as current.
                if (presentManager.isEnKeyboard(currentKeyboardType) || presentManager.isEnKeyboard(presentManager.bottomPresent.presentType)) {
                    currentKeyboardType = 11
                }
                // Nine items are always added in this fixed order. The number item below is a
                // conditional tenth.
                items.add(KeyboardSwitchAdapter.KeyboardItem().apply {
                    normalBackground = ContextCompat.getDrawable(ctx, R.drawable.sel_keyboard_pinyin9)
                    label = ctx.getString(string.keyboard_switch_pinyin_9)
                    keyboardType = 2
                    setSkinKey("Keyboard_Switch_Pinyin9")
                })
                items.add(KeyboardSwitchAdapter.KeyboardItem().apply {
                    normalBackground = ContextCompat.getDrawable(ctx, R.drawable.sel_keyboard_pinyin26)
                    label = ctx.getString(string.keyboard_switch_pinyin_26)
                    keyboardType = 1
                    setSkinKey("Keyboard_Switch_Pinyin26")
                })
                items.add(KeyboardSwitchAdapter.KeyboardItem().apply {
                    normalBackground = ContextCompat.getDrawable(ctx, R.drawable.sel_keyboard_eng26)
                    label = ctx.getString(string.keyboard_switch_english26)
                    keyboardType = 11
                    setSkinKey("Keyboard_Switch_En26")
                })
                items.add(KeyboardSwitchAdapter.KeyboardItem().apply {
                    normalBackground = ContextCompat.getDrawable(ctx, R.drawable.sel_keyboard_hw_harf)
                    label = ctx.getString(string.keyboard_switch_hw_half)
                    keyboardType = 6
                    setSkinKey("Keyboard_Switch_HwHalf")
                })
                items.add(KeyboardSwitchAdapter.KeyboardItem().apply {
                    normalBackground = ContextCompat.getDrawable(ctx, R.drawable.sel_keyboard_hw_full)
                    label = ctx.getString(string.keyboard_switch_hw_full)
                    keyboardType = 5
                    setSkinKey("Keyboard_Switch_HwFull")
                })
                items.add(KeyboardSwitchAdapter.KeyboardItem().apply {
                    normalBackground = ContextCompat.getDrawable(ctx, R.drawable.sel_keyboard_bihua)
                    label = ctx.getString(string.keyboard_switch_bihua)
                    keyboardType = 4
                    setSkinKey("Keyboard_Switch_BiHua")
                })
                items.add(KeyboardSwitchAdapter.KeyboardItem().apply {
                    // Only the wubi and shuangpin items pick their drawable according to whether
                    // they are the current keyboard. The other items use one drawable in every
                    // case.
                    normalBackground = ContextCompat.getDrawable(ctx, if(currentKeyboardType == 7) R.drawable.sel_keyboard_wubi else R.drawable.sel_keyboard_wubi_uncheck)
                    label = ctx.getString(string.keyboard_switch_wubi)
                    keyboardType = 7
                    setSkinKey("Keyboard_Switch_WuBi")
                })
                items.add(KeyboardSwitchAdapter.KeyboardItem().apply {
                    normalBackground = ContextCompat.getDrawable(ctx, if(currentKeyboardType == 42) R.drawable.sel_keyboard_pinyin_shuangpin else R.drawable.sel_keyboard_pinyin_shuangpin_uncheck)
                    label = ctx.getString(string.keyboard_switch_pinyin_shuangpin)
                    keyboardType = 42
                    setSkinKey("Keyboard_Switch_PinyinShuangpin")
                })
                items.add(KeyboardSwitchAdapter.KeyboardItem().apply {
                    normalBackground = ContextCompat.getDrawable(ctx, R.drawable.sel_keyboard_japan26)
                    label = ctx.getString(string.keyboard_switch_japan_26)
                    keyboardType = 20
                    setSkinKey("Keyboard_Switch_Japan26")
                })
                val presentType = presentManager.getMeasurePresentType()
                // The number item is offered only while the measured present type is 18. It
                // becomes the current type only if the bottom present is also 18.
                if (presentType == 18) {
                    items.add(KeyboardSwitchAdapter.KeyboardItem().apply {
                        normalBackground =
                                ContextCompat.getDrawable(ctx, R.drawable.ic_keyboard_number)
                        label = ctx.getString(string.keyboard_switch_number)
                        keyboardType = 18
                        setSkinKey("Keyboard_Switch_Number")
                    })
                    if (presentManager.bottomPresent.presentType == 18) {
                        currentKeyboardType = 18
                    }
                }
            }
            // The spacing decoration is added only on pad. columnSpacing is always 0 elsewhere, so
            // phones would gain nothing from it.
            if (DeviceUtils.isPadIme()) {
                addItemDecoration(
                        KbSwitchItemDecoration().apply {
                            spanCount = view.gridColumns
                            spacing = view.columnSpacing
                            includeEdge = false
                        }
                )
            }
            // The scaled float margins are truncated to whole pixels when applied to the list.
            ViewUtils.setMargins(
                    this,
                    margins.left.toInt(),
                    margins.top.toInt(),
                    margins.right.toInt(),
                    margins.bottom.toInt())

        }
        view.hoverList = dataList

        view.choiceContainer = view.findViewById<SkinConstraintLayout>(R.id.keyboard_setting_switch_bottom)?.also {
            // Gives the choice row a press effect with the sound listener.
            ViewUtils.applyPressEffect(it, DefaultSoundPressListener(0), null, null)
        }
        view.choiceContainer?.let {
            // Both listeners reach the view through a WeakReference. The dismiss listener is
            // registered on KbLayoutChoiceView itself rather than on an instance, so a strong
            // reference from it could keep the view alive after onDestroy. onFinishInput clears it
            // again by passing null.
            it.setOnClickListener(
                    KeyboardSwitchView.LayoutChoiceClickListener().apply { viewRef = WeakReference(view) })
        }
        KbLayoutChoiceView.setOnDismissListener(
                KeyboardSwitchView.DismissListener().apply { viewRef = WeakReference(view) })
        view.apply {
            switchIcon = findViewById<SkinImageView>(R.id.keyboard_setting_switch_ic)
            arrowIcon = findViewById<SkinImageView>(R.id.keyboard_setting_switch_arrow_iv)
            titleText = findViewById<SkinTextView>(R.id.keyboard_setting_switch_tv)
            dividerView = findViewById(R.id.keyboard_setting_switch_div)
            layoutChoiceText = findViewById<SkinTextView>(R.id.keyboard_setting_switch_choice_tv)
            footerContainer = findViewById<SkinConstraintLayout>(R.id.keyboard_setting_recv)
            refreshLabel()

            // Outside the IME app, the layout-choice row and its divider are hidden. The footer's
            // bottom margin is then set to 0 further down.
            if (!DeviceUtils.isImeApp()) {
                choiceContainer?.visibility = View.GONE
                dividerView?.visibility = View.GONE
            }
            // The !! throws if the skin adapter instance has not been created before this present.
            val skin = BaseSkinStyleAdapter.instance!!.createForContext(context)
            // The same main-layout style is applied to both the root view and the choice row, so
            // the two share one skin.
            SkinStyle("Keyboard_Switch_MainLayout", skin).applyTo(this)
            SkinStyle("Keyboard_Switch_MainLayout", skin).applyTo(choiceContainer)
            SkinStyle("Translate_Bottom_Line", skin).applyTo(dividerView)
            val textStyle = SkinStyle("Keyboard_Switch_Text_Color", skin)
            textStyle.applyTo(titleText)
            textStyle.applyTo(layoutChoiceText)
            textStyle.applyTo(arrowIcon)
            textStyle.applyTo(switchIcon)

            titleText?.setTextSizeByLayout(14, 12, -1)
            layoutChoiceText?.setTextSizeByLayout(14, 12, -1)
            layoutChoiceText?.setMarginsByLayout(5, 3, 5, 3, floatBottom = 3)
            switchIcon.setSize(20, 17)
            arrowIcon.setSize(20, 17)
            arrowIcon?.setMarginsByLayout(29, 23, 29, 23)

            // choiceHeight is used both as the row's height and, in the IME app, as the footer's
            // bottom margin, which keeps the footer clear of the choice row.
            val choiceHeight = SizeCalculator.getHeightSizeDefault(57, 32, 46, 8)
            setViewHeight(choiceHeight, choiceContainer)
            choiceContainer?.setPaddingWithMask(SizeCalculator.getMarginSize(22, 17, 22, 17, landscape = 17, floatMode = 17))
            if (!DeviceUtils.isImeApp()) {
                footerContainer?.setBottomMargin(0)

                if (DeviceUtils.isPadIme()) {
                    footerContainer?.let {
                        // The start and end margins are written into the existing layout params,
                        // only on pad and outside the IME app.
                        val dis = SizeCalculator.getMarginSize(30, 15, 28, 30, landscape = 28)
                        (it.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd = dis
                        (it.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = dis
                    }
                }
            } else {
                footerContainer?.setBottomMargin(choiceHeight)
            }
        }
    }

    override fun onStartInput() {
        // Requires onCreate to have run. Otherwise switchView is null, null is passed as content,
        // and nothing is posted.
        setContentView(switchView)
        switchView?.let {
            val gapPoint = getGapPoint()
            // Posting delivers the current gap point to the view on the list's message queue,
            // after the calls already queued there.
            it.hoverList?.post(DispatchRunnable2(21, it, gapPoint))
        }
    }

    override fun onFinishInput() {
        // Clears the static dialog reference and the dismiss listener registered in onCreate, then
        // destroys the hover effect and detaches its helper before dropping it.
        KbLayoutChoiceView.currentInstance?.dismissDialog()
        KbLayoutChoiceView.currentInstance = null
        KbLayoutChoiceView.setOnDismissListener(null)
        switchView?.apply {
            hoverEffect?.destroyEffect()
            hoverEffect?.setHoverEventHelper(null)
            hoverEffect = null
        }
    }

    override fun onShow(show: Boolean, state: Bundle) {
        super.onShow(show, state)
        // The runnable is posted on every onShow, whether show is true or false.
        switchView?.post(DelayedActionRunnable(5, this))
    }

    override fun getPContext(config: ImeConfig): PresentContext {
        return super.getPContext(config).apply {
            overlay = true
            showCandidateBar = false
            // The bottom bar is shown in special mode, or whenever the shared rule asks for it.
            showBottomBar = config.isSpecialMode || PresentContext.shouldShowBottomBar(config)
            bottomBarMode = BottomBarHelper.getBottomBarMode(config)
            // Each toolbar stays visible only when the base context already shows it and this
            // config needs it.
            showLeftToolbar = needShowLeftToolbar(config) && showLeftToolbar
            showRightToolbar = needShowRightToolbar(config) && showRightToolbar
        }
    }

    override fun onConfigChanged(config: ImeConfig) {
        super.onConfigChanged(config)
        // The isDestroy check keeps a destroyed present from being rebuilt. The rebuild order
        // matters because onStartInput installs the view that onCreate creates.
        if (config.showInfo.layoutChanged && !isDestroy()) {
            onDestroy()
            onCreate()
            onStartInput()
        }
    }

    override fun onDestroy() {
        // Until onCreate runs again, onStartInput passes null to setContentView and posts nothing.
        switchView = null
        KeyboardDownloadServiceHolder.keyboardDownloadService.dismissWarnDialog()
    }


}
