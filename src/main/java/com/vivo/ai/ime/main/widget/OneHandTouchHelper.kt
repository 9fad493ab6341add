/*
 * Turns swipes that start at the screen's side edges into one-handed keyboard mode. On ACTION_DOWN
 * it checks the mode, orientation, present and thumb-mode state, then records whether the touch
 * began in the left or right edge band. ACTION_MOVE shrinks the keyboard width live by the swipe
 * distance. The final event either turns one-hand mode on and stores the side, or restores full
 * width after a short swipe. touchRegion, downRawX and lastRawX carry state from down to the end
 * of the gesture, so events must arrive in order.
 */
package com.vivo.ai.ime.main.widget

import android.view.MotionEvent
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.main.IMEModule
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.ui.R
import ime.present.PresentManager
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import feature.OneHandModeManager
import util.SystemSettingUtil
import kotlin.math.abs
import kotlin.math.min

/**
 * 单手模式边界识别，短距离触摸处理类
 */
class OneHandTouchHelper {

    val edgeRegionWidth: Int = IMEModule.app.resources.getDimensionPixelOffset(R.dimen.onehand_down_region) //边界识别宽度
    val miniMoveWidth: Int = IMEModule.app.resources.getDimensionPixelOffset(R.dimen.onehand_mini_move_width) //小幅滑动不生效
    var touchRegion: Int = 0 //0：非边界区域 1：左边界 2：右边界
    /**
     * This is the raw screen X at ACTION_DOWN; move and final events measure the swipe distance
     * from it.
     */
    var downRawX: Float = 0f
    var lastRawX: Float = 0f //move事件触发单手缩放需要对比的数据

    /**
     * 单手模式的touch事件也需要交给弹空消耗，防止向应用传递
     *
     */
    fun handleTouchEvent(event: MotionEvent): Boolean {
        var isHandlerTouchEvent = false //是否处理此次touch事件
        val manager = ImeViewManagerApi.instance
        val config = manager.config
        val application = IMEModule.app
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The region is reset on every down, so the previous gesture's region never
                // carries over, and it stays 0 unless every check below passes.
                touchRegion = 0
                if (config.isPureModeActive && !config.isLandscape && !config.layoutFlags.isOneHandBlocked) {
                    val presentManager = PresentManager.instance
                    if (presentManager.isSupportOneHandMode() && !presentManager.canBack()) {
                        val oneHandManager = OneHandModeManager.instance
                        if (!oneHandManager.getOneHandMode() && !oneHandManager.getDoubleOneHandMode()) {
                            val deviceState = JoviDeviceStateManager.instance
                            //状态过期时重新读取拇指模式
                            if (deviceState.thumbModeSetting.isStale()) {
                                val context = deviceState.contextRef?.get()
                                if (context != null) {
                                    // Thumb mode is read from system settings as 1 or 0 and
                                    // cached; the state is updated only when it differs.
                                    val thumbMode = if (SystemSettingUtil.isThumbModeOn(context)) 1 else 0
                                    deviceState.thumbModeSetting.setValue(thumbMode)
                                    if (deviceState.thumbModeState.isChanged(thumbMode != 0)) {
                                        deviceState.thumbModeState.update(thumbMode != 0)
                                    }
                                }
                            }
                            if (deviceState.thumbModeState.isEnabled() && config.isScreenModeNormal()) {
                                val rawX = event.rawX
                                downRawX = rawX
                                lastRawX = rawX
                                // Example: with an edge width of 40 px, a down at x = 25 marks the
                                // left band, and x = 40 still counts because the range is
                                // inclusive.
                                if (rawX.toInt() in 0..edgeRegionWidth) {
                                    touchRegion = 1//左边界
                                } else if ((config.availableHeight - edgeRegionWidth) <= rawX.toInt() && rawX.toInt() <= config.availableHeight) {
                                    touchRegion = 2//右边界
                                }
                            }
                        }
                    }
                }
                // A down is consumed only when it landed in an edge band, so all other touches
                // reach the app.
                isHandlerTouchEvent = touchRegion != 0
            }
            MotionEvent.ACTION_MOVE -> {
                if (touchRegion != 0) {//边界区域内交给单手处理，不交给应用，防止应用处理滑动
                    isHandlerTouchEvent = true
                    // The 3 px step is measured from lastRawX, which changes only when a width
                    // change is applied.
                    if (abs(event.rawX - lastRawX) > 3f) {//有一定触动才触发
                        if (event.rawX - downRawX > 0 && touchRegion == 1) {//向右滑动 左手侧
                            // Left padding follows the swipe distance but is capped at
                            // oneHandSidePadding. For example, a cap of 100 and a 160 px swipe
                            // give padding 100; with an old width of 1000, inputWidth becomes 900
                            // and widthScale 0.9.
                            val moveTransformLeft = min(ImeConfigHelper.oneHandSidePadding.toFloat(), abs(event.rawX - downRawX))
                            lastRawX = event.rawX
                            val size = config.size
                            size.paddingRight = 0
                            val inputWidthOld = size.width
                            size.paddingLeft = moveTransformLeft.toInt()
                            config.inputWidth = inputWidthOld - size.paddingLeft
                            size.widthScale = config.inputWidth * 1F / inputWidthOld
                            // Sizes are recomputed from the updated config before changedConfig
                            // notifies observers.
                            ImeConfigHelper.initDefaultSize(application, config)
                            manager.changedConfig()
                        } else if (event.rawX - downRawX < 0 && touchRegion == 2) {//向左滑动 右手侧

                            // This mirrors the left case: right padding grows with the leftward
                            // distance, under the same cap.
                            val moveTransformLeft = min(ImeConfigHelper.oneHandSidePadding.toFloat(), abs(event.rawX - downRawX))
                            lastRawX = event.rawX
                            val size = config.size
                            size.paddingLeft = 0
                            val inputWidthOld = size.width
                            size.paddingRight = moveTransformLeft.toInt()
                            config.inputWidth = inputWidthOld - size.paddingRight
                            size.widthScale = config.inputWidth * 1F / inputWidthOld
                            ImeConfigHelper.initDefaultSize(application, config)
                            manager.changedConfig()
                        }
                    }
                }
            }
            else -> {
                // Every action other than down and move is consumed, even when the touch started
                // outside an edge band.
                isHandlerTouchEvent = true
                if (touchRegion != 0) {//边界区域内交给单手处理，不交给应用，防止应用处理滑动
                    val moveDistance = (event.rawX - downRawX).toInt()
                    if (abs(moveDistance) >= miniMoveWidth) {//大于移动指定距离才生效
                        // Full screen mode stores the side under the double one-hand key; the left
                        // side is saved as 0 and the right side as 1.
                        val positionKey = if (config.isScreenModeFull()) "double_one_hand_position" else "default_one_hand_position"
                        if (moveDistance > 0 && touchRegion == 1) {//向右滑动 左手侧
                            OneHandModeManager.instance.run {
                                // Normal screen mode turns on plain one-hand mode; any other
                                // screen mode turns on the double variant.
                                if (config.isScreenModeNormal()) {
                                    setOneHandMode(true)
                                } else {
                                    setDoubleOneHandMode(true)
                                }
                            }
                            ImeSettings.Holder.instance.settingStore.setIntValue(positionKey, 0)
                            manager.changedMoreConfig()
                        } else if (moveDistance < 0 && touchRegion == 2) {//向左滑动 右手侧
                            OneHandModeManager.instance.run {
                                if (config.isScreenModeNormal()) {
                                    setOneHandMode(true)
                                } else {
                                    setDoubleOneHandMode(true)
                                }
                            }
                            ImeSettings.Holder.instance.settingStore.setIntValue(positionKey, 1)
                            manager.changedMoreConfig()
                        }
                    } else {//短距离滑动为还原
                        // Padding and scale return to their neutral values, which undoes the live
                        // shrink applied during the move events.
                        val size = config.size
                        size.paddingRight = 0
                        size.paddingLeft = 0
                        config.inputWidth = size.width
                        size.widthScale = 1F
                        ImeConfigHelper.initDefaultSize(application, config)
                        manager.changedConfig()
                    }
                }
            }
        }
        return isHandlerTouchEvent
    }

}
