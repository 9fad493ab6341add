/*
 * Builds a small popup with three clickable rows (English, pinyin, wubi) and places it next to the
 * text cursor. After inflation it themes the rows for day or night and wires the same click
 * listener to all three. It then reads the stored menu margins for the current keyboard position
 * and clamps them against the rectangle that DensityUtils.getImeMaxRect returns for the cursor.
 * The result becomes this view's layout margins. The preference key is the one
 * FloatMenuView.saveMenuPosition writes, so the popup follows the floating menu's saved spot.
 */
package com.vivo.ai.ime.main.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.vivo.ai.ime.main.R
import com.vivo.ai.ime.module.api.uiframwork.bean.ImeFloatMenu
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.ui.skin.view.SkinView
import com.vivo.ai.ime.vcodeless.PluginAgent
import ime.core.app.base.main.widget.ExternalPopClickListener
import appcontext.AppContextHolder as AppConfig
import ime.core.app.base.module.api.setting.manager.CursorPosition
import com.vivo.ai.ime.module.api.layout.manager.FaceLayoutConfig
import ime.core.app.base.module.api.window.ImeViewHolder
import ime.core.app.base.prefs.PrefsHolder
import app.util2.DensityUtils
import app.util2.DeviceUtils
import app.util2.ViewLayoutUtils

class ExternalPop : SkinLinearLayout {
    /**
     * Working margins, filled by ImeFloatMenu.copy from the stored menu and then clamped; this
     * class never writes them back to preferences.
     */
    val floatMenu: ImeFloatMenu = ImeFloatMenu()
    /**
     * A single listener instance, built with this popup, serves all three rows.
     */
    val clickListener: View.OnClickListener = ExternalPopClickListener(this)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    override fun getHandler(): Handler {
        return super.getHandler()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val currentLanguage = resources.configuration.locale.language
        val keyboardEn = findViewById<RelativeLayout>(R.id.pop_input_en)
        val keyboardPinyin = findViewById<RelativeLayout>(R.id.pop_input_pinyin)
        val keyboardWubi = findViewById<RelativeLayout>(R.id.pop_input_wubi)
        val parent = findViewById<SkinLinearLayout>(R.id.root)
        val engName = findViewById<TextView>(R.id.text_en)
        val pinyinName = findViewById<TextView>(R.id.text_pinyin)
        val wubiName = findViewById<TextView>(R.id.text_wubi)
        val enPic = findViewById<SkinView>(R.id.pop_left_view)
        val pinyinPic = findViewById<SkinView>(R.id.pop_middle_view)
        val wubiPic = findViewById<SkinView>(R.id.pop_right_view)
        // Colours and backgrounds are set only where night mode is supported; elsewhere the
        // layout's own resources stay in place.
        if (DeviceUtils.isNightModeSupported()) {
            if (DeviceUtils.isNightMode()) {
                parent?.setBackgroundDrawable(resources.getDrawable(R.drawable.external_pop_background_night))
                // Under an English system locale the English row gets its _en selector variant;
                // every other locale uses the plain one.
                if ("en" == currentLanguage) {
                    enPic?.setBackgroundResource(R.drawable.external_en_keyboard_selector_night_en)
                } else {
                    enPic?.setBackgroundResource(R.drawable.external_en_keyboard_selector_night)
                }
                pinyinPic?.setBackgroundResource(R.drawable.external_zh_pinyin_keyboard_selector_night)
                wubiPic?.setBackgroundResource(R.drawable.external_zh_wubi_keyboard_selector_night)
                engName?.setTextColor(resources.getColor(R.color.external_text_unselect))
                pinyinName?.setTextColor(resources.getColor(R.color.external_text_unselect))
                wubiName?.setTextColor(resources.getColor(R.color.external_text_unselect))
            } else {
                parent?.setBackgroundDrawable(resources.getDrawable(R.drawable.external_pop_background))
                if ("en" == currentLanguage) {
                    enPic?.setBackgroundResource(R.drawable.external_en_keyboard_selector_en)
                } else {
                    enPic?.setBackgroundResource(R.drawable.external_en_keyboard_selector)
                }
                pinyinPic?.setBackgroundResource(R.drawable.external_zh_pinyin_keyboard_selector)
                wubiPic?.setBackgroundResource(R.drawable.external_zh_wubi_keyboard_selector)
                engName?.setTextColor(resources.getColor(R.color.external_text_color))
                pinyinName?.setTextColor(resources.getColor(R.color.external_text_color))
                wubiName?.setTextColor(resources.getColor(R.color.external_text_color))
            }
        }
        keyboardEn?.setClickable(true)
        keyboardPinyin?.setClickable(true)
        keyboardWubi?.setClickable(true)
        keyboardEn?.setOnClickListener(clickListener)
        keyboardPinyin?.setOnClickListener(clickListener)
        keyboardWubi?.setOnClickListener(clickListener)
        val config = FaceLayoutConfig.settingService.config
        // The key is suffixed with the keyboard position name, so each position keeps its own
        // margins; ImeFloatMenu.getDefault() is passed as the fallback value.
        val menu = PrefsHolder.getObject(
            "menu_position_pos" + config.keyPositionName,
                ImeFloatMenu::class.java,
            ImeFloatMenu.getDefault()
        )
        ImeFloatMenu.copy(floatMenu, menu)
        val ime = ImeViewHolder.imeWindow
        // When the IME window is not running, the margins are loaded but never applied, and the
        // view keeps its inflated margins.
        if (!ime.isRunning()) return
        val imeMaxRect =
            DensityUtils.getImeMaxRect(ime.inputMethodService, CursorPosition.x, CursorPosition.y)
        // Keep the popup inside the area the IME window may use
        if (floatMenu.bottomMargin < CursorPosition.y - imeMaxRect.bottom) floatMenu.bottomMargin = CursorPosition.y - imeMaxRect.bottom
        // The right edge sits at CursorPosition.x - rightMargin, so this floor keeps it at or left
        // of imeMaxRect.right; for example, x 1080 and right 1000 force rightMargin to at least
        // 80.
        if (floatMenu.rightMargin < CursorPosition.x - imeMaxRect.right) floatMenu.rightMargin = CursorPosition.x - imeMaxRect.right
        // Left is derived so that left + 126 dp + right equals CursorPosition.x; with 126 dp as
        // 378 px, x 1080 and right 80, left becomes 622.
        floatMenu.leftMargin = CursorPosition.x - DensityUtils.dp2px(AppConfig.instance!!, 126f) - floatMenu.rightMargin
        floatMenu.topMargin = CursorPosition.y - DensityUtils.dp2px(AppConfig.instance!!, 50f) - floatMenu.bottomMargin
        // If left falls outside the rectangle, the deficit is taken from rightMargin so the sum
        // stays x; with rect left 700, left 622 and right 80 become 700 and 2.
        if (floatMenu.leftMargin < imeMaxRect.left) {
            floatMenu.rightMargin -= imeMaxRect.left - floatMenu.leftMargin
            floatMenu.leftMargin = imeMaxRect.left
        }
        // The same shift applies vertically, with 50 dp as the height and bottomMargin absorbing
        // the deficit.
        if (floatMenu.topMargin < imeMaxRect.top) {
            floatMenu.bottomMargin -= imeMaxRect.top - floatMenu.topMargin
            floatMenu.topMargin = imeMaxRect.top
        }
        // The final margins move the view 5 dp right and 33 dp up, and each opposite pair keeps
        // its sum.
        val yoffset = DensityUtils.dp2px(AppConfig.instance!!, 33f)
        val xoffset = DensityUtils.dp2px(AppConfig.instance!!, 5f)
        ViewLayoutUtils.setMargins(
            this, floatMenu.leftMargin + xoffset, floatMenu.topMargin - yoffset, floatMenu.rightMargin - xoffset,
            floatMenu.bottomMargin + yoffset
        )
    }

    fun trackEvent(eventName: String) {
        // Passes this view and the event name, wrapped in a one-element array, to PluginAgent.aop.
        PluginAgent.aop(null, "10218", null, this, arrayOf<Any?>(eventName))
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
