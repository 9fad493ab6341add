package ime.config

import app.storage.MmkvStore

/**
 * The external keyboard's settings, kept in MMKV: its input type (0 pinyin, 1 wubi, 2 English,
 * 3 shuangpin), the last Chinese type, and its layout (0 default, 1 physical, 2 calculator,
 * 3 full). The layout in use may differ from the one chosen while the calculator holds it.
 */
class ExternalKeyboardConfig {
    var keyboardType = 0
        private set
    var lastChineseType = 0
        set(value) {
            field = value
            MmkvStore.getInstance().putInt(value, KEY_LAST_CHINESE)
        }
    var isCalculatorLayout = false
    var layoutMode = 0
        private set
    /** The layout chosen in the settings; -1 when the keyboard offers no layouts. */
    private var chosenLayout = -1

    /** The virtual keyboard's present type for the input type. */
    val presentType: Int
        get() = when (keyboardType) {
            1 -> 7
            2 -> 11
            3 -> 42
            else -> 1
        }

    fun load() {
        val store = MmkvStore.getInstance()
        keyboardType = store.getInt(0, KEY_TYPE)
        lastChineseType = store.getInt(0, KEY_LAST_CHINESE)
        chosenLayout = store.getInt(-1, KEY_LAYOUT)
        layoutMode = chosenLayout.coerceAtLeast(0)
    }

    fun setKeyboardType(type: Int) {
        keyboardType = type
        MmkvStore.getInstance().putInt(type, KEY_TYPE)
    }

    fun setLayoutMode(mode: Int) {
        layoutMode = mode
    }

    fun isLayoutSwitchable() = chosenLayout != -1

    fun isDefaultLayout() = chosenLayout == 0

    fun isPhysicalLayout() = chosenLayout == 1

    fun isFullLayout() = chosenLayout == 3

    /** Whether caps lock is on: the float view then shows the caps icon over the input type's. */
    var capsOn = false

    /** Every type but English composes Chinese. */
    fun isChinese() = keyboardType != 2

    fun isChinesePinyin() = keyboardType == 0

    /** Wubi, which composes characters from their strokes' shapes. */
    fun isStroke() = keyboardType == 1

    fun isShuangpin() = keyboardType == 3

    /** The composing text shows its cursor except under the English type, which composes nothing. */
    fun isCursorEnabled() = keyboardType != 2

    companion object {
        private const val KEY_TYPE = "external_keyboard_type_started"
        private const val KEY_LAST_CHINESE = "external_keyboard_last_chinese_type"
        private const val KEY_LAYOUT = "external_keyboard_layout"
    }
}
