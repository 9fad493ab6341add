/*
 * Sizes and configures the custom toolbar panel for the panel manager. Gaps and margins are picked
 * from the current view config in a fixed priority order and then scaled, and getPContext sets the
 * panel's width, height, side bar and toolbars. The view is built in onCreate from those margins
 * and gaps, attached in onStartInput and torn down in onDestroy. onConfigChanged repeats that
 * create-then-start sequence when a recreate is requested, and recomputes the grid's column count
 * after size, orientation or mode changes. Back presses are always consumed here.
 */
package com.vivo.ai.ime.toolbar

import android.graphics.PointF
import android.graphics.RectF
import androidx.recyclerview.widget.GridLayoutManager
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolBoxSetting
import ime.config.ImeConfig
import ime.config.PresentContext
import ui.dialog.ToolEditSaveDialog
import logging.LogFormat
import panel.PanelStyle
import app.util3.ImeUtils
import ime.present.Present
import ime.present.PresentManager
import app.util2.DeviceUtils
import app.util2.LogUtil2
import ime.config2.CandidateSizeHelper
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi

/**
 * Presenter for the custom toolbar panel. It builds a CustomToolBarView on create and sizes it
 * from the current ImeViewManagerApi config.
 */
class CustomToolBarPresenter : Present() {

    /**
     * Null before onCreate and after onDestroy, which is why the config and back handlers reach it
     * through safe calls.
     */
    var toolBarView: CustomToolBarView? = null

    /**
     * Branches are tested in order, so special mode wins over every full-screen case. For example,
     * full screen in portrait without a floating nav gives a 3.5dp horizontal and a 15dp vertical
     * gap before scaling.
     */
    override fun getGapPoint(): PointF {
        val gap = PointF()
        val config = ImeViewManagerApi.instance.config

        if (config.isSpecialMode) {
            val xy = DeviceUtils.dpToPxFloat(context, 5f)
            // Indexed assignment calls PointF.set(x, y), so the index is the horizontal gap and
            // the assigned value is the vertical one.
            gap[xy] = xy
        } else if (config.isScreenModeFull && config.isLandscape && !config.shouldShowFloatingNav()) {
            gap[DeviceUtils.dpToPxFloat(context, 10f)] = DeviceUtils.dpToPxFloat(context, 11f)
        } else if (config.isScreenModeFull && !config.isLandscape && !config.shouldShowFloatingNav()) {
            gap[DeviceUtils.dpToPxFloat(context, 3.5f)] = DeviceUtils.dpToPxFloat(context, 15f)
        } else if (config.isSpecialSplit) {
            gap[DeviceUtils.dpToPxFloat(context, 4f)] = DeviceUtils.dpToPxFloat(context, 5f)
        } else {
            val y = DeviceUtils.dpToPxFloat(context, 11f)
            gap[y] = y
        }
        return CandidateSizeHelper.scalePointByConfig(gap)
    }

    /**
     * Indexed assignment on RectF maps to set(left, top, right, bottom): the three indices are
     * left, top and right, and the assigned value is the bottom. Branch priority matches
     * getGapPoint.
     */
    override fun getMargins(): RectF {
        val margin = RectF()
        val config = ImeViewManagerApi.instance.config

        if (config.isSpecialMode) {
            // Special mode has no side margins, a 5dp top and a 7dp bottom.
            margin[0f, DeviceUtils.dpToPxFloat(context, 5f), 0f] =
                DeviceUtils.dpToPxFloat(context, 7f)
        } else if (config.isScreenModeFull && config.isLandscape && !config.shouldShowFloatingNav()) {
            val x = DeviceUtils.dpToPxFloat(context, 8f)
            margin[x, DeviceUtils.dpToPxFloat(context, 2f), x] = 0f
        } else if (config.isScreenModeFull && !config.isLandscape && !config.shouldShowFloatingNav()) {
            val x = DeviceUtils.dpToPxFloat(context, 16.5f)
            margin[x, DeviceUtils.dpToPxFloat(context, 13f), x] = DeviceUtils.dpToPxFloat(context, 17f)
        } else if (config.isSpecialSplit) {
            val x = DeviceUtils.dpToPxFloat(context, 6f)
            // Split mode keeps the left margin at 0 but gives 6dp on the right and 10dp on top.
            margin[0f, DeviceUtils.dpToPxFloat(context, 10f), x] = 0f
        } else {
            val y = DeviceUtils.dpToPxFloat(context, 9f)
            val yb = DeviceUtils.dpToPxFloat(context, 7f)

            if (ImeUtils.isPadIme()) {
                if (config.isLandscape) {
                    // On a landscape pad both side margins are negative 5dp, while portrait uses
                    // positive 15dp.
                    val xl = -DeviceUtils.dpToPxFloat(context, 5f)
                    margin[xl, y, xl] = yb
                } else {
                    val xp = DeviceUtils.dpToPxFloat(context, 15f)
                    margin[xp, y, xp] = yb
                }
            } else {
                // The phone default is 9dp top, 7dp bottom and no side margins, all scaled
                // afterwards by CandidateSizeHelper.scaleRect.
                margin[0f, y, 0f] = yb
            }
        }
        return CandidateSizeHelper.scaleRect(margin)
    }

    override fun getPresentType(): Int {
        return 44
    }

    /**
     * isLandscapeMode means normal-mode landscape outside left/right multi-window and special
     * mode; in that case the side bar and both toolbars are hidden.
     */
    override fun getPContext(config: ImeConfig): PresentContext {
        val pc = super.getPContext(config)
        pc.reuseView = false
        pc.fullWidth = true
        val isLandscapeMode =
            config.isScreenModeNormal && config.isLandscape && !config.isMultiWindowLR && !config.isSpecialMode
        pc.showSideBar = !isLandscapeMode
        pc.floatBackground = PanelStyle.useFloatBackground(config)
        pc.showNavBar = if (config.isSpecialMode) false else PresentContext.needNavBar(config)
        if (isLandscapeMode) {
            pc.showLeftToolbar = false
            pc.showRightToolbar = false
        } else {
            // The left toolbar stays on only if the base context already enabled it and
            // needShowLeftToolbar agrees.
            pc.showLeftToolbar = needShowLeftToolbar(config) && pc.showLeftToolbar
            // Because && binds tighter than ||, the right toolbar also shows whenever the
            // double-screen check passes outside special mode, whatever the base value was.
            pc.showRightToolbar =
                needShowRightToolbar(config) && pc.showRightToolbar || needShowDoubleScreenRightToolbar(config) && !config.isSpecialMode
        }

        // The height is a fixed helper value, and fixedHeight pins it to that value.
        pc.height = ImeConfigHelper.customToolBarHeight
        LogFormat.logIntAndBoolean("customHeight:", " config:", "InputPresent", config.isSpecialSplit, pc.height)
        pc.fixedHeight = true
        return pc
    }

    /**
     * The margins and gapPoint read here call getMargins and getGapPoint, so the layout starts
     * from the config that is current at creation.
     */
    override fun onCreate() {
        toolBarView = CustomToolBarView(context)
        toolBarView!!.initLayout(margins, gapPoint)
    }

    /**
     * Clears the drag items and detaches any floating drag view from the window manager before
     * dropping the view, so the floating view is not left in the window after the panel goes away.
     */
    override fun onDestroy() {
        toolBarView?.let {
            val dragManager = it.dragHelper
            dragManager.dragItems.clear()
            // Remove the floating drag view from its window, if one is shown
            val itemDragHelper = dragManager.itemDragHelper
            val floatView = itemDragHelper.floatView
            if (floatView != null) {
                itemDragHelper.windowManager?.removeView(floatView)
                LogUtil2.logInfo("ItemDragHelper", "destroyFloatView")
            }
        }
        toolBarView = null
    }

    override fun onStartInput() {
        setContentView(toolBarView)
    }

    override fun onFinishInput() {

    }

    /**
     * Recreate runs destroy, create and start input in that order so the fresh view is attached
     * again. The layout refresh below then works on that new view. Recreate is skipped once the
     * presenter is already destroyed.
     */
    override fun onConfigChanged(config: ImeConfig) {
        super.onConfigChanged(config)
        val showInfo = config.showInfo
        if (showInfo.softViewChanged) refreshSoftView()
        if (showInfo.needRecreate && !isDestroy) {
            onDestroy()
            onCreate()
            onStartInput()
        }
        // The column count comes from the first value of the pair returned by
        // calcCustomToolGridLayout, given the view's tool box width and anchor rect and point. A
        // new GridLayoutManager is then installed on the recycler with that count.
        if (showInfo.sizeChanged || showInfo.orientationChanged || showInfo.needRecreate || showInfo.modeChanged) {
            toolBarView?.loadData()
            toolBarView?.apply {
                val recycle = toolBarView?.toolBoxRecycler
                recycle?.let {
                    val rect = anchorRect
                    val point = anchorPoint
                    columnCount =
                        ToolBoxSetting.calcCustomToolGridLayout(toolBoxWidth, rect, point).first
                    val layoutManager = GridLayoutManager(it.context, columnCount)
                    it.layoutManager = layoutManager
                }
            }
            toolBarView?.applyLayoutStyle()
        }
    }

    /**
     * While the save dialog is showing, back goes to PresentManager.back(); otherwise the view
     * decides whether to offer the save dialog. It returns true either way, so the back key is
     * never passed on.
     */
    override fun onHandleBack(): Boolean {
        toolBarView?.also {
            if (ToolEditSaveDialog.dialog?.isShowing == true) {
                PresentManager.getInstance().back()
            } else {
                it.showSaveDialogIfChanged()
            }
        }
        return true
    }
}
