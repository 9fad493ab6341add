/*
 * Builds the quick-settings panel for choosing a day, night or follow-system keyboard theme, sizes
 * its two preview images to fit the screen, and colours itself for the device's current night
 * state. A choice goes through applyModeChange. When the choice changes the day/night look, the
 * whole input window is first captured into a bitmap and laid over the decor view, and only then
 * is the mode stored and the device state updated. When a theme change reaches listener,
 * finishThemeSwitch refreshes the keyboard surfaces under that overlay and fades it out while
 * touches are held back. removeScreenshot, which also runs on detach, takes the overlay down and
 * frees its bitmap.
 */
package com.vivo.ai.ime.setting.view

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
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import app.ime.core.common.ui.board.panel.toolbar.ToolbarHolder
import app.ime.core.common.ui.board.panel.layer.PanelHolder
import app.ime.core.common.ui.board.panel.layer.SkinHolder
import app.ime.core.common.ui.board.panel.keys.CandidateHolder
import app.ime.core.common.ui.board.panel.keys.KeyboardHolder
import com.vivo.ai.ime.util.ContextUtils
import shared.ime.core.base.util.DarkModeUtils
import app.ime.core.common.util.InputFlags
import util.NightModeUtils
import app.util2.ViewUtils
import com.vivo.ai.ime.storage.SettingsStore
import app.ime.core.common.service.api.translate.TranslateHolder
import ime.core.app.base.module.api.window.ImeViewHolder as ImeHolder
import app.ime.core.common.service.api.track.ExposureTracker
import app.ime.core.common.service.api.track.listener.ThemeChangeListener
import app.ime.core.common.service.api.picture.PictureHolder
import app.ime.core.common.service.api.config.provider.ConfigHolder
import com.vivo.ai.ime.kernel.api.config.service.DimenResolver
import lib.ime.app.base.setting.PrefsUtils
import app.ime.core.common.setting.view.DayModeClickListener
import app.ime.core.common.setting.view.FollowSystemCheckedListener
import app.ime.core.common.setting.view.FollowSystemClickListener
import app.ime.core.common.setting.view.ModeAnimationListener
import app.ime.core.common.setting.view.ModeChangeRunnable
import app.ime.core.common.setting.view.NightModeClickListener

class NightModeSettingView(context: Context) : SkinLinearLayout(context) {

    var followSystemSwitch: Switch? = null
    var followSystemText: TextView? = null
    var nightModeImage : NightModeImageView? = null
    var dayModeImage : NightModeImageView? = null
    var nightModeLayout : LinearLayout? = null
    var dayModeLayout : LinearLayout? = null
    var nightModeText: TextView? = null
    var dayModeText : TextView? = null
    var splitLine : LinearLayout? = null

    /**更新是否拦截触摸事件 */
    var interceptTouches = false

    /**
     * True only while updateSwitchState assigns isChecked, so a checked-change callback fired by
     * that assignment can tell it was not caused by the user.
     */
    var updatingSwitch = false

    /**
     * Capture of the input window taken in applyModeChange. This view owns it and recycles it
     * whenever it is replaced or removed.
     */
    var screenshot: Bitmap? = null
    /**
     * Full-size overlay that shows screenshot on the window's decor view; null whenever no overlay
     * is up.
     */
    var screenshotView: ImageView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.night_mode_setting, this)
        followSystemSwitch = findViewById(R.id.follow_system_night_mode_switch)
        followSystemText = findViewById(R.id.follow_system_text_view)
        nightModeImage = findViewById(R.id.night_mode_image)
        dayModeImage = findViewById(R.id.day_mode_image)
        nightModeLayout = findViewById(R.id.night_mode_layout)
        dayModeLayout = findViewById(R.id.day_mode_layout)
        nightModeText = findViewById(R.id.night_mode_text)
        dayModeText = findViewById(R.id.day_mode_text)
        splitLine = findViewById(R.id.split_line)

        attachToMiddleLayout()
        //根据展示方式，调整图片的圆角和间距，并保持图片的长宽比
        var dayDrawable = resources.getDrawable(R.drawable.keyboard_day_theme)
        var nightDrawble = resources.getDrawable(R.drawable.keyboard_night_theme)
        // Default preview size. The fold case below takes precedence over landscape, and neither
        // applies on a pad.
        var picWidth = DimenResolver.resolve(80, 60)
        var picHeight =  DimenResolver.resolve(68, 51)

        val cfg = ConfigHolder.provider.config
        if(cfg.isFold && !cfg.isPad){
            nightDrawble = resources.getDrawable(R.drawable.keyboard_night_theme_fold)
            dayDrawable = resources.getDrawable(R.drawable.keyboard_day_theme_fold)
            picWidth = DimenResolver.resolve(155, 155)
            picHeight = DimenResolver.resolve(68, 68)
        } else if(cfg.isLandscape && !cfg.isPad){
            nightDrawble = resources.getDrawable(R.drawable.keyboard_night_theme_land)
            dayDrawable = resources.getDrawable(R.drawable.keyboard_day_theme_land)
            picWidth = DimenResolver.resolve(212, 212)
            picHeight = DimenResolver.resolve(60, 60)
        }
        // The aspect ratio is kept so that a width shrunk below can bring the height down with it.
        val ratio = picWidth.toFloat()/picHeight
        val perWidth = DimenResolver.resolve(2, 2)
        val splitWidth = DimenResolver.resolve(20, 20)
        val screenWidth = cfg.getScreenWidth()*0.9
        val allWidth = screenWidth - splitWidth*2
        val needWidth = (picWidth+2*perWidth)*2
        // Example with resolved values picWidth 160, picHeight 136, perWidth 4, splitWidth 40 and
        // a screen 400 wide: allWidth = 360 - 80 = 280 and needWidth = (160 + 8) * 2 = 336. Since
        // 280 < 336, picWidth becomes 280 / 2 - 8 = 132 and picHeight becomes 132 / 1.176 ≈ 112.
        if(allWidth < needWidth) {
            picWidth = (allWidth/2 - 2*perWidth).toInt()
            picHeight = (picWidth/ratio).toInt()
        }
        // Each image view gets room for the border width on both sides of the picture, so the
        // example above yields 140 by 120.
        val pictureWidth = picWidth + 2*perWidth
        val pictureHeight = picHeight + 2*perWidth
        dayModeImage?.setImageDrawable(dayDrawable)
        nightModeImage?.setImageDrawable(nightDrawble)
        ViewUtils.setWidth(dayModeImage, pictureWidth)
        ViewUtils.setHeight(dayModeImage, pictureHeight)
        ViewUtils.setWidth(nightModeImage, pictureWidth)
        ViewUtils.setHeight(nightModeImage, pictureHeight)
        dayModeImage?.setBorderWidth(perWidth)
        nightModeImage?.setBorderWidth(perWidth)
        val cor = DimenResolver.resolve(7, 7)
        dayModeImage?.setBorderRadius(cor);
        nightModeImage?.setBorderRadius(cor)

        followSystemSwitch?.setOnClickListener(FollowSystemClickListener)
        followSystemSwitch?.setOnCheckedChangeListener(FollowSystemCheckedListener(this))
        dayModeLayout?.setOnClickListener(DayModeClickListener(this))
        nightModeLayout?.setOnClickListener(NightModeClickListener(this))

        //对开关按钮大小进行缩放尺寸调整
        val scaleValue : Float = DimenResolver.resolve(20,18).toFloat() / ContextUtils.dpToPx(context, 20.0f)
        followSystemSwitch!!.scaleX = scaleValue
        followSystemSwitch!!.scaleY = scaleValue

        //对文字大小进行调整
        val textSize = DimenResolver.resolve(14, 11).toFloat()
        if (textSize > 0) {
            nightModeText!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            dayModeText!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
        val textSize2 = DimenResolver.resolve(15, 12).toFloat()
        if (textSize2 > 0) {
            followSystemText!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2)
        }

        refreshColors()

        followSystemSwitch?.setNightMode(0)
        // The initial switch state comes from the stored follow-system flag and the device's
        // current night state.
        updateSwitchState(NightModeUtils.isFollowSystem(), JoviDeviceStateManager.instance.isNightMode())
    }

    fun attachToMiddleLayout(){
        ExposureTracker.instance!!.from(context).setName("Quick_Setting_MiddleLayout").attach(this)
    }

    /**
     * Returns true exactly when picking the mode would flip the day/night look. Follow-system does
     * so when the system dark setting differs from the current night state, day does so only while
     * night is active, and any other mode does so only while night is off. For example, if the
     * device is in night mode and the system is not dark, follow-system gives true.
     */
    fun isModeSelectable(mode: Int):Boolean{
        if(mode == NightModeUtils.MODE_FOLLOW_SYSTEM) {
            if(isFollowSystemDisabled() && DarkModeUtils.isDarkMode(context))
                return true
            if(!isFollowSystemDisabled() && !DarkModeUtils.isDarkMode(context))
                return true
            return false
        }
        else if(mode == NightModeUtils.MODE_DAY) {
            if(!isFollowSystemDisabled())
                return true
            return false
        }
        else {
            if(isFollowSystemDisabled())
                return true
            return false
        }
    }

    /**
     * The overlay is removed from the window before its bitmap is recycled, so it never draws a
     * recycled bitmap.
     */
    fun removeScreenshot(){
        // Without the input method window there is no decor view to remove the overlay from.
        val windowDecorView: View? = ImeHolder.provider.inputMethodService?.window?.window?.decorView
        val viewGroup = windowDecorView as? ViewGroup

        viewGroup?.removeView(screenshotView)
        screenshotView = null
        if (screenshot != null) {
            screenshot!!.recycle()
        }
        screenshot = null
    }

    /**
     * When the look does not change, the mode is simply stored and the colours refreshed in place.
     * Otherwise the window is frozen behind a screenshot overlay, and finishThemeSwitch later
     * reveals the new theme.
     */
    fun applyModeChange(mode: Int){
        if(!isModeSelectable(mode)){
            val context = context
            SettingsStore.settings
                .putInt(NightModeUtils.KEY_NIGHT_MODE, mode)
            JoviDeviceStateManager.instance.updateState(NightModeUtils.currentMode(context))
            refreshColors()
        } else {
            val window :Window? = ImeHolder.provider.inputMethodService?.window?.window;
            val windowDecorView: View? = window?.decorView
            var view: ViewGroup =windowDecorView as ViewGroup
            view.removeView(screenshotView)
            // Any earlier overlay and capture are dropped before a new capture replaces them.
            screenshot?.recycle()
            //截图确定视图尺寸
            val windowBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            screenshot = windowBitmap
            val canvas = Canvas()
            canvas.setBitmap(windowBitmap)
            view.draw(canvas)
            screenshotView = ImageView(view.context)!!
            screenshotView!!.setImageBitmap(windowBitmap)

            // Laid over the whole decor view so that the theme change happens behind the frozen
            // image.
            view.addView(
                screenshotView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
            // The mode is written and the device state updated only once the overlay is in place.
            // Colours are left for finishThemeSwitch to refresh.
            val context = context
            SettingsStore.settings.putInt(
                NightModeUtils.KEY_NIGHT_MODE, mode
            )
            JoviDeviceStateManager.instance.updateState(NightModeUtils.currentMode(context))
        }
    }

    /**
     * Takes down any overlay still on the window and frees its bitmap when the panel goes away.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeScreenshot()
    }

    /**
     * While the fade runs, this layout claims every touch, so its children cannot start another
     * switch.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (interceptTouches) {
            true
        } else super.onInterceptTouchEvent(ev)
    }

    /**
     * Kotlin initializes this property after the init block, so nothing called from init may use
     * it; the same holds for listener.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Track and thumb follow the night state, and the checked state follows the follow-system
     * flag.
     */
    fun updateSwitchState(follow: Boolean, night: Boolean) {
        updatingSwitch = true
        if(night) {
            followSystemSwitch?.setTrackResource(R.drawable.swtich_track_night)
            followSystemSwitch?.setThumbResource(R.drawable.swtich_thumb_night)
        } else {
            followSystemSwitch?.setTrackResource(R.drawable.swtich_track_day)
            followSystemSwitch?.setThumbResource(R.drawable.swtich_thumb_day)
        }
        followSystemSwitch?.isChecked = follow
        updatingSwitch = false
    }

    /**
     * Marks the preview as selected and colours its border: one colour when checked, another when
     * not.
     */
    fun updateBorderState(view: NightModeImageView, checked: Boolean) {
        view.setSelected(checked)
        view.setBorderColor(if (checked) "#388AFE" else "#ffffff")
    }

    /**
     * On the main thread the switch is finished at once. From any other thread a
     * ModeChangeRunnable for this view is posted to the main looper with a 200 ms delay.
     */
    val listener: ThemeChangeListener = object : ThemeChangeListener {
        override fun onThemeChanged(mode: Int) {
            if(Looper.myLooper() == Looper.getMainLooper()) {
                finishThemeSwitch(this@NightModeSettingView)
            }else {
                mainHandler.postDelayed(ModeChangeRunnable(this@NightModeSettingView), 200)
            }
        }

        override fun onTagChanged(tag: String) {}
    }

    /**
     * Dark text and divider are used while the device is not in night mode, and light ones while
     * it is.
     */
    fun refreshColors(){
        attachToMiddleLayout()
        if(isFollowSystemDisabled()){
            nightModeText?.setTextColor(Color.parseColor("#000000"))
            dayModeText?.setTextColor(Color.parseColor("#000000"))
            followSystemText?.setTextColor(Color.parseColor("#333333"))
            splitLine?.setBackgroundColor(Color.parseColor("#16000000"))
        } else {
            nightModeText?.setTextColor(Color.parseColor("#ffffff"))
            dayModeText?.setTextColor(Color.parseColor("#ffffff"))
            followSystemText?.setTextColor(Color.parseColor("#FDFDFD"))
            splitLine?.setBackgroundColor(Color.parseColor("#24FFFFFF"))
        }

        // In follow-system mode neither preview is marked. Otherwise only the preview of the
        // active mode gets the checked border.
        if(NightModeUtils.isFollowSystem()){
            updateBorderState(dayModeImage!!, false)
            updateBorderState(nightModeImage!!, false)
        } else if(NightModeUtils.isNightMode()){
            updateBorderState(dayModeImage!!, false)
            updateBorderState(nightModeImage!!, true)
        } else {
            updateBorderState(dayModeImage!!, true)
            updateBorderState(nightModeImage!!, false)
        }

    }

    /**
     * True whenever the device is not in night mode; it drives both the colour choice and
     * isModeSelectable.
     */
    public fun isFollowSystemDisabled(): Boolean{
        return !JoviDeviceStateManager.instance.isNightMode()
    }

    companion object {
        const val DEFAULT_POSITION = 0

        @JvmStatic
        fun finishThemeSwitch(view: NightModeSettingView) {
            view.refreshColors()
            KeyboardHolder.provider.refresh()
            CandidateHolder.provider.refresh()
            SkinHolder.provider.refresh()
            PanelHolder.provider.refresh()
            ToolbarHolder.provider.refresh()
            PanelTitlebar.provider.reset()
            // The translate skin and the picture skin are refreshed only when those features are
            // on. The picture skin requires the stored integer to be exactly 1, and a missing
            // value skips it.
            if(InputFlags.isTranslateEnabled) {
                TranslateHolder.provider.getTranslatePresent().refreshSkin()
            }
            val rtp: Int? = PrefsUtils.getInteger("real_time_picture")
            if (rtp != null && rtp == 1) {
                PictureHolder.provider.getLorlaLioPresent().updateSkin()
            }
            // Touches are blocked before the fade starts, and ModeAnimationListener receives the
            // animation's events.
            view.interceptTouches = true
            val animator = ObjectAnimator.ofFloat(view.screenshotView, "alpha", 1f, 0f)
            animator.addListener(ModeAnimationListener(view))
            animator.duration = 250
            // Cubic Bezier easing with control points (0.4, 0) and (0.6, 1).
            val interpolator = PathInterpolator(
                0.4f, 0f,
                0.6f, 1f
            )
            animator.interpolator = interpolator
            val set = AnimatorSet()
            set.play(animator)
            set.start()
        }
    }
}
