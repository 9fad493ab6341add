/*
 * Provides the draggable floating menu shown beside the text cursor, with a drag area, a keyboard
 * button and a language switch button. After inflation it picks icons for the current keyboard
 * state and for day or night mode. It attaches one touch listener and one click listener to all
 * three parts, loads the stored margins for the current keyboard position and positions the view.
 * moveMenu shifts the margins, updateMenuPosition clamps and applies them and refreshes the IME
 * view, and saveMenuPosition persists them under the key that ExternalPop and ExternalTipsPop
 * read.
 */
package com.vivo.ai.ime.main.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.vivo.ai.ime.main.R
import com.vivo.ai.ime.module.api.uiframwork.bean.ImeFloatMenu
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import ime.core.app.base.main.widget.FloatMenuClickListener
import ime.core.app.base.main.widget.FloatMenuTouchListener
import appcontext.AppContextHolder as AppConfig
import ime.core.app.base.module.api.keyboard.KeyboardViewHolder
import ime.core.app.base.module.api.setting.manager.CursorPosition
import com.vivo.ai.ime.module.api.layout.manager.FaceLayoutConfig
import ime.core.app.base.module.api.window.ImeViewHolder
import ime.core.app.base.prefs.PrefsHolder
import app.util2.DensityUtils
import app.util2.DeviceUtils
import app.util2.ViewLayoutUtils

class FloatMenuView : SkinLinearLayout {
    /**
     * Current margins; changes reach the layout through updateMenuPosition and reach preferences
     * through saveMenuPosition.
     */
    val floatMenu: ImeFloatMenu = ImeFloatMenu()
    var dragLayout: LinearLayout? = null
    var keyboardContainer: LinearLayout? = null
    var keyboardIcon: SkinImageView? = null
    var switchIcon: SkinImageView? = null
    /**
     * This handler is bound to the main looper, so it works before the view is attached, unlike
     * getHandler.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Both listeners are built with this view.
     */
    val clickListener: View.OnClickListener = FloatMenuClickListener(this)
    val touchListener: View.OnTouchListener = FloatMenuTouchListener(this)
    var touchState = 0
    var downX = 0f
    var downY = 0f
    var isDragging = false
    var downTime: Long = 0
    var upTime: Long = 0
    var tempCount = 0

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    override fun getHandler(): Handler {
        return super.getHandler()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        dragLayout = findViewById(R.id.float_menu_drag)
        keyboardContainer = findViewById(R.id.float_menu_keyboard_container)
        keyboardIcon = findViewById(R.id.float_menu_keyboard)
        switchIcon = findViewById(R.id.float_menu_switch)
        switchIcon?.setClickable(true)
        val keyboardConfig = KeyboardViewHolder.keyboardService.kbConfig
        val currentLanguage = resources.configuration.locale.language
        // Icons and background are set only where night mode is supported; otherwise the layout's
        // defaults remain.
        if (DeviceUtils.isNightModeSupported()) {
            if (DeviceUtils.isNightMode()) {
                setBackgroundResource(R.drawable.external_window_parent_night)
                // Caps lock wins over language and its icon is chosen first. Chinese then picks
                // pinyin or the wubi icon for any other Chinese mode, and English picks the _en
                // variant only under an English locale.
                if (keyboardConfig.capsLock) {
                    switchIcon?.setBackground(resources.getDrawable(R.drawable.external_capslock_icon_selector_night))
                } else if (keyboardConfig.isChinese()) {
                    if (keyboardConfig.isPinyin()) {
                        switchIcon?.setBackground(resources.getDrawable(R.drawable.external_zh_icon_selector_night))
                    } else {
                        switchIcon?.setBackground(resources.getDrawable(R.drawable.external_zh_wubi_icon_selector_night))
                    }
                } else {
                    if ("en" == currentLanguage) {
                        switchIcon?.setBackground(resources.getDrawable(R.drawable.external_en_icon_selector_night_en))
                    } else {
                        switchIcon?.setBackground(resources.getDrawable(R.drawable.external_en_icon_selector_night))
                    }
                }
                keyboardIcon?.setBackground(resources.getDrawable(R.drawable.external_keyboard_icon_selector_night))
            } else {
                setBackgroundResource(R.drawable.external_window_parent)
                if (keyboardConfig.capsLock) {
                    switchIcon?.setBackground(resources.getDrawable(R.drawable.external_capslock_icon_selector))
                } else if (keyboardConfig.isChinese()) {
                    if (keyboardConfig.isPinyin()) {
                        switchIcon?.setBackground(resources.getDrawable(R.drawable.external_zh_icon_selector))
                    } else {
                        switchIcon?.setBackground(resources.getDrawable(R.drawable.external_zh_wubi_icon_selector))
                    }
                } else {
                    if ("en" == currentLanguage) {
                        switchIcon?.setBackground(resources.getDrawable(R.drawable.external_en_icon_selector_en))
                    } else {
                        switchIcon?.setBackground(resources.getDrawable(R.drawable.external_en_icon_selector))
                    }
                }
                keyboardIcon?.setBackground(resources.getDrawable(R.drawable.external_keyboard_icon_selector))
            }
        }
        // A touch listener runs before a view's own touch handling, so a click on these views
        // reaches clickListener only when onTouch returns false for those events.
        dragLayout?.setOnTouchListener(touchListener)
        keyboardContainer?.setOnTouchListener(touchListener)
        switchIcon?.setOnTouchListener(touchListener)
        keyboardContainer?.setOnClickListener(clickListener)
        switchIcon?.setOnClickListener(clickListener)
        dragLayout?.setOnClickListener(clickListener)
        val config = FaceLayoutConfig.settingService.config
        val menu = PrefsHolder.getObject(
            "menu_position_pos" + config.keyPositionName,
                ImeFloatMenu::class.java,
            ImeFloatMenu.getDefault()
        )
        ImeFloatMenu.copy(floatMenu, menu)
        // The stored margins are applied right away, so the menu appears at its saved spot once
        // inflated.
        updateMenuPosition()
    }

    /**
     * Subtracting the offset from the far margins moves the menu by that amount: offsetX 30 lowers
     * rightMargin by 30, and updateMenuPosition then raises leftMargin by 30. Nothing is stored
     * until saveMenuPosition runs.
     */
    fun moveMenu(offsetX: Int, offsetY: Int) {
        val menu = floatMenu
        menu.rightMargin -= offsetX
        menu.bottomMargin -= offsetY
        updateMenuPosition()
    }

    /**
     * Writes the whole floatMenu under the key that onFinishInflate and both popups read for the
     * same keyboard position name.
     */
    fun saveMenuPosition() {
        val config = FaceLayoutConfig.settingService.config
        PrefsHolder.storage.putObject(
            "menu_position_pos" + config.keyPositionName,
            floatMenu
        )
    }

    fun updateMenuPosition() {
        val menu = floatMenu
        val ime = ImeViewHolder.imeWindow
        // Returns before touching the layout when the IME window is not running, so margins
        // changed by moveMenu remain only in floatMenu.
        if (!ime.isRunning()) return
        val imeMaxRect =
            DensityUtils.getImeMaxRect(ime.inputMethodService, CursorPosition.x, CursorPosition.y)
        // Keep the menu inside the area the IME window may use
        if (menu.bottomMargin < CursorPosition.y - imeMaxRect.bottom) menu.bottomMargin = CursorPosition.y - imeMaxRect.bottom
        // The right edge is CursorPosition.x - rightMargin, so this floor keeps it within
        // imeMaxRect.right; the bottom line above does the same for imeMaxRect.bottom.
        if (menu.rightMargin < CursorPosition.x - imeMaxRect.right) menu.rightMargin = CursorPosition.x - imeMaxRect.right
        // A width of 117 dp and a height of 36 dp fix left + width + right = x and top + height +
        // bottom = y; for example, x 1080, right 80 and 117 dp as 351 px give left 649.
        menu.leftMargin = CursorPosition.x - DensityUtils.dp2px(AppConfig.instance!!, 117f) - menu.rightMargin
        menu.topMargin = CursorPosition.y - DensityUtils.dp2px(AppConfig.instance!!, 36f) - menu.bottomMargin
        // A left edge outside the rectangle is pulled in and rightMargin shrinks by the same
        // amount, keeping the sum at x; top and bottom follow the same rule below.
        if (menu.leftMargin < imeMaxRect.left) {
            menu.rightMargin -= imeMaxRect.left - menu.leftMargin
            menu.leftMargin = imeMaxRect.left
        }
        if (menu.topMargin < imeMaxRect.top) {
            menu.bottomMargin -= imeMaxRect.top - menu.topMargin
            menu.topMargin = imeMaxRect.top
        }
        // Unlike the popups, no offsets are added here; the clamped margins are applied unchanged.
        ViewLayoutUtils.setMargins(this, menu.leftMargin, menu.topMargin, menu.rightMargin, menu.bottomMargin)
        val imeView = ime.imeView
        // Both IME view refreshes run with false after the new margins are set.
        imeView?.refreshState(false)
        ime.imeView?.refreshLayout(false)
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
