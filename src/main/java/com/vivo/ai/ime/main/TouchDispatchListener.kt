/*
 * Routes touch and click events from several views through one listener and picks the behavior by
 * the type given at construction. Most branches only start a skin press animation on ACTION_DOWN
 * and return false, so the view still gets its own handling. The split drag branch consumes every
 * event and keeps its gesture state in fields of the owning ImeViewImpl, carried from the down
 * through each move to the release. Along the way it reads and writes flags in MmkvStore and saves
 * config.splitPosition through ImeViewImpl.saveSplitPosition.
 */
package com.vivo.ai.ime.main

import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import animation.AnimationAttributeBuilder
import appcontext.AppContextHolder
import app.storage.MmkvStore
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.SystemBarUtils
import app.util2.UiUtils
import com.torviria.core.utils.VCollectionUtils
import com.torviria.core.utils.VResUtils
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.panel.view.stylus.InkEasyToolPicker
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import com.vivo.penengine.common.popupwindow.ColorSelectPopupWindow
import dragbar.DragBarController
import ime.background.BaseSkinStyleAdapter
import ime.config2.ImeViewManagerApi
import ime.present.ImeController
import listpopup.ItemListPopupWindow
import listpopup.PopupItem
import quickbar.RightQuickBar
import java.util.Arrays
import java.util.UUID
import kotlin.math.abs

/**
 * Each branch casts owner without a check, so pairing a type with the wrong owner class throws
 * ClassCastException on the first event; any type outside 0 to 5 is treated as a PanelTitlebar.
 */
class TouchDispatchListener(val type: Int, val owner: Any) : View.OnTouchListener, View.OnClickListener {

    /** The click that follows a touch; only the right quick bar (type 5) acts on it, by the view tapped. */
    override fun onClick(view: View) {
        if (type == 5) {
            (owner as RightQuickBar).handleClick(view)
        }
    }

    /**
     * Returns true for the split handle (1) and the ink tool picker (2), whatever
     * ColorSelectPopupWindow.handleTouch returns for type 3, and false for every other type.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (type) {
            0 -> {
                owner as IMEService
                val imeController = ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder
                val imeView = imeController.imeView
                if (imeView != null) {
                    val imeView1 = imeController.imeView
                    if (imeView1 != null && imeView1.isFloating() && !imeView.isLandscape()) {
                        val currentPresent = ImeNavmpl.instance.currentPresent
                        if (currentPresent.presentType != 44) {
                            val config = ImeViewManagerApi.getInstance().config
                            // Returning false leaves the
                            // touch to the view's other handlers.
                            if (event.action == MotionEvent.ACTION_DOWN) {
                                // Runs only on ACTION_DOWN; moves and releases of the same gesture
                                // pass through without any work here.
                                currentPresent.getPContext(config)
                            }
                        }
                    }
                }
                return false
            }
            1 -> {
                // Drag handle for split mode: down starts tracking, move updates the position
                // and tips, and every other action (up, cancel) ends the gesture.
                val helper = owner as ImeViewImpl
                val config = ImeViewManagerApi.getInstance().config
                val imeService = ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder.inputMethodService
                val defaultImeHeight = MmkvStore.getInstance().mmkv.getInt("default_height_ime", 0)
                // The navigation bar height counts only when config.hasNavigation is set;
                // AppContextHolder.instance must be set, or the !! throws.
                val navigationBarHeight = if (config.hasNavigation) SystemBarUtils.getNavigationBarHeight(AppContextHolder.instance!!) else 0
                // Area 0 and area 1 are the left and right tip windows; their bounds define the
                // left, right and middle zones used on down and on move.
                val leftArea = MultiWindowHelper.getSplitTipsWindowArea(config, imeService, 0)
                val rightArea = MultiWindowHelper.getSplitTipsWindowArea(config, imeService, 1)
                // Every event, including the first down, reaches splitTouchHelper before any
                // branch below, so it must already be set.
                helper.splitTouchHelper!!.trackEvent(event)
                val action = event.action
                val handler = helper.delayHandler
                // position is the mutable config.splitPosition; this branch writes -1 for the lock
                // zone or a return to a start of -1, 0 for the left zone, 1 for the right zone and
                // 2 for the middle.
                val position = config.splitPosition
                if (action == MotionEvent.ACTION_DOWN) {
                    // On a down, lastPosition records the position at gesture start, inputBound
                    // stays true until the finger passes 20 px, and inflateStartTime plus
                    // savedGapX/Y record the time and point used by the tap check on release.
                    helper.heightChangePending = false
                    helper.lastPosition = position.position
                    helper.splitTipsPopup?.hideTips()
                    // This flag is cleared again at release, so it is true only while a drag on
                    // the handle is in progress.
                    MmkvStore.getInstance().putBoolean("spiltbarbeenclick", true)
                    helper.spiltDragging = true
                    if (!config.isClassicUiMode) {
                        helper.imeBodyShown = false
                    }
                    helper.inputBound = true
                    helper.inflateStartTime = System.currentTimeMillis()
                    helper.savedGapX = event.rawX
                    helper.savedGapY = event.rawY
                    // Start zone: right when rawX is past a quarter of the right area's width,
                    // left when it is below three quarters of the left area's width measured from
                    // x 0, else middle; e.g. right left 540, width 540 and left width 540 give 1
                    // above 675, 0 below 405 and 2 between.
                    if (event.rawX > rightArea.left + rightArea.width() / 4) {
                        helper.lastSplitPosition = 1
                    } else if (event.rawX < leftArea.width() * 3 / 4) {
                        helper.lastSplitPosition = 0
                    } else {
                        helper.lastSplitPosition = 2
                    }
                    // The runnable fires after 200 ms unless a move past 20 px or a release within
                    // 300 ms first clears every callback on this handler.
                    handler.postDelayed(androidx.graphics.lowlatency.TypedTaskRunnable(helper, event, rightArea, leftArea, 1), 200L)
                } else if (event.action == MotionEvent.ACTION_MOVE) {
                    val curPos = position.position
                    // Deltas are measured from savedGapX/Y, which stay at the down point until the
                    // lock-bar branch below moves them.
                    helper.savedInputWidth = (event.rawX - helper.savedGapX).toInt()
                    helper.savedInputHeight = (event.rawY - helper.savedGapY).toInt()
                    // Runs once per gesture because inputBound is cleared; heightChangePending
                    // then lets a current -1 turn into a side position in the zone logic below.
                    if ((abs(helper.savedInputWidth) > 20 || abs(helper.savedInputHeight) > 20) && helper.inputBound) {
                        helper.inputBound = false
                        helper.heightChangePending = true
                        handler.removeCallbacksAndMessages(null)
                        // Only for a gesture that began at -1: crossing from the left start zone
                        // into the right zone sets 1, and from the right start zone into the left
                        // zone sets 0.
                        if (helper.lastPosition == -1) {
                            if (event.rawX > rightArea.left + rightArea.width() / 4 && helper.lastSplitPosition == 0) {
                                position.position = 1
                            } else if (event.rawX < leftArea.width() * 3 / 4 && helper.lastSplitPosition == 1) {
                                position.position = 0
                            }
                        }
                    }
                    // The zone and tips logic runs only while the stored spiltpositionBar flag is
                    // true and the finger has moved more than 3 px on either axis since the last
                    // anchor.
                    if ((abs(helper.savedInputWidth) > 3 || abs(helper.savedInputHeight) > 3) && MmkvStore.getInstance().mmkv.getBoolean("spiltpositionBar", false)) {
                        // Bottom edge of the lock zone: real screen height minus the default IME
                        // height, the navigation bar and 130 dp, floored at 400 px; e.g. 2400 -
                        // 800 - 120 - 390 (130 dp at density 3) gives 1090, and any result under
                        // 400 gives 400.
                        var baseValue = DeviceUtils.getRealSize2(imeService).y - defaultImeHeight - navigationBarHeight
                        val unclampedEdge = baseValue - DeviceUtils.dpToPx(imeService, 130.0f)
                        if (unclampedEdge < 400) {
                            baseValue = 400
                        } else {
                            baseValue = unclampedEdge
                        }
                        // A finger above that edge enters the lock zone: only the lock tip shows,
                        // and lockTipsPending forces the tips to refresh on the first move back
                        // out, even if the position is unchanged.
                        if (event.rawY >= 0.0f && event.rawY < baseValue) {
                            helper.lockAreaEntered = true
                            helper.lockTipsPending = true
                            position.position = -1
                            helper.spiltTipsBackgroundView?.setLockVisible(true)
                            helper.spiltTipsBackgroundView?.setRightTipsVisible(false)
                            helper.spiltTipsBackgroundView?.setBottomTipsVisible(false)
                            helper.spiltTipsBackgroundView?.setLeftTipsVisible(false)
                            helper.showSpiltPositionTips(-1, false)
                            helper.spiltToastPending = true
                            helper.lockTipShowing = true
                        } else {
                            helper.spiltTipsBackgroundView?.setLockVisible(false)
                            // Right zone: leaving the lock zone returns to -1 only if the gesture
                            // began at -1 and the layout is not mirrored, otherwise 1; with a
                            // current position other than -1, mirrored gives 1 and unmirrored
                            // gives -1 only for a gesture that began at -1; a current -1 becomes 1
                            // only after the 20 px move of a gesture that began in the left zone.
                            if (event.rawX > rightArea.left + rightArea.width() / 4) {
                                helper.spiltTipsBackgroundView?.setRightTipsVisible(true)
                                helper.spiltTipsBackgroundView?.setBottomTipsVisible(false)
                                helper.spiltTipsBackgroundView?.setLeftTipsVisible(false)
                                if (helper.lockAreaEntered) {
                                    helper.lockAreaEntered = false
                                    if (helper.lastPosition == -1 && !config.spiltMirrored) {
                                        position.position = -1
                                    } else {
                                        position.position = 1
                                    }
                                } else if (curPos != -1) {
                                    if (config.spiltMirrored) {
                                        position.position = 1
                                    } else if (helper.lastPosition == -1) {
                                        position.position = -1
                                    } else {
                                        position.position = 1
                                    }
                                } else if (helper.heightChangePending && helper.lastSplitPosition == 0) {
                                    position.position = 1
                                }
                            } else if (event.rawX < leftArea.width() * 3 / 4) {
                                helper.spiltTipsBackgroundView?.setRightTipsVisible(false)
                                helper.spiltTipsBackgroundView?.setBottomTipsVisible(false)
                                helper.spiltTipsBackgroundView?.setLeftTipsVisible(true)
                                if (helper.lockAreaEntered) {
                                    helper.lockAreaEntered = false
                                    if (helper.lastPosition == -1 && config.spiltMirrored) {
                                        position.position = -1
                                    } else {
                                        position.position = 0
                                    }
                                } else if (curPos != -1) {
                                    if (config.spiltMirrored) {
                                        if (helper.lastPosition == -1) {
                                            position.position = -1
                                        } else {
                                            position.position = 0
                                        }
                                    } else {
                                        position.position = 0
                                    }
                                } else if (helper.heightChangePending && helper.lastSplitPosition == 1) {
                                    position.position = 0
                                }
                            } else {
                                helper.spiltTipsBackgroundView?.setRightTipsVisible(false)
                                helper.spiltTipsBackgroundView?.setBottomTipsVisible(true)
                                helper.spiltTipsBackgroundView?.setLeftTipsVisible(false)
                                position.position = 2
                                helper.lockAreaEntered = false
                            }
                            val newPos = position.position
                            val lastPos = helper.lastPosition
                            // Tips change only when this move changed the position or a lock exit
                            // is pending; they show the new position if it differs from the start
                            // and are hidden once back at the start, e.g. start 0, drag right
                            // shows 1, drag back left hides them.
                            if (curPos != newPos || helper.lockTipsPending) {
                                if (helper.lockTipsPending) {
                                    helper.lockTipsPending = false
                                }
                                if (newPos != lastPos) {
                                    helper.showSpiltPositionTips(newPos, true)
                                } else {
                                    helper.showSpiltPositionTips(-1, false)
                                }
                            }
                        }
                        // Moving the anchor makes the 3 px test compare against the previous
                        // qualifying move rather than the down point.
                        helper.savedGapX = event.rawX
                        helper.savedGapY = event.rawY
                        helper.imeMainLayout?.let { layout ->
                            if (helper.spiltDragging) {
                                helper.spiltDragging = false
                                val animator = ValueAnimator.ofFloat(1.0f, 0.8f)
                                animator.addUpdateListener(AnimatorUpdateHandler(0, layout))
                                animator.duration = 150L
                                animator.start()
                            }
                        }
                        helper.splitTouchHelper!!.onDragMoved()
                    }
                    ImeViewImpl.saveSplitPosition(position)
                } else {
                    helper.lastSplitPosition = -1
                    helper.heightChangePending = false
                    helper.lockTipsPending = false
                    helper.lockAreaEntered = false
                    ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder.imeView?.setHoverEnabled(false)
                    // All three stored flags are cleared at the end of every gesture, so the
                    // lock-bar logic stays off for later moves unless spiltpositionBar is stored
                    // as true again.
                    MmkvStore.getInstance().putBoolean("spiltbarbeenclick", false)
                    MmkvStore.getInstance().putBoolean("spiltpositionBar", false)
                    MmkvStore.getInstance().putBoolean("spiltfloat", false)
                    helper.tipsPopup?.dismiss()
                    helper.tipsPopup = null
                    // A release within 300 ms of the down counts as a tap: it cancels the 200 ms
                    // runnable and, if rawX is within 20 px of savedGapX and the UI is not
                    // classic, opens the split choice popup.
                    if (System.currentTimeMillis() - helper.inflateStartTime < 300L) {
                        handler.removeCallbacksAndMessages(null)
                        if (abs(event.rawX - helper.savedGapX) < 20.0f && !config.isClassicUiMode) {
                            helper.spiltToastPending = true
                            helper.lockTipShowing = true
                            val currentConfig = ImeViewManagerApi.getInstance().config
                            // Only the first four labels of spilt_style are used; copyOfRange pads
                            // with null if the array is shorter.
                            val labels = Arrays.copyOfRange(VResUtils.getStringArray(AppContextHolder.instance!!, R.array.spilt_style), 0, 4)
                            // Icons load only when UiUtils.isStateFlagOn() is true, using the
                            // night set when isEnabledForContext is true for the helper's context;
                            // otherwise the array stays empty.
                            var iconData = arrayOfNulls<Drawable>(0)
                            if (UiUtils.isStateFlagOn()) {
                                if (UiUtils.isEnabledForContext(helper.context)) {
                                    iconData = arrayOfNulls<Drawable>(4)
                                    iconData[0] = VResUtils.getDrawable(AppContextHolder.instance!!, R.drawable.ic_follow_input_night)
                                    iconData[1] = VResUtils.getDrawable(AppContextHolder.instance!!, R.drawable.ic_spilt_full_night)
                                    iconData[2] = VResUtils.getDrawable(AppContextHolder.instance!!, R.drawable.ic_spilt_right_night)
                                    iconData[3] = VResUtils.getDrawable(AppContextHolder.instance!!, R.drawable.ic_spilt_left_night)
                                } else {
                                    iconData = arrayOfNulls<Drawable>(4)
                                    iconData[0] = VResUtils.getDrawable(AppContextHolder.instance!!, R.drawable.ic_follow_input)
                                    iconData[1] = VResUtils.getDrawable(AppContextHolder.instance!!, R.drawable.ic_spilt_full)
                                    iconData[2] = VResUtils.getDrawable(AppContextHolder.instance!!, R.drawable.ic_spilt_right)
                                    iconData[3] = VResUtils.getDrawable(AppContextHolder.instance!!, R.drawable.ic_spilt_left)
                                }
                            }
                            val popMsgList = java.util.ArrayList<PopupItem>()
                            // Labels drive the loop, so icon i pairs with label i: by drawable
                            // name, 0 follow input, 1 full, 2 right and 3 left.
                            val count = VCollectionUtils.size(labels)
                            for (i in 0..<count) {
                                val itemTitle = VCollectionUtils.getItem(labels, i)
                                val itemIcon = VCollectionUtils.getItem(iconData, i)
                                val item = PopupItem(0).apply {
                                    // Each item gets a fresh id, an Int hash of the current time
                                    // and a random UUID.
                                    this.id = (System.currentTimeMillis().toString() + "-" + UUID.randomUUID()).hashCode()
                                    enabled = true
                                    dividerVisible = false
                                    groupIndex = -1
                                    this.title = itemTitle
                                    highlighted = false
                                    icon = itemIcon
                                    selected = false
                                }
                                popMsgList.add(item)
                            }
                            // The popup is created once per helper and then reused; items, style,
                            // anchor, offset and listener are set again before every show.
                            if (helper.splitChoicePopup == null) {
                                helper.splitChoicePopup = ItemListPopupWindow(helper.context)
                            }
                            helper.splitChoicePopup?.setItems(popMsgList)
                            helper.splitChoicePopup?.popupStyle = 2
                            helper.splitChoicePopup?.setAnchorView(helper.spiltMoveBar)
                            helper.splitChoicePopup?.arrowVisible = false
                            helper.splitChoicePopup?.dimEnabled = false
                            helper.splitChoicePopup?.listMode = 1
                            // The horizontal offset is -38 dp, replaced by -90 dp when the system
                            // locale, not the app's own locale, has the language en.
                            helper.splitChoicePopup?.setHorizontalOffset(DeviceUtils.dpToPx(AppContextHolder.instance!!, -38.0f))
                            if ("en" == Resources.getSystem().getConfiguration().locale.language) {
                                helper.splitChoicePopup?.setHorizontalOffset(DeviceUtils.dpToPx(AppContextHolder.instance!!, -90.0f))
                            }
                            helper.splitChoicePopup?.setOnItemClickListener(
                                SplitLayoutItemClickListener(currentConfig, helper)
                            )
                            // The checked item follows the icon order: -1 checks item 0, 2 checks
                            // item 1, 1 checks item 2 and 0 checks item 3; any other value sets no
                            // check here.
                            when (currentConfig.splitPosition.position) {
                                -1 -> helper.splitChoicePopup?.setCheckedIndex(0)
                                0 -> helper.splitChoicePopup?.setCheckedIndex(3)
                                1 -> helper.splitChoicePopup?.setCheckedIndex(2)
                                2 -> helper.splitChoicePopup?.setCheckedIndex(1)
                            }
                            helper.splitChoicePopup?.show()
                        }
                    } else if (helper.imeBodyShown) {
                        ImeViewManagerApi.getInstance().changeSpiltModeByAnimation()
                        helper.imeBodyShown = false
                        helper.splitTouchHelper!!.onModeChanged()
                    }
                    ImeViewImpl.saveSplitPosition(position)
                }
                return true
            }
            2 -> {
                (owner as InkEasyToolPicker).handleTouch(event)
                return true
            }
            3 -> return ColorSelectPopupWindow.handleTouch(owner as ColorSelectPopupWindow, view, event)
            4 -> {
                val dragBar = owner as DragBarController
                // Only ACTION_DOWN plays a press effect; the recover and adjust buttons both build
                // it from the Drag_Bar_Func_Text attributes, while text_layout uses dragItems[0].
                if (event.action == MotionEvent.ACTION_DOWN) {
                    when (view.id) {
                        UiR.id.recover_btn -> {
                            // getInstance() and dragBar.context must be non-null, or the !! throws
                            // with no catch around it.
                            val adapter = BaseSkinStyleAdapter.getInstance()!!.createForContext(dragBar.context!!)
                            val factory = AnimationAttributeBuilder("Drag_Bar_Func_Text", adapter)
                            factory.applyAttributes()
                            factory.play()
                        }
                        UiR.id.adjust_btn -> {
                            val adapter = BaseSkinStyleAdapter.getInstance()!!.createForContext(dragBar.context!!)
                            val adjust = AnimationAttributeBuilder("Drag_Bar_Func_Text", adapter)
                            adjust.applyAttributes()
                            adjust.play()
                        }
                        UiR.id.text_layout -> {
                            val textAdapter = BaseSkinStyleAdapter.getInstance()!!.createForContext(dragBar.context!!)
                            val textFactory = textAdapter.builderFor(dragBar.dragItems[0]!!)
                            textFactory.applyAttributes()
                            textFactory.play()
                        }
                    }
                }
                return false
            }
            5 -> {
                val quickBar = owner as RightQuickBar
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // recover_layout uses items[0] and switch_layout uses items[2]; other views
                    // get no effect and still return false.
                    val index = when (view.id) {
                        UiR.id.recover_layout -> 0
                        UiR.id.switch_layout -> 2
                        else -> -1
                    }
                    if (index != -1) {
                        val adapter = BaseSkinStyleAdapter.getInstance()!!.createForContext(quickBar.context!!)
                        val factory = adapter.builderFor(quickBar.items[index]!!)
                        factory.applyAttributes()
                        factory.play()
                    }
                }
                return false
            }
            else -> {
                val titleBar = owner as PanelTitlebar
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // Title bar ids map to itemConfigs indexes 1 to 7; index 0 is not used here.
                    val index = when (view.id) {
                        UiR.id.title_delete_layout -> 1
                        UiR.id.title_setting_layout -> 2
                        UiR.id.title_split_and_choice -> 3
                        UiR.id.title_manage_layout -> 4
                        UiR.id.title_add_layout -> 5
                        UiR.id.title_edit_layout -> 6
                        UiR.id.title_tool_edit_layout -> 7
                        else -> -1
                    }
                    if (index != -1) {
                        // Unlike in the other branches, failures here, including a null adapter,
                        // context or item config, are logged with the PanelTitlebar tag and
                        // swallowed.
                        try {
                            val adapter = BaseSkinStyleAdapter.getInstance()!!.createForContext(titleBar.context!!)
                            val factory = adapter.builderFor(titleBar.itemConfigs[index]!!)
                            factory.applyAttributes()
                            factory.play()
                        } catch (e: Exception) {
                            LogUtil2.logWithPrefix("when onTouch ux: ", e.message, "PanelTitlebar")
                        }
                    }
                }
                return false
            }
        }
    }
}
