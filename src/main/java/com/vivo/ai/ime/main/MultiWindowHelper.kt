/*
 * Computes the screen rectangle the keyboard uses in split-screen multi-window mode, starting from
 * the focused task's bounds. getWindowArea() chooses between the split-float calculation (full
 * screen mode with a split position set) and the focus-window calculation, and records in the
 * shared config whether the window counts as on the left. The split calculations may replace the
 * rect with the free area beside the focused window, separated by a gap of 6 dp on Android S and
 * later. getFocusWindowArea() subtracts navigation bar and status bar offsets and caches its
 * result in focusArea. Each method returns an empty Rect when the task bounds or the service are
 * missing.
 */
package com.vivo.ai.ime.main

import android.graphics.Rect
import android.inputmethodservice.InputMethodService
import android.view.Surface
import appcontext.AppContextHolder
import app.util3.ImeUtils
import ime.config.ImeConfig
import ime.config2.ImeViewManagerApi
import ime.present.ImeController
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.ReflectionUtils
import app.util2.SystemBarUtils
import app.util2.SystemServices
import kotlin.math.min

object MultiWindowHelper {
    /**
     * Cache for getFocusWindowArea(); while it is non-null it is returned without reading the task
     * bounds again.
     */
    var focusArea: Rect? = null
    var isMultiWindowLR = false
    var isMultiWindow = false

    @JvmStatic
    fun getSplitTipsWindowArea(config: ImeConfig, service: InputMethodService?, widgetType: Int): Rect {
        val globalConfig = ImeViewManagerApi.getInstance().config
        val windowRect = ReflectionUtils.getFocusedTaskBounds()

        if (windowRect != null && service != null) {
            ImeViewManagerApi.getInstance().config.multiWindowRect = windowRect
            // The screen width used as a new right edge comes from the controller's input method
            // service, while rotation and dip use the service parameter.
            val inputMethodService = ImeController.get().getInputMethodService()
            val wm = SystemServices.getWindowManager(service)
            val rotation = wm.defaultDisplay.rotation
            // 窗口是否在左侧
            val isLeft = windowRect.left < 300
            // The gap between the focused window and the computed area is 6 dp in pixels on S and
            // later, and 0 on older releases.
            val dip = if (DeviceUtils.isAtLeastS()) { DeviceUtils.dpToPx(service, 6f)} else {0}
            if (globalConfig.isScreenModeFull) {
                // Rotations 0, 90 and 270 are treated alike here; ROTATION_180 leaves the rect as
                // the task bounds gave it.
                when (rotation) {
                    Surface.ROTATION_0, Surface.ROTATION_90 -> {
                        when (widgetType) {
                            0 -> { if (!isLeft) { windowRect.right = windowRect.left - dip; windowRect.left = 0 } }
                            1 -> {
                                if (isLeft) {
                                    windowRect.left = windowRect.right + dip
                                    windowRect.right = DeviceUtils.getRealSize2(inputMethodService).x
                                }
                            }
                        }
                    }
                    Surface.ROTATION_270 -> {
                        when (widgetType) {
                            0 -> { if (!isLeft) { windowRect.right = windowRect.left - dip; windowRect.left = 0 } }
                            1 -> {
                                if (isLeft) {
                                    windowRect.left = windowRect.right + dip
                                    windowRect.right = DeviceUtils.getRealSize2(inputMethodService).x
                                }
                            }
                        }
                    }
                }
            }
            LogUtil2.logInfo("MultiWindowHelper", "getSpiltTipsWindowAreaFun = $windowRect")
            return windowRect
        }
        // Returned when task bounds are unavailable or service is null; config.multiWindowRect is
        // not assigned in that case.
        return Rect(0, 0, 0, 0)
    }

    @JvmStatic
    fun getSplitFloatWindowArea(service: InputMethodService?): Rect {
        val globalConfig = ImeViewManagerApi.getInstance().config
        val windowRect = ReflectionUtils.getFocusedTaskBounds()
        if (windowRect != null && service != null) {
            ImeViewManagerApi.getInstance().config.multiWindowRect = windowRect
            val inputMethodService = ImeController.get().getInputMethodService()
            val wm = SystemServices.getWindowManager(service)
            val rotation = wm.defaultDisplay.rotation
            // 窗口是否在左侧
            val isLeft = windowRect.left < 300
            globalConfig.multiWindowLeft = isLeft
            val dip = if (DeviceUtils.isAtLeastS()) { DeviceUtils.dpToPx(service, 6f)} else {0}
            if (globalConfig.isScreenModeFull) {
                val splitPosition = globalConfig.splitPosition
                when (rotation) {
                    Surface.ROTATION_0, Surface.ROTATION_90 -> {
                        val position = splitPosition.position
                        // Position 2 marks the area as left in this branch but as right under
                        // ROTATION_270.
                        if (position == 2) {
                            globalConfig.multiWindowLeft = true
                            windowRect.left = 0
                            windowRect.right = DeviceUtils.getRealSize2(inputMethodService).x
                        } else if (isLeft) {
                            if (position == 0) {
                                globalConfig.multiWindowLeft = true
                            } else if (position == 1) {
                                globalConfig.multiWindowLeft = false
                                // Example: a left window at 0..1000 with dip 18 and a real width
                                // of 2400 becomes 1018..2400.
                                windowRect.left = windowRect.right + dip
                                windowRect.right = DeviceUtils.getRealSize2(inputMethodService).x
                            }
                            DeviceUtils.getScreenWidthPx(AppContextHolder.instance!!)
                        } else if (position == 0) {
                            globalConfig.multiWindowLeft = true
                            // Right is computed before left is zeroed because it depends on the
                            // old left edge.
                            windowRect.right = windowRect.left - dip
                            windowRect.left = 0
                        } else if (position == 1) {
                            globalConfig.multiWindowLeft = false
                        }
                    }
                    Surface.ROTATION_270 -> {
                        val position = splitPosition.position
                        if (position == 2) {
                            globalConfig.multiWindowLeft = false
                            windowRect.left = 0
                            windowRect.right = DeviceUtils.getRealSize2(inputMethodService).x
                        } else if (isLeft) {
                            if (position == 0) {
                                globalConfig.multiWindowLeft = true
                            } else if (position == 1) {
                                globalConfig.multiWindowLeft = false
                                windowRect.left = windowRect.right + dip
                                windowRect.right = DeviceUtils.getRealSize2(inputMethodService).x
                            }
                        } else if (position == 0) {
                            globalConfig.multiWindowLeft = true
                            windowRect.right = windowRect.left - dip
                            windowRect.left = 0
                        } else if (position == 1) {
                            globalConfig.multiWindowLeft = false
                        }
                    }
                }
            }
            LogUtil2.logInfo("MultiWindowHelper", "getSpiltFloatWindowArea = $windowRect")
            return windowRect
        }
        return Rect(0, 0, 0, 0)
    }

    /**
     * The first successful call stores its rect in focusArea, and later calls return that same
     * Rect while focusArea stays non-null, even if rotation or window bounds have changed since.
     */
    fun getFocusWindowArea(service: InputMethodService?): Rect {
        if (focusArea != null) {
            return focusArea as Rect
        }
        val windowRect = ReflectionUtils.getFocusedTaskBounds()
        if (windowRect != null && service != null) {
            ImeViewManagerApi.getInstance().config.multiWindowRect = windowRect
            val wm = SystemServices.getWindowManager(service)
            val rotation = wm.defaultDisplay.rotation
            val globalConfig = ImeViewManagerApi.getInstance().config
            // The navigation bar height counts only on non-pad devices whose config reports a
            // navigation bar; otherwise it is 0.
            val navBarHeight = if (globalConfig.hasNavigation &&
                !ImeUtils.isPadIme()
            ) SystemBarUtils.getNavigationBarHeight(service) else 0

            // The status bar offset applies only below Tiramisu on non-pad devices that support
            // earphone or hole screens. It starts at the status bar height and loses at most one
            // product-specific correction.
            val distance = if (!DeviceUtils.isAtLeastTiramisu() && !ImeUtils.isPadIme()
                && (DeviceUtils.isEarphoneSupported() || DeviceUtils.isHoleScreenSupported())) {
                var distance = SystemBarUtils.getStatusBarHeight(service)
                val model = DeviceUtils.getProductName()

                // Only one model-specific offset is subtracted from the status bar height
                var matched = false
                // The first supportedModels entry found in the product name subtracts 2.5 dp and
                // ends the search, and matched then skips the substring checks below.
                for (supportModel in DeviceUtils.supportedModels) {
                    if (model.contains(supportModel)) {
                        distance -= DeviceUtils.dpToPx(service, 2.5f)
                        matched = true
                        break
                    }
                }

                if (!matched) {
                    if (model.contains("PD2049") || model.contains("PD2069") ||
                        model.contains("PD2172")) {
                        distance -= DeviceUtils.dpToPx(service, 5.5f)
                    } else if (model.contains("PD2055")) {
                        // This correction is 2 raw pixels, not a dp conversion.
                        distance -= 2
                    } else if (model.contains("PD2166")) {
                        distance -= DeviceUtils.dpToPx(service, 11.5f)
                    } else if (model.contains("PD2170")) {
                        val dm = service.resources.displayMetrics
                        val dp = if (min(dm.widthPixels, dm.heightPixels) == 1440) {
                            DeviceUtils.dpToPx(service, 8.5f)
                        } else {
                            DeviceUtils.dpToPx(service, 8.5f)
                        }
                        distance -= dp
                    }
                }
                distance
            } else {
                0
            }

            // A left edge below 300 px counts as the left side of the screen.
            val isLeft = windowRect.left < 300
            if (globalConfig.isScreenModeNormal) {
                when (rotation) {
                    // Only normal screen mode in rotations 90 and 270 is adjusted. At 90 degrees a
                    // left window is pushed right by the status bar offset, and a right window
                    // loses the navigation bar height from its right edge.
                    Surface.ROTATION_90 -> {
                        if (isLeft) {
                            windowRect.left += distance
                        } else {
                            windowRect.right -= navBarHeight
                        }
                    }

                    Surface.ROTATION_270 -> {
                        if (isLeft) {
                            windowRect.right -= navBarHeight
                        } else {
                            // Example: navBarHeight 100 and distance 50 turn a right-side window
                            // at 1300..2400 into 1200..2250.
                            windowRect.left -= navBarHeight
                            windowRect.right = windowRect.right - navBarHeight - distance
                        }
                    }
                }
            }
            // Only successful results are cached; the empty Rect returned when bounds are missing
            // is not stored, so the next call reads the task bounds again.
            focusArea = windowRect
            LogUtil2.logInfo("MultiWindowHelper", "getFocusWindowArea = $windowRect")
            return windowRect
        }
        return Rect(0, 0, 0, 0)
    }

    /**
     * Non-split layouts always get an empty Rect, and multiWindowLeft is set to true.
     */
    fun getWindowArea(config: ImeConfig, service: InputMethodService?): Rect {
        if (config.isSplitLayout) {
            // With split position -1, or outside full screen mode, the focus-window area is used,
            // and its left edge decides multiWindowLeft by the same 300 px rule.
            if (config.isScreenModeFull && config.splitPosition.position != -1) {
                return getSplitFloatWindowArea(service)
            } else {
                val rect = getFocusWindowArea(service)
                config.multiWindowLeft = rect.left < 300
                return rect
            }
        }
        config.multiWindowLeft = true
        return Rect(0, 0, 0, 0)
    }
}
