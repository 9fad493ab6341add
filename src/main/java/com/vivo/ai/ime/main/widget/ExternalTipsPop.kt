/*
 * Shows a tips popup of six text lines near the text cursor and positions it from the floating
 * menu's stored margins. After inflation it colours the text and background for day or night and
 * makes the background layout clickable through a shared listener object. It clamps only the
 * vertical margins against DensityUtils.getImeMaxRect and then applies all four margins to this
 * view. The horizontal placement comes straight from the stored left and right margins, shifted by
 * fixed dp offsets.
 */
package com.vivo.ai.ime.main.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.vivo.ai.ime.main.R
import com.vivo.ai.ime.module.api.uiframwork.bean.ImeFloatMenu
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import ime.core.app.base.main.widget.ExternalTipsPopClickListener
import appcontext.AppContextHolder as AppConfig
import ime.core.app.base.module.api.setting.manager.CursorPosition
import com.vivo.ai.ime.module.api.layout.manager.FaceLayoutConfig
import ime.core.app.base.module.api.window.ImeViewHolder
import ime.core.app.base.prefs.PrefsHolder
import app.util2.DensityUtils
import app.util2.DeviceUtils
import com.vivo.ai.ime.util.Logger
import app.util2.ViewLayoutUtils

class ExternalTipsPop : SkinLinearLayout {
    val floatMenu: ImeFloatMenu = ImeFloatMenu()
    /**
     * ExternalTipsPopClickListener is referenced without construction, so every instance of this
     * popup shares the same listener object.
     */
    val clickListener: View.OnClickListener = ExternalTipsPopClickListener

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    override fun getHandler(): Handler {
        return super.getHandler()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val parent = findViewById<SkinLinearLayout>(R.id.background)
        val text1 = findViewById<TextView>(R.id.text1)
        val text2 = findViewById<TextView>(R.id.text2)
        val text3 = findViewById<TextView>(R.id.text3)
        val text4 = findViewById<TextView>(R.id.text4)
        val text5 = findViewById<TextView>(R.id.text5)
        val text6 = findViewById<TextView>(R.id.text6)
        // Wherever night mode is supported, the layout must contain text1 to text6, because !!
        // throws on a missing one.
        if (DeviceUtils.isNightModeSupported()) {
            if (DeviceUtils.isNightMode()) {
                text1!!.setTextColor(resources.getColor(R.color.external_text_unselect))
                text2!!.setTextColor(resources.getColor(R.color.external_text_unselect))
                text3!!.setTextColor(resources.getColor(R.color.external_text_unselect))
                text4!!.setTextColor(resources.getColor(R.color.external_text_unselect))
                text5!!.setTextColor(resources.getColor(R.color.external_text_unselect))
                text6!!.setTextColor(resources.getColor(R.color.external_text_unselect))
                parent?.setBackgroundDrawable(resources.getDrawable(R.drawable.external_tips_pop_night))
            } else {
                text1!!.setTextColor(resources.getColor(R.color.external_tips_light))
                text2!!.setTextColor(resources.getColor(R.color.external_tips_light))
                text3!!.setTextColor(resources.getColor(R.color.external_tips_light))
                text4!!.setTextColor(resources.getColor(R.color.external_tips_light))
                text5!!.setTextColor(resources.getColor(R.color.external_tips_light))
                text6!!.setTextColor(resources.getColor(R.color.external_tips_light))
                parent?.setBackgroundDrawable(resources.getDrawable(R.drawable.external_tips_pop))
            }
        }
        // The background view must exist on every device; !! throws here if it does not.
        parent!!.setOnClickListener(clickListener)
        val config = FaceLayoutConfig.settingService.config
        // This is the same key that FloatMenuView.saveMenuPosition writes, so the tips follow the
        // menu's saved position for the current keyboard position name.
        val menu: ImeFloatMenu? = PrefsHolder.getObject(
            "menu_position_pos" + config.keyPositionName,
            ImeFloatMenu::class.java,
            ImeFloatMenu.getDefault()
        )
        ImeFloatMenu.copy(floatMenu, menu)
        val ime = ImeViewHolder.imeWindow
        // Without a running IME window, no margins are applied at all.
        if (!ime.isRunning()) return
        val imeMaxRect =
            DensityUtils.getImeMaxRect(ime.inputMethodService, CursorPosition.x, CursorPosition.y)
        // Keep the popup inside the area the IME window may use
        if (floatMenu.bottomMargin < CursorPosition.y - imeMaxRect.bottom) floatMenu.bottomMargin =
            CursorPosition.y - imeMaxRect.bottom
        // Top is derived so that top + 240 dp + bottom equals CursorPosition.y; with 240 dp as 720
        // px, y 1900 and bottom 100, top is 1080.
        floatMenu.topMargin =
            CursorPosition.y - DensityUtils.dp2px(AppConfig.instance!!, 240f) - floatMenu.bottomMargin
        // If top falls above the rectangle, bottomMargin gives up the difference and the sum still
        // equals y.
        if (floatMenu.topMargin < imeMaxRect.top) {
            floatMenu.bottomMargin -= imeMaxRect.top - floatMenu.topMargin
            floatMenu.topMargin = imeMaxRect.top
        }
        val yoffset = DensityUtils.dp2px(AppConfig.instance!!, 23f)
        // Left and right are not recomputed from the cursor; the stored values are used with left
        // reduced by 4 dp and right by 114 dp.
        val xoffset = DensityUtils.dp2px(AppConfig.instance!!, 114f)
        val xoffsetright = DensityUtils.dp2px(AppConfig.instance!!, 4f)
        // Logs the margins together with the fixed 235 dp width and 240 dp height in pixels, plus
        // both offsets.
        Logger.d(
            "ExternalTipsPop",
            (floatMenu.toString() + "--getMyWidth():" + DensityUtils.dp2px(AppConfig.instance!!, 235f)) + "--getMyHeight:" + DensityUtils.dp2px(
                AppConfig.instance!!, 240f
            ) + "--yoffset:" + yoffset + "--xoffset:" + xoffset
        )
        ViewLayoutUtils.setMargins(
            this,
            floatMenu.leftMargin - xoffsetright,
            floatMenu.topMargin - yoffset,
            floatMenu.rightMargin - xoffset,
            floatMenu.bottomMargin + yoffset
        )
    }

    companion object {
        const val INITIAL_VALUE = 0

        @JvmStatic
        fun getPopHeight(): Int {
            return DensityUtils.dp2px(AppConfig.instance!!, 240f)
        }
    }
}
