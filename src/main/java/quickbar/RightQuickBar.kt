/*
 * Drives a two-button side bar, reset and move, held in one shared instance whose context, views
 * and attached flag are public fields that this class only reads. Clicks reach handleClick through
 * a ClickDispatcher of kind 0, and handleClick branches on the view id. Each branch changes the
 * shared ImeViewManagerApi config, then applies or saves it. QuickBarConfigListener reacts to
 * config changes by calling layoutViews before updateVisibility, so visibility and alpha are
 * judged after margins and gravity are set. Both refreshSkin and the listener do nothing while
 * attached is false.
 */
package quickbar

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import app.storage.MmkvStore
import app.util2.DeviceUtils
import app.util2.ViewUtils
import com.vivo.ai.ime.main.TouchDispatchListener
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolBarReporter
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.vcodeless.PluginAgent
import ime.background.BaseSkinStyleAdapter
import ime.config.ImeConfig
import ime.config2.ConfigObserver
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import ime.present.ImeController
import ime.present.PresentManager
import inputmode.TooltipBinder
import animation.AnimationAttributeBuilder
import assets.AssetLoader
import keyboard.ButtonTooltipConfig
import kotlin.math.abs

/**
 * 右侧快捷操作栏
 * 提供「重置」和「右移」两个快捷按钮
 */
class RightQuickBar {
    companion object {
        private val EPS = 0.001f
        /**
         * Compares scales within a 0.001 tolerance: approxEquals(1.0f, 1.0005f) is true,
         * approxEquals(1.0f, 1.002f) is false.
         */
        fun approxEquals(a: Float, b: Float): Boolean = abs(a - b) < EPS
        /**
         * Created eagerly with the companion, and refresh() acts on it.
         */
        val instance = RightQuickBar()

        /** Applies the skin to the quick bar again (after the night mode changed). */
        fun refresh() = instance.refreshSkin()
    }

    var context: Context? = null
    var rootView: View? = null
    var recoverView: View? = null
    var switchView: View? = null
    var recoverIcon: SkinImageView? = null
    var switchIcon: SkinImageView? = null


    /**
     * Scales captured just before a reset, so the report afterwards can tell which orientation's
     * scale the reset changed.
     */
    var prevPortraitScale: Float = 1.0f
    var prevLandScale: Float = 1.0f

    val configListener = QuickBarConfigListener()
    /**
     * Gates refreshSkin and onConfigChanged; while false both return without touching views.
     */
    var attached = false

    // 按钮配置
    val items = linkedMapOf<Int, ButtonTooltipConfig>()

    /**
     * handleClick branches on the view id, so this one listener can serve both the reset and the
     * move button.
     */
    val recoverListener: View.OnClickListener = ClickDispatcher(kind = 0, target = this)

    val switchListener: View.OnTouchListener = TouchDispatchListener(5, this)

    /**
     * Both branches set isFloating before branching on isSpecialSplit, so the config is floating
     * even when the id matches neither case.
     */
    fun handleClick(v: View?) {
            val holder = ImeViewManagerApi.instance
            val config = holder.config
            when (v?.id) {
                R.id.recover_layout -> { // 重置按钮

                    val presentManager = PresentManager.InstanceHolder.getInstance()
                    // Clears presents above the top one first, so the reset applies to the base
                    // panel.
                    if (presentManager.canBack()) {
                        presentManager.showByClearTop()
                    }

                    config.isFloating = true
                    if (config.isSpecialSplit) {
                        val type = presentManager.currentPresentType
                        // 数据上报
                        ToolBarReporter.instance.report(18, 5, 2, type)
                        QuickBarLayout.applyDefaultLayout(recoverIcon, switchIcon, config, false)
                    } else {
                        val size = config.size
                        // The snapshot must come before resetImeSize, or the comparison below
                        // would see the new values on both sides.
                        prevPortraitScale = size.portraitScale
                        prevLandScale = size.landScale

                        holder.resetImeSize()

                        // Stores height, available width and bottom padding only in full screen,
                        // outside special mode, with present type neither 5 nor 6; landscape and
                        // portrait write separate keys.
                        if (config.isScreenModeFull && (!config.isSpecialMode) && presentManager.currentPresentType != 6 && presentManager.currentPresentType != 5) {
                            if (config.isLandscape) {
                                MmkvStore.instance.putInt(config.inputHeight, "spiltkeyboardheghtland")
                                MmkvStore.instance.putInt(config.getAvailableWidth(), "spiltkeyboardheghtimeland")
                                MmkvStore.instance.putInt(size.paddingBottom, "spiltkeyboardheghtpaddingbottomland")
                            } else {
                                MmkvStore.instance.putInt(config.inputHeight, "spiltkeyboardheght")
                                MmkvStore.instance.putInt(config.getAvailableWidth(), "spiltkeyboardheghtime")
                                MmkvStore.instance.putInt(size.paddingBottom, "spiltkeyboardheghtpaddingbottom")
                            }
                        }

                        // 数据上报：复位键盘大小
                        val resetConfig = holder.config
                        // The second argument encodes what the reset changed: 1 when only
                        // landscape, 2 when only portrait, 3 when both, and no report when
                        // neither. Example: previous 1.2 portrait and 1.0 landscape reset to 1.0
                        // and 1.0 gives 2. The first argument is 2 in special mode, else 1.
                        if (approxEquals(resetConfig.size.portraitScale, prevPortraitScale) && !approxEquals(resetConfig.size.landScale, prevLandScale)) {
                            val mode = if (resetConfig.isSpecialMode) 2 else 1
                            reportAdjust(mode, 1)
                        } else if (!approxEquals(resetConfig.size.portraitScale, prevPortraitScale) && approxEquals(resetConfig.size.landScale, prevLandScale)) {
                            val mode = if (resetConfig.isSpecialMode) 2 else 1
                            reportAdjust(mode, 2)
                        } else if (!approxEquals(resetConfig.size.portraitScale, prevPortraitScale) && !approxEquals(resetConfig.size.landScale, prevLandScale)) {
                            val mode = if (resetConfig.isSpecialMode) 2 else 1
                            reportAdjust(mode, 3)
                        }

                        holder.saveSizeConfig()

                        // Blur is turned off only after the size config is saved.
                        ImeController.getImeService().getImeView()?.setBlur(false)
                    }
                }
                R.id.switch_layout -> { // 右移按钮
                    config.isFloating = true
                    if (config.isSpecialSplit) {
                        val key = if (config.isScreenModeFull) {
                            "double_one_hand_position"
                        } else {
                            "default_one_hand_position"
                        }
                        // The position setting is zeroed under a key chosen by screen mode, then
                        // changedMoreConfig runs before icons are laid out.
                        ImeSettings.InstanceHolder.instance.setIntValue(key, 0)
                        holder.changedMoreConfig()

                        QuickBarLayout.applyLayout(recoverIcon, switchIcon, config, false)
                    } else {
                        val size = config.size
                        val previousLeft = size.leftOffset
                        // Swaps the two offsets: left 0 and right 120 become left 120 and right 0,
                        // and then updateVisibility's rightOffset > leftOffset test would hide
                        // both buttons.
                        size.leftOffset = size.rightOffset
                        size.rightOffset = previousLeft

                        // changedConfig applies the swap before saveSizeConfig stores it.
                        holder.changedConfig()
                        holder.saveSizeConfig()
                    }
                }
            }
        }

    // 刷新按钮配置与皮肤
    fun refreshSkin() {
        // Returns quietly when context or rootView is unset; icons and views are later
        // dereferenced with !!, so they must be set as well.
        if (context != null && rootView != null) {
            if (!attached) {
                return
            }
            // Cleared and rebuilt on each call so strings and drawables are read again for the
            // current skin.
            items.clear()
            val resources = context!!.resources
            items.put(0, ButtonTooltipConfig().apply {
                text = resources.getString(R.string.desc_reset)
                icon = AssetLoader.Instance.getDrawable(R.drawable.ic_quick_recover)
                pressedIcon = AssetLoader.Instance.getDrawable(R.drawable.ic_quick_recover_p)
                selectedIcon = AssetLoader.Instance.getDrawable(R.drawable.ic_quick_recover_p)
                setKey("Quick_Bar_Recover")
            })
            items.put(2, ButtonTooltipConfig().apply {
                text = resources.getString(R.string.desc_right_move)
                icon = AssetLoader.Instance.getDrawable(R.drawable.ic_quick_right)
                pressedIcon = AssetLoader.Instance.getDrawable(R.drawable.ic_quick_right_p)
                selectedIcon = AssetLoader.Instance.getDrawable(R.drawable.ic_quick_right_p)
                setKey("Quick_Bar_Switch_Right")
            })
            // The bar background goes on first, then the tooltips are bound, then the icon
            // backgrounds are applied to both button views.
            AnimationAttributeBuilder("Quick_RightBar_Bg", BaseSkinStyleAdapter.instance!!.getStyleContext(context!!)).applyTo(rootView)
            TooltipBinder.bind(recoverIcon!!, recoverView!!, items[0])
            TooltipBinder.bind(switchIcon!!, switchView!!, items[2])
            AnimationAttributeBuilder("Quick_Bar_Icon_Bg", BaseSkinStyleAdapter.instance!!.getStyleContext(context!!)).applyTo(recoverView)
            AnimationAttributeBuilder("Quick_Bar_Icon_Bg", BaseSkinStyleAdapter.instance!!.getStyleContext(context!!)).applyTo(switchView)
        }
    }


    /**
     * 上报缩放调节
     */
    fun reportAdjust(imeKeyboard: Int, type: Int) {
        // Forwards the class name, method name, this and both arguments to PluginAgent.aop; no
        // other work happens here.
        PluginAgent.aop("RightQuickbar", "reportAdjust", null, this, arrayOf<Any>(imeKeyboard, type))
    }

    inner class QuickBarConfigListener : ConfigObserver {
        override fun getKey(): String {
            return "RightQuickbar"
        }
        override fun onConfigChanged(config: ImeConfig) {
            if (!attached) return
            // 尺寸/模式变化：必要的布局刷新
            if ((config.showInfo.sizeChanged || config.showInfo.layoutChanged || config.showInfo.modeChanged) && config.layoutFlags.layoutDirty) {
                layoutViews()
                updateVisibility()
            }
            // 位置变化
            if (config.showInfo.positionChanged || config.isCursorMoving) {
                // While the cursor moves, the buttons are only hidden by alpha 0, with no relayout
                // even when the position changed; updateVisibility later sets alpha back to 1.0 or
                // 0.3.
                if (config.isCursorMoving)
                {
                    recoverView?.alpha = 0.0f
                    switchView?.alpha = 0.0f
                }
                else if (config.layoutFlags.layoutDirty) {
                    layoutViews()
                    updateVisibility()
                }
            }
        }
    }

    fun updateVisibility() {
        val presentManager = PresentManager.InstanceHolder.getInstance()
        val currentPresent = presentManager.getCurrentPresent()
        val holder = ImeViewManagerApi.instance
        val config = holder.config
        var visible: Boolean
        // Special split or locked input forces the buttons visible and skips the offset test.
        if (config.isSpecialSplit || config.isInputLocked) {
            visible = true
        }else{
            val size = config.size
            // Visible only when the right offset reaches leftAdjustWidth and exceeds the left
            // offset. With leftAdjustWidth 100 and left 0, right 120 shows the buttons and right
            // 80 hides them.
            val isHit = (size.rightOffset >= ImeConfigHelper.leftAdjustWidth) && (size.rightOffset > size.leftOffset)
            recoverView?.visibility = if (isHit) View.VISIBLE else View.GONE
            switchView?.visibility = if (isHit) View.VISIBLE else View.GONE
            visible = isHit
        }
        // Sets VISIBLE again because the forced branch above leaves visibility untouched.
        if (visible){
            recoverView?.visibility = View.VISIBLE
            switchView?.visibility = View.VISIBLE
        }
        // 按钮可用状态
        val imeView = ImeController.getImeService().getImeView()
        // Enabled only with an existing IME view that is not landscape, a present type other than
        // 44 and no split layout; disabled buttons are shown at alpha 0.3.
        val enabled = (imeView != null && !imeView.isLandscape()) &&
                (currentPresent.presentType != 44) &&
                !config.isSplitLayout

        recoverView?.alpha = if (enabled) 1.0f else 0.3f
        recoverView?.isEnabled = enabled
        switchView?.alpha = if (enabled) 1.0f else 0.3f
        switchView?.isEnabled = enabled
    }
    fun layoutViews() {
        val holder = ImeViewManagerApi.instance
        val config = holder.config

            var topMargin = ImeConfigHelper.topToolbarTotal

        val layoutFlags = config.layoutFlags
        // The compose bar height is added when not force-visible or when reversed, and reversed
        // also takes off the panel title bar. Example: reversed adds the compose bar height, then
        // subtracts the title bar total.
        if (!layoutFlags.forceVisible || layoutFlags.reversed) {
            topMargin += ImeConfigHelper.composeBarHeight
        }
        if (layoutFlags.reversed) {
            topMargin -= ImeConfigHelper.panelTitleBarTotal
        }
        val bottomPresent = PresentManager.InstanceHolder.getInstance().getBottomPresent()
        val bottomContext = bottomPresent.getPContext(config)
        // The bottom toolbar wins over the space bar; with neither, the margin is 0.
        val bottomMargin = if (bottomContext.isBottomToolbarVisible) {
            ImeConfigHelper.bottomToolbarHeight
        } else if (bottomContext.isSpaceBarVisible) {
            ImeConfigHelper.spaceBottomBarHeight
        } else {
            0
        }

        ViewUtils.setTopMargin(rootView, topMargin)
        ViewUtils.setBottomMargin(rootView, bottomMargin)

        // 8 dp of edge padding around 48 dp square buttons, converted to pixels for this context.
        val edge = DeviceUtils.dpToPx(context, 8f)
        val diameter = DeviceUtils.dpToPx(context, 48f)
        // One LayoutParams object is given to both views, so changing it for one changes it for
        // the other.
        val lp = FrameLayout.LayoutParams(diameter, diameter)
        // Normal screen mode pins the buttons to the right with end padding; any other mode pins
        // them left with start padding.
        if (config.isScreenModeNormal) {
            lp.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            recoverView?.layoutParams = lp
            switchView?.layoutParams = lp
            ViewUtils.setEndPadding(recoverView, edge)
            ViewUtils.setEndPadding(switchView, edge)
        } else {
            lp.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
            switchView?.layoutParams = lp
            recoverView?.layoutParams = lp
            ViewUtils.setStartPadding(recoverView, edge)
            ViewUtils.setStartPadding(switchView, edge)
        }
    }
}

/** The quick bar under the name that the night mode page refreshes it by. */
typealias QuickBarPanel = RightQuickBar
