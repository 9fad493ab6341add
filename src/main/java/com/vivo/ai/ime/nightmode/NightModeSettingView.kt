/*
 * Builds the keyboard's night-mode quick-setting panel: a follow-system switch plus day and night
 * pictures, sized from CandidateSizeHelper and the keyboard width, with the active mode marked.
 * changeNightMode stores the chosen mode through NavigationBarUtils. When that flips the day/night
 * look, it first draws the IME window into a full-window screenshot overlay, unless the skin is
 * blurred, so the old look stays on screen. refreshListener, when called, refreshes this panel and
 * the other bars on the main thread, then fades the overlay out over 250 ms while touches are
 * intercepted. removeScreenshot, which also runs on detach, takes the overlay off the window and
 * recycles its bitmap.
 */
package com.vivo.ai.ime.nightmode

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.Window
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ui.animation.MultiAnimatorListener
import app.callback.StatusCallback
import com.torviria.widget.components.switches.VLoadingMoveBoolButton
import com.vivo.ai.ime.clipboard.ClickDispatchListener
import com.vivo.ai.ime.commonphrase.CommonPhraseClickListener
import com.vivo.ai.ime.commonphrase.bar.DispatchingClickListener
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.SettingCache
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolBarManager as ToolbarItemManager
import com.vivo.ai.ime.ui.panel.view.toolbar.ToolbarRegistry as ToolbarManager
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.vwrite.view.DelayedActionRunnable
import ime.config2.CandidateSizeHelper
import ime.config2.ImeViewManagerApi
import ime.extract.ExtractEditBar
import ime.nightmode.NightModeSwitchListener
import app.picture.PictureServiceHolder
import app.util3.ImeUtils
import ime.present.ImeController
import dragbar.DragBarController
import quickbar.RightQuickBar
import ime.background.BaseSkinStyleAdapter as SkinAdapter
import app.storage.MmkvStore
import animation.AnimationAttributeBuilder
import app.theme.tint.ColorApplier
import app.util2.DeviceUtils
import util.LogUtil
import app.util2.NavigationBarUtils
import app.util2.UiUtils
import app.util2.ViewUtils

class NightModeSettingView(context: Context) : SkinLinearLayout(context) {
    val followSystemSwitch: VLoadingMoveBoolButton?
    private val followSystemText: TextView?
    private val nightModeImage: NightModeImageView?
    private val dayModeImage: NightModeImageView?
    private val nightModeText: TextView?
    private val dayModeText: TextView?
    private val splitLine: LinearLayout?
    private val mainHandler: Handler
    val refreshListener: StatusCallback

    //视图快照的bitmap
    var screenshot: Bitmap? = null
    //视图快照的ImageView
    var screenshotView: ImageView? = null
    //是否要阻止手势操作
    var interceptTouchEvents = false

    /**
     * Order matters here: views are found first, then sized, then set from stored settings.
     * mainHandler and refreshListener are assigned last, and refreshListener captures mainHandler.
     * The layout must contain follow_system_night_mode_switch, because it is dereferenced with !!
     * further down.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.night_mode_setting, this)
        followSystemSwitch = findViewById(R.id.follow_system_night_mode_switch)
        followSystemText = findViewById(R.id.follow_system_text_view)
        nightModeImage = findViewById(R.id.night_mode_image)
        dayModeImage = findViewById(R.id.day_mode_image)
        val nightModeTextRoot = findViewById<LinearLayout>(R.id.night_mode_layout)
        val dayModeTextRoot = findViewById<LinearLayout>(R.id.day_mode_layout)
        nightModeText = findViewById(R.id.night_mode_text)
        dayModeText = findViewById(R.id.day_mode_text)
        splitLine = findViewById(R.id.split_line)
        // SkinAdapter.instance must already exist, or the !! throws. The style's
        // Quick_Setting_MiddleLayout attributes are applied here and again on every
        // updateNightModeViews.
        val skinAdapter = SkinAdapter.instance!!
        val skinStyle = skinAdapter.getStyle(context)
        AnimationAttributeBuilder("Quick_Setting_MiddleLayout", skinStyle).fill(this)
        var dayDrawable = resources.getDrawable(R.drawable.keyboard_night_theme)
        var nightDrawable = resources.getDrawable(R.drawable.keyboard_day_theme)
        val sizeHelper = CandidateSizeHelper
        // Default size pair. radius is used as each picture's content width and contentHeight as
        // its height, and both may be replaced for fold or landscape styles below.
        var radius =
            sizeHelper.adaptSize(80, 60)
        var contentHeight =
            sizeHelper.adaptSize(68, 51)
        val config = ImeViewManagerApi.getInstance().config
        // A fold style, or ImeUtils.deviceFlag being off, takes the fold drawables and sizes;
        // otherwise a landscape style takes the land ones. The default style skips both branches
        // and keeps the first set.
        if ((config.isFoldStyle() || !ImeUtils.deviceFlag) && !config.isDefaultStyle()) {
            dayDrawable = resources.getDrawable(R.drawable.keyboard_night_theme_fold)
            nightDrawable = resources.getDrawable(R.drawable.keyboard_day_theme_fold)
            radius =
                sizeHelper.adaptSize(155, 155)
            contentHeight =
                sizeHelper.adaptSize(68, 68)
        } else if (config.isLandStyle && !config.isDefaultStyle()) {
            dayDrawable = resources.getDrawable(R.drawable.keyboard_night_theme_land)
            nightDrawable = resources.getDrawable(R.drawable.keyboard_day_theme_land)
            radius =
                sizeHelper.adaptSize(212, 212)
            contentHeight =
                sizeHelper.adaptSize(60, 60)
        }
        //宽高比
        val ratio = radius.toFloat() / contentHeight
        //边框宽度
        val sideWidth =
            sizeHelper.adaptSize(2, 2)
        //按键盘内容的左右边距
        val paddingSide20px =
            sizeHelper.adaptSize(20, 20)
        //键盘内容的宽度
        val keyboardContentWidth: Double =
            config.getKeyboardWidth() * 0.9 - (paddingSide20px * 2)
        //两个切换背景+边框的总宽度
        val wholeWidth:Int = radius * 2 + sideWidth * 2 * 2
        //如果背景图宽度不够也要压缩; 取50%; 把宽度进行压缩后, 也要把高度进行缩放, 否则会图片失真
        if (keyboardContentWidth < wholeWidth) {
            // Shrinks the pictures when both of them plus their borders overflow the keyboard
            // content width, keeping the aspect ratio. Example: with keyboard width 400, padding
            // 20, sideWidth 2, radius 212 and contentHeight 60, the content width is 400*0.9-40 =
            // 320 and the whole width is 424+8 = 432. So radius = 320/2-4 = 156 and contentHeight
            // = (156/3.533).toInt() = 44, which gives a 160 by 48 picture.
            radius = ((keyboardContentWidth / 2 - sideWidth * 2)).toInt()
            contentHeight = (radius / ratio).toInt()
        }
        //背景图的总宽度
        val imageWidth: Int = radius + sideWidth * 2
        //背景图的总高度
        val imageHeight: Int = contentHeight + sideWidth * 2
        // Each picture gets the drawable whose resource name matches its mode: dayModeImage shows
        // keyboard_day_theme, which is held in nightDrawable.
        dayModeImage?.setImageDrawable(nightDrawable)
        nightModeImage?.setImageDrawable(dayDrawable)
        ViewUtils.setWidth(dayModeImage, imageWidth)
        ViewUtils.setHeight(dayModeImage, imageHeight)
        ViewUtils.setWidth(nightModeImage, imageWidth)
        ViewUtils.setHeight(nightModeImage, imageHeight)
        // The size set just above already leaves sideWidth on each side for the border.
        dayModeImage?.setBorderWidth(sideWidth)
        nightModeImage?.setBorderWidth(sideWidth)
        dayModeImage?.setBorderRadius(sizeHelper.adaptSize(7, 7))
        nightModeImage?.setBorderRadius(sizeHelper.adaptSize(7, 7))
        followSystemSwitch?.setOnClickListener(CommonPhraseClickListener(2))
        val switchListener = NightModeSwitchListener(this)
        followSystemSwitch?.setCompatCheckedChangedListener(switchListener)
        dayModeTextRoot?.setOnClickListener(DispatchingClickListener(29, this))
        nightModeTextRoot?.setOnClickListener(ClickDispatchListener(27, this))
        // Scale factor = adapted size divided by 20 dp in pixels. For example, 45 px on a
        // density-3 screen (60 px) gives 0.75 on both axes.
        val switchScale =
            sizeHelper.adaptSize(20, 18)
                .toFloat() / DeviceUtils.dpToPx(context, 20.0f)
        followSystemSwitch!!.scaleX = switchScale
        followSystemSwitch.scaleY = switchScale
        val modeTextSize =
            sizeHelper.adaptSize(14, 11).toFloat()
        // A non-positive adapted size leaves the layout's own text size in place.
        if (modeTextSize > 0) {
            nightModeText!!.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                modeTextSize
            )
            dayModeText!!.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                modeTextSize
            )
        }
        val followSystemTextSize =
            sizeHelper.adaptSize(15, 12).toFloat()
        if (followSystemTextSize > 0) {
            followSystemText!!.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                followSystemTextSize
            )
        }
        // Marks the active mode picture from stored settings before the switch itself is
        // configured.
        updateNightModeViews()
        followSystemSwitch.setNightMode(0)
        followSystemSwitch.setCallbackType(1)
        val value = NavigationBarUtils.isFollowSystem() // 是否跟随系统
        followSystemSwitch.isChecked = value
        // At creation the switch's colouring follows the device night state; changeNightMode later
        // uses the stored mode instead.
        val nightMode = JoviDeviceStateManager.getInstance().isNightMode()
        if (nightMode) {
            followSystemSwitch?.setAdaptNightMode(true)
        } else {
            followSystemSwitch?.setAdaptNightMode(false)
        }
        if (followSystemSwitch != null) {
            ColorApplier.applyColor(followSystemSwitch)
        }
        // Main-looper handler, so status callbacks from other threads can hand their work back to
        // the UI thread.
        mainHandler = Handler(Looper.getMainLooper())
        refreshListener = object : StatusCallback {
            override fun onStatus(status: Int) {
                // On the main thread the refresh runs at once. From any other thread, a
                // DelayedActionRunnable bound to this view is posted to the main looper with a 200
                // ms delay.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    doAnimationAndUpdateView()
                } else {
                    mainHandler.postDelayed(
                        DelayedActionRunnable(14, this@NightModeSettingView),
                        200
                    )
                }
            }

            // Errors take no action, so no refresh or fade-out follows them.
            override fun onError(tag: String?) {
            }
        }
    }

    /** The light (day) mode's picture, which shows as selected while that mode is on. */
    val lightModeItem: NightModeImageView?
        get() = dayModeImage

    /** The night mode's picture, which shows as selected while that mode is on. */
    val nightModeItem: NightModeImageView?
        get() = nightModeImage

    /** Picks the keyboard's mode (NavigationBarUtils.MODE_AUTO, MODE_DAY or MODE_NIGHT). */
    fun selectMode(mode: Int) = changeNightMode(mode)

    /**
     * Decides whether the new mode flips the current day/night look, then stores it. Example: if
     * the device is in night state and MODE_DAY is chosen, needSwitchSkin is true and the
     * screenshot path runs. If MODE_NIGHT is chosen while already in night state, it is false, so
     * the mode is stored and the pictures update at once.
     */
    fun changeNightMode(value: Int) {
        val needSwitchSkin = if (value == NavigationBarUtils.MODE_AUTO) { //跟随系统(自动模式)
            // MODE_AUTO needs a switch exactly when isNightMode and UiUtils.isEnabledForContext
            // disagree.
            if ((!JoviDeviceStateManager.getInstance()
                    .isNightMode() && UiUtils.isEnabledForContext(
                    context
                )) || (JoviDeviceStateManager.getInstance()
                    .isNightMode() && !UiUtils.isEnabledForContext(context))
            ) {
                true
            } else {
                false
            }
        } else if (value == NavigationBarUtils.MODE_DAY) { //日间模式
            JoviDeviceStateManager.getInstance().isNightMode()
        } else {//夜间模式
            // Any value other than MODE_AUTO or MODE_DAY is handled as night mode.
            !JoviDeviceStateManager.getInstance().isNightMode()
        }

        LogUtil.d(
            "NightModeSettingView",
            "changeNightModeAndRefreshUI targetNightMode =$needSwitchSkin, needSwitchSkin=$value"
        )
        if (needSwitchSkin) {
            //当前皮肤不是模糊皮肤才截图
            if (!SkinManager.getInstance().isBlurTheme()) {
                // Blur skins skip the snapshot. For other skins, the whole IME decor view is drawn
                // into an ARGB_8888 bitmap the size of the window and laid over it.
                val connection =
                    ImeController.getInstance()
                val inputMethodService = connection.inputMethodService
                val window: Window? = inputMethodService?.window?.window
                val decorView = if (inputMethodService != null && inputMethodService.window != null && window != null) {
                    window.decorView
                } else {
                    null
                }

                val decorViewGroup = decorView as ViewGroup
                // Any earlier overlay is detached and its bitmap recycled before a new capture, so
                // repeated switches keep at most one overlay.
                decorViewGroup.removeView(screenshotView)
                screenshot?.recycle()
                //按键盘整个宽度的bitmap
                screenshot = Bitmap.createBitmap(decorViewGroup.width,decorViewGroup.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas()
                canvas.setBitmap(screenshot)
                // Drawing happens before setNightMode, so the bitmap holds the appearance from
                // before the switch.
                decorViewGroup.draw(canvas)
                screenshotView = ImageView(decorViewGroup.context)
                screenshotView?.setImageBitmap(screenshot)
                val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // Added last with MATCH_PARENT, so it sits above every other child and covers the
                // whole window.
                decorViewGroup.addView(screenshotView, layoutParams)
            }
            // The flag is raised before the mode is stored. This path does not refresh the views
            // here; that is left to doAnimationAndUpdateView.
            NavigationBarUtils.pendingSkinSwitch = true
            NavigationBarUtils.setNightMode(value, context)
        } else {
            // No look change: the mode is stored and the pictures update right away, with no
            // overlay or animation.
            NavigationBarUtils.setNightMode(value, context)
            updateNightModeViews()
        }
        // The switch's colouring now follows the stored mode read back through NavigationBarUtils.
        val nightMode = NavigationBarUtils.isNightMode(context)
        if (nightMode) {
            followSystemSwitch?.setAdaptNightMode(true)
        } else {
            followSystemSwitch?.setAdaptNightMode(false)
        }
        if (followSystemSwitch != null) {
            ColorApplier.applyColor(followSystemSwitch)
        }
    }

    /**
     * Works with no overlay or no IME window, since the safe cast and safe calls act only on what
     * exists. Both fields end up null, so a later changeNightMode starts fresh.
     */
    fun removeScreenshot() {
        val connection =
            ImeController.getInstance()
        val inputMethodService = connection.inputMethodService

         val window:Window? = inputMethodService?.window?.window

        val decorView =
            if (inputMethodService != null && inputMethodService.window != null && window != null) {
                window.decorView
            } else {
                null
            }

        val decorViewGroup = decorView as? ViewGroup
        decorViewGroup?.removeView(screenshotView)
        screenshotView = null
        screenshot?.recycle()
        screenshot = null
    }

    /**
     * Detaching drops the overlay and frees the bitmap, so neither outlives this panel.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeScreenshot()
    }

    fun updateNightModeViews() {
        val skinAdapter = SkinAdapter.instance!!
        val skinStyle = skinAdapter.getStyle(context)
        AnimationAttributeBuilder("Quick_Setting_MiddleLayout", skinStyle)
            .fill(this)
        val followSysValue = NavigationBarUtils.isFollowSystem() // 是否跟随系统
        val oneImage = nightModeImage
        val twoImage = dayModeImage
        // Following the system leaves both pictures unselected. Otherwise the value read from
        // MmkvStore selects the night picture only when it equals MODE_NIGHT, and the day picture
        // for every other value.
        if (followSysValue) {
            setSelectedStyle(twoImage!!, false)
            setSelectedStyle(oneImage!!, false)
        } else {
            val value = MmkvStore.instance.mmkv
                .h(NavigationBarUtils.MODE_AUTO, NavigationBarUtils.KEY_NIGHT_MODE)
            if (value == NavigationBarUtils.MODE_NIGHT) { //夜间模式
                setSelectedStyle(twoImage!!, false)
                setSelectedStyle(oneImage!!, true)
            } else {
                setSelectedStyle(twoImage!!, true)
                setSelectedStyle(oneImage!!, false)
            }
        }
        // Text and split-line colours follow the device night state, not the stored mode, using
        // one fixed set of colours at night and another by day.
        val nightMode = JoviDeviceStateManager.getInstance().isNightMode()
        val splitLineT = splitLine
        val dayModeTextT = dayModeText
        val followSystemTextHandler = followSystemText
        val nightModeTextHandler = nightModeText
        if (nightMode) {
            nightModeTextHandler?.setTextColor(Color.parseColor("#ffffff"))
            dayModeTextT?.setTextColor(Color.parseColor("#ffffff"))
            followSystemTextHandler?.setTextColor(Color.parseColor("#FDFDFD"))
            splitLineT?.setBackgroundColor(Color.parseColor("#24FFFFFF"))
        } else {
            nightModeTextHandler?.setTextColor(Color.parseColor("#000000"))
            dayModeTextT?.setTextColor(Color.parseColor("#000000"))
            followSystemTextHandler?.setTextColor(Color.parseColor("#333333"))
            splitLineT?.setBackgroundColor(Color.parseColor("#16000000"))
        }
    }

    /**
     * The selected border colour comes from the skin's Night_Mode_Setting_View stroke attribute
     * when that attribute has a colour string; otherwise a fixed colour is used. Unselected
     * borders are always white.
     */
    private fun setSelectedStyle(imageView: NightModeImageView, isSelected: Boolean) {
        imageView.setSelected(isSelected)
        val strokeAttribute = SkinManager.getInstance().getStyleStrokeAttribute("Night_Mode_Setting_View")
        if (strokeAttribute == null || strokeAttribute.getStrokeColorStr() == null) {
            imageView.setBorderColor(if (isSelected) Color.parseColor("#388AFE") else Color.WHITE)
        } else {
            imageView.setBorderColor(if (isSelected) strokeAttribute.getStrokeColor() else Color.WHITE)
        }
    }

    //刷新视图并执行快照淡出动画
    private fun doAnimationAndUpdateView() {
        LogUtil.d("NightModeSettingView", "doAnimationAndUpdateView called")
        // Refreshes this panel and the other skinned bars, refreshes the picture view only when
        // the real_time_picture setting equals 1, then reapplies the IME view configuration.
        updateNightModeViews()
        ToolbarManager.instance.refresh()
        ToolbarItemManager.instance.refresh()
        RightQuickBar.instance.refreshSkin()
        DragBarController.instance.refreshSkin()
        ExtractEditBar.instance.updateColors()
        PanelTitlebar.refreshTitlebar()
        val resIdStr = SettingCache.getInt("real_time_picture")
        if (resIdStr != null && resIdStr == 1) {
            PictureServiceHolder.pictureService.getLorlaLioPresent().refresh()
        }
        ImeViewManagerApi.getInstance().changedConfig()
        // Touch interception is switched on before the fade starts, so children receive no touches
        // during it.
        interceptTouchEvents = true

        // Fades the screenshot overlay from fully opaque to clear over 250 ms. The
        // MultiAnimatorListener bound to this view receives the animation's events.
        val animator = ObjectAnimator.ofFloat(screenshotView, "alpha", 1f, 0f)
        animator.addListener(MultiAnimatorListener(7, this))
        animator.duration = 250
        animator.interpolator = PathInterpolator(0.4f, 0f, 0.6f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.play(animator)
        animatorSet.start()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // While interceptTouchEvents is set, this view takes every touch and none reaches its
        // children.
        if (interceptTouchEvents) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0

        /** The skin status callback's update, posted to the main thread. */
        @JvmStatic
        fun onPostedRun(view: NightModeSettingView) = view.doAnimationAndUpdateView()
    }
}
