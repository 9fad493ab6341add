/*
 * One touch listener for seven kinds of views, with kind choosing how clz is cast. Kind 0 defers
 * to FaceKeyboardContainer, 1 drives repeated delete in the candidate full view, 2 feeds the ink
 * tool picker and 3 toggles a builder's pressed state. Kind 4 dismisses toolbox popups and
 * restyles a toolbar item, 5 defers to BasePopupWindow, and any other value restyles a switch
 * panel item. The return value decides whether the view still handles the event itself: kinds 0
 * and 2 always consume it, while 3, 4 and the last never do.
 */
package com.vivo.ai.ime.emoji.face.keyboard

import com.vivo.ai.ime.emoji.face.view.FaceKeyboardContainer
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import app.threading.LongPressHandler
import util.LogUtil
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateFullView
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolBoxSetting
import com.vivo.ai.ime.ui.panel.view.stylus.InkEasyToolPicker
import com.vivo.ai.ime.ui.panel.view.toolbar.ToolbarPanelHelper
import com.vivo.penengine.common.popupwindow.BasePopupWindow
import ime.present.FinishType
import panel.SwitchPanelHelper
import animation.AnimationAttributeBuilder
import ime.background.BaseSkinStyleAdapter as SkinCore

class FaceTouchListener(private val kind: Int,
                        private val clz: Any?) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (kind) {
            0 -> {
                FaceKeyboardContainer.handleTouch(this.clz as FaceKeyboardContainer, v, event)
                return true
            }
            1 -> {
                val fullView = this.clz as CandidateFullView
                val deleteHelper = fullView.deleteHelper
                // An unlocked deleteHelper consumes the event and does nothing else; only a locked
                // one feeds the gesture detector and the repeater, and then returns false.
                return if (!deleteHelper.isLocked) {
                    true
                } else {
                    deleteHelper.gestureDetector?.onTouchEvent(event)
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // An accelerated helper waits 1500 before its first repeat instead of
                            // the standard long-press timeout.
                            val delay = if (deleteHelper.isAccelerated) 1500 else LongPressHandler.longPressTimeout
                            val handler = deleteHelper.repeater
                            handler?.delayMillis = delay
                            handler?.schedule(0)
                        }

                        MotionEvent.ACTION_UP -> {
                            // Lifting the finger deletes once, then resets repeatCount and stops
                            // the repeater; a cancel only resets and stops, with no delete.
                            deleteHelper.handleDelete(FinishType.BY_CLICK)
                            deleteHelper.repeatCount = 0
                            deleteHelper.repeater?.cancel()
                        }

                        MotionEvent.ACTION_CANCEL -> {
                            deleteHelper.repeatCount = 0
                            deleteHelper.repeater?.cancel()
                        }
                    }
                    false
                }
            }
            2 -> {
                (this.clz as InkEasyToolPicker).handleTouchEvent(event)
                return true
            }
            3 -> {
                val builder = this.clz as AnimationAttributeBuilder
                // Only down and up change the pressed flag, so a cancel leaves the builder
                // pressed.
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        builder.setPressed(true)
                    }

                    MotionEvent.ACTION_UP -> {
                        builder.setPressed(false)
                    }
                }
                return false
            }
            4 -> {
                val toolbar = this.clz as ToolbarPanelHelper
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // Every down event dismisses both toolbox popups and clears their static
                    // references, whether or not the touch hits a mapped view.
                    val popupWindow = ToolBoxSetting.pendingPopup
                    if (popupWindow != null) {
                        popupWindow.dismiss()
                        LogUtil.i("ToolBoxSetting", "dismissBottomPopTips")
                    }
                    ToolBoxSetting.pendingPopup = null

                    val shownTips: PopupWindow? = ToolBoxSetting.topPopTips
                    if (shownTips != null && shownTips.isShowing) {
                        val topPopTips = ToolBoxSetting.topPopTips
                        if (topPopTips != null) {
                            topPopTips.dismiss()
                        }
                        LogUtil.i("ToolBoxSetting", "dismissTopPopTips")
                    }
                    ToolBoxSetting.topPopTips = null
                    var dataSource: Int
                    // Only the two bottom layouts map to item keys 7 and 8; any other view gives
                    // -1 and skips restyling.
                    when (v.id) {
                        R.id.left_bottom_layout -> {
                            dataSource = 7
                        }
                        R.id.right_bottom_layout -> {
                            dataSource = 8
                        }
                        else -> {
                            dataSource = -1
                        }
                    }

                    if (dataSource != -1) {
                        val itemMap = toolbar.itemMap
                        // The key must be in itemMap and context must be non-null, or the !!
                        // throws; the style is reapplied only for items flagged hasSkinStyle.
                        if (itemMap.get(dataSource)!!.hasSkinStyle) {
                            val loader = SkinCore.instance!!.from(toolbar.context!!)
                            val element = loader.style(itemMap.get(dataSource)!!)
                            element.applyColor()
                            element.applyStyle()
                        }
                    }
                }
                return false
            }
            5 -> {
                return BasePopupWindow.handleTouch(clz as BasePopupWindow, v, event)
            }
            else -> {
                val panel = this.clz as SwitchPanelHelper
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // Only the recover and switch layouts map to item keys 0 and 1; unlike kind 4,
                    // restyling here has no hasSkinStyle check.
                    val dataSource: Int =
                        when (v.id) {
                            R.id.recover_layout -> 0
                            R.id.switch_layout -> 1
                            else -> -1
                        }

                    if (dataSource != -1) {
                        val loader = SkinCore.instance!!.from(panel.context!!)
                        val element = loader.style(panel.itemMap.get(dataSource)!!)
                        element.applyColor()
                        element.applyStyle()
                    }
                }
                return false
            }
        }

    }
}
