/*
 * Declares the saved keyboard choices: the keyboard type last used per mode, the first-use and
 * upgrade-dialog flags, and the emoji keyboard's type with a tab per type. Most settings come as a
 * put/get or set/is pair. The handwriting mode, the zhuyin switch, the recovered hardware keyboard
 * and the handwriting check have only a getter here.
 */
package setting

/** The saved keyboard choices: the keyboards last used in each mode, and the first-use flags. */
interface KeyboardState {
    fun putCurrentKeyboard(keyboardType: Int)

    fun getCurrentKeyboard(): Int

    fun putZhKeyboard(keyboardType: Int)

    fun getZhKeyboard(): Int

    fun putEnKeyboard(keyboardType: Int)

    fun getEnKeyboard(): Int

    fun putGameKeyboard(keyboardType: Int)

    fun getGameKeyboard(): Int

    fun putGameInPictureKeyboard(keyboardType: Int)

    fun getGameInPictureKeyboard(): Int

    fun isFirstUseProcess(): Boolean

    fun setFirstUseProcessFlag(firstUse: Boolean)

    fun isUpgradeDialogShow(): Boolean

    fun setUpgradeDialogShow(show: Boolean)

    fun getEmojiKeyboardType(): Int

    /**
     * The tab is looked up by emoji keyboard type, so each type can keep its own tab.
     */
    fun getEmojiKeyboardTab(type: Int): Int

    /**
     * Stores the type and that type's tab in one call.
     */
    fun setEmojiKeyboardType(type: Int, tab: Int)

    fun resetEmojiKeyboard()

    fun getHandWriteMode(): Int

    fun getHandWriteZhuYinSwitch(): Boolean

    fun isFirstUseClipboard(): Boolean

    fun isFirstUseBlueIme(): Boolean

    fun setFirstUseClipboard(firstUse: Boolean)

    fun setFirstUseBlueIme(firstUse: Boolean)

    fun isFirstUseHwKeyboard(): Boolean

    fun setFirstUseHwKeyboardFlag(firstUse: Boolean)

    fun getRecoverHwKeyboard(): Int

    fun isKeyboardHandwriting(): Boolean
}
