/*
 * Stores the IME's keyboard choices and one-time prompt flags, mostly as MMKV entries under the
 * key names in the companion object. A few handwriting values are read from and written to
 * ChineseAssociateConfig instead. Each getter supplies its own default for when nothing is stored.
 * putCurrentKeyboard is the only method that writes more than one keyboard slot: it mirrors the
 * current type into the game slot and the picture-in-picture slot. MmkvStore.putInt takes the
 * value before the key, while putBoolean takes the key first.
 */
package com.vivo.ai.ime.setting

import com.xiaojinzi.component.anno.ServiceAnno
import app.util3.ImeUtils
import ime.present.PresentManager
import setting.KeyboardState
import app.storage.MmkvStore
import app.util2.LogUtil2

@ServiceAnno(KeyboardState::class, singleTon = true)
class KeyBoardSettingImpl : KeyboardState {

    //当前场景保存的键盘类型参数
    override fun putCurrentKeyboard(keyboardType: Int) {
        // The current-mode key is written first. The mirroring below can be skipped, but this
        // write always happens.
        MmkvStore.instance.putInt(keyboardType, KEYBOARD_INPUT_MODE)
        // Each slot is updated only if its stored value is not 28 and PresentManager does not
        // class the new type as a special present type. getGameKeyboard returns 28 when nothing is
        // stored, so the game slot stays unset until putGameKeyboard is called directly. After
        // that, a put of 7 over a stored 5 mirrors 7. Once 28 is stored, mirroring into that slot
        // stops.
        if (getGameInPictureKeyboard() != 28
            && !PresentManager.Companion.Holder.instance.isSpecialPresentType(keyboardType)
        ) {
            putGameInPictureKeyboard(keyboardType)
        }

        if (getGameKeyboard() != 28
            && !PresentManager.Companion.Holder.instance.isSpecialPresentType(keyboardType)
        ) {
            putGameKeyboard(keyboardType)
        }
    }

    override fun getCurrentKeyboard(): Int {
        // The default depends on the process: 2 inside the IME process and 1 elsewhere.
        // getZhKeyboard uses the same rule.
        var default = if (ImeUtils.isImeProcess) 2 else 1
        return MmkvStore.instance.mmkv.getInt(KEYBOARD_INPUT_MODE, default)
    }

    //保存的中文键盘类型参数
    override fun putZhKeyboard(keyboardType: Int) {
        MmkvStore.instance.putInt(keyboardType, KEYBOARD_ZH_MODE)
    }

    override fun getZhKeyboard(): Int {
        var default = if (ImeUtils.isImeProcess) 2 else 1
        return MmkvStore.instance.mmkv.getInt(KEYBOARD_ZH_MODE, default)
    }

    //保存的英文键盘类型参数
    override fun putEnKeyboard(keyboardType: Int) {
        MmkvStore.instance.putInt(keyboardType, KEYBOARD_EN_MODE)
    }

    override fun getEnKeyboard(): Int {
        return MmkvStore.instance.mmkv.getInt(KEYBOARD_EN_MODE, 11)
    }

    //保存的游戏模式下的键盘类型参数
    override fun putGameKeyboard(keyboardType: Int) {
        MmkvStore.instance.putInt(keyboardType, GAME_MODE)
    }

    override fun getGameKeyboard(): Int {
        return MmkvStore.instance.mmkv
            .getInt(GAME_MODE, 28)
    }

    //保存的画中画模式下的键盘类型参数
    override fun putGameInPictureKeyboard(keyboardType: Int) {
        MmkvStore.instance.putInt(keyboardType, GAME_IN_PICTURE_MODE)
    }

    override fun getGameInPictureKeyboard(): Int {
        // Unlike the game slot, the unset default comes from PresentManager rather than a fixed
        // 28. Whether mirroring works from an empty store therefore depends on that default.
        return MmkvStore.instance.mmkv.getInt(
            GAME_IN_PICTURE_MODE,
            PresentManager.Companion.Holder.instance.getDefaultPresentType()
        )
    }

    //是否是第一次使用输入法
    override fun isFirstUseProcess(): Boolean {
        return MmkvStore.instance.mmkv.getBoolean(FIRST_USRED_PROCESS, true)
    }

    override fun setFirstUseProcessFlag(firstUse: Boolean) {
        MmkvStore.instance.putBoolean(FIRST_USRED_PROCESS, firstUse)
    }

    //是否显示更新对话框
    override fun isUpgradeDialogShow(): Boolean {
        return MmkvStore.instance.mmkv.getBoolean(UPGRADE_DIALOG_SHOW, false)
    }

    override fun setUpgradeDialogShow(show: Boolean) {
        MmkvStore.instance.putBoolean(UPGRADE_DIALOG_SHOW, show)
    }

    override fun getEmojiKeyboardType(): Int {
        return MmkvStore.instance.mmkv.getInt(PREF_FACE_TYPE, 0)
    }

    /**
     * The type codes match setEmojiKeyboardType: 0 is emoji, 1 is yan and 2 is meme. Any other
     * type returns 0 without reading storage. A known type with no stored tab returns 1.
     */
    override fun getEmojiKeyboardTab(type: Int): Int {
        val key: String = when (type) {
            0 -> PREF_EMOJI_TAB
            1 -> PREF_YAN_TAB
            2 -> PREF_MEME_TAB
            else -> return 0
        }
        return MmkvStore.instance.mmkv.getInt(key, 1)
    }

    /**
     * The face type is stored even when it is outside 0 to 2. In that case no tab is written, and
     * getEmojiKeyboardTab still returns 0 for it.
     */
    override fun setEmojiKeyboardType(type: Int, tab: Int) {
        MmkvStore.instance.putInt(type, PREF_FACE_TYPE)
        when (type) {
            0 -> MmkvStore.instance.putInt(tab, PREF_EMOJI_TAB)
            2 -> MmkvStore.instance.putInt(tab, PREF_MEME_TAB)
            1 -> MmkvStore.instance.putInt(tab, PREF_YAN_TAB)
        }
    }

    /**
     * After the keys are removed, getEmojiKeyboardType reads back 0 and each tab getter reads back
     * 1.
     */
    override fun resetEmojiKeyboard() {
        MmkvStore.instance.remove(PREF_FACE_TYPE)
        MmkvStore.instance.remove(PREF_EMOJI_TAB)
        MmkvStore.instance.remove(PREF_YAN_TAB)
        MmkvStore.instance.remove(PREF_MEME_TAB)
    }

    override fun getHandWriteMode(): Int {
        // Handwriting mode and the zhuyin switch are read from ChineseAssociateConfig, not from
        // MMKV.
        return ChineseAssociateConfig.Companion.Holder.instance.getIntValue("handwritingRecognitionMode")
    }

    override fun getHandWriteZhuYinSwitch(): Boolean {
        return ChineseAssociateConfig.Companion.Holder.instance.getBooleanValue("preferredZhuyinSwitch")
    }

    //是否显示剪切板首次进入提示
    override fun isFirstUseClipboard(): Boolean {
        return MmkvStore.instance.mmkv.getBoolean(FIRST_USE_CLIPBOARD, true)
    }

    override fun isFirstUseBlueIme(): Boolean {
        return MmkvStore.instance.mmkv.getBoolean(FIRST_USE_BLUE_IME, true)
    }

    override fun setFirstUseClipboard(firstUse: Boolean) {
        MmkvStore.instance.putBoolean(FIRST_USE_CLIPBOARD, firstUse)
    }

    override fun setFirstUseBlueIme(firstUse: Boolean) {
        MmkvStore.instance.putBoolean(FIRST_USE_BLUE_IME, firstUse)
        // Only clearing the flag sets fix_count_changed to true. Passing true leaves that key
        // untouched.
        if (!firstUse) {
            LogUtil2.info("VibratorHelper", "setFixCountEnd called")
            MmkvStore.instance.putBoolean("fix_count_changed", true)
        }
    }

    override fun isFirstUseHwKeyboard(): Boolean {
        return MmkvStore.instance.mmkv.getBoolean(FIRST_USRED_HW_KEYBOARD, true)
    }

    override fun setFirstUseHwKeyboardFlag(firstUse: Boolean) {
        MmkvStore.instance.putBoolean(FIRST_USRED_HW_KEYBOARD, firstUse)
    }

    override fun getRecoverHwKeyboard(): Int {
        return MmkvStore.instance.mmkv.getInt(RECOVERY_HW_KEYBOARD, 6)
    }

    /**
     * This method and the ones below it without override cannot be reached through a KeyboardState
     * reference. Callers need this concrete class.
     */
    fun setRecoverHwKeyboard(keyboardType: Int) {
        MmkvStore.instance.putInt(keyboardType, RECOVERY_HW_KEYBOARD)
    }

    fun isFirstUseVoiceKeyboard(): Boolean {
        return MmkvStore.instance.mmkv
            .getBoolean(FIRST_USRED_VOICE_KEYBOARD, true)
    }

    fun setFirstUseVoiceKeyboardFlag(firstUse: Boolean) {
        MmkvStore.instance.putBoolean(FIRST_USRED_VOICE_KEYBOARD, firstUse)
    }

    /**
     * This flag defaults to false, unlike the first-use flags, which default to true.
     */
    fun isSecondUseVoiceKeyboard(): Boolean {
        return MmkvStore.instance.mmkv
            .getBoolean(SECONDE_USRED_VOICE_KEYBOARD, false)
    }

    fun setSecondUseVoiceKeyboardFlag(remindAgain: Boolean) {
        MmkvStore.instance.putBoolean(SECONDE_USRED_VOICE_KEYBOARD, remindAgain)
    }

    //是否显示拔起模式的弹窗
    fun getShowRaiseModeGuideFlag(): Boolean {
        return MmkvStore.instance.mmkv.getBoolean(SHOW_RAISE_MODE_FLAG, false)
    }

    fun setShowRaiseModeGuideFlag(show: Boolean) {
        MmkvStore.instance.putBoolean(SHOW_RAISE_MODE_FLAG, show)
    }

    fun isSmsGuidePermissionShow(): Boolean {
        return MmkvStore.instance.mmkv.getBoolean(SMS_GUIDE_PERMISSION_SHOW, false)
    }

    fun setSmsGuidePermissionShow(show: Boolean) {
        MmkvStore.instance.putBoolean(SMS_GUIDE_PERMISSION_SHOW, show)
    }

    fun setKeyboardHandwriting(keyboardHandwriting: Boolean) {
        // The value is written to ChineseAssociateConfig, so isKeyboardHandwriting reads it back
        // from the same store.
        ChineseAssociateConfig.Companion.Holder.instance.setBooleanValue(
            "handwritingKeyboardSwitch", keyboardHandwriting
        )
    }

    override fun isKeyboardHandwriting(): Boolean {
        return ChineseAssociateConfig.Companion.Holder.instance.getBooleanValue("handwritingKeyboardSwitch")
    }

    /**
     * These strings are the persisted key names. Changing one makes existing stored values read
     * back as their getter's default.
     */
    companion object {
        const val PREF_FACE_TYPE = "pref_face_type" // 当前选中的表情类型
        const val PREF_EMOJI_TAB = "pref_emoji_tab" //记录表情Tab
        const val PREF_YAN_TAB = "pref_yan_tab" //记录颜表情Tab
        const val PREF_MEME_TAB = "pref_meme_tab"
        const val KEYBOARD_INPUT_MODE = "keyboard_input_mode"
        const val KEYBOARD_ZH_MODE = "keyboard_chinese_mode"
        const val KEYBOARD_EN_MODE = "keyboard_english_mode"
        const val GAME_MODE = "game_mode"
        const val GAME_IN_PICTURE_MODE = "game_in_picture_mode"

        const val FIRST_USRED_PROCESS = "first_use_process"
        const val UPGRADE_DIALOG_SHOW = "upgrade_dialog_show"
        const val FIRST_USE_CLIPBOARD = "first_use_clipboard"
        const val FIRST_USE_BLUE_IME = "first_use_blue_ime"

        const val FIRST_USRED_HW_KEYBOARD = "first_use_hw_keyboard"
        const val FIRST_USRED_VOICE_KEYBOARD = "first_use_voice_keyboard"
        const val SECONDE_USRED_VOICE_KEYBOARD = "second_use_voice_keyboard"
        const val RECOVERY_HW_KEYBOARD = "recovery_hw_keyboard"
        const val SMS_GUIDE_PERMISSION_SHOW = "sms_guide_permission_show"
        // 是否显示拔起模式的弹窗
        const val SHOW_RAISE_MODE_FLAG = "show_raise_mode_flag"
    }
}
