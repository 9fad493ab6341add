package feature

import app.keyfeedback.present.KeyFeedbackPresent
import com.vivo.ai.ime.clipboard.ClipboardDetailPanel
import com.vivo.ai.ime.clipboard.ClipboardTabPanel
import com.vivo.ai.ime.commonphrase.CommonPhraseDetailPresent
import com.vivo.ai.ime.commonphrase.CommonPhraseTabPresent
import com.vivo.ai.ime.keyboardswitch.KeyboardSwitchPresent
import com.vivo.ai.ime.toolbar.CustomToolBarPresenter
import com.vivo.ai.ime.toolbar.ToolBoxPresent
import ime.nightmode.NightModeCard
import com.vivo.ai.ime.setting.SettingCache
import com.vivo.ai.ime.splitchoice.SplitAndChoicePresent
import ime.present.Present
import ime.skin.LocalSkinCard
import stylus.ime.StylusImeService

/**
 * The one-hand mode (of the normal and of the full-screen keyboard, kept in the settings), and the
 * panels of the tools and settings that open over the keyboard, each made once. A panel that this
 * program doesn't hold (game phrases, the cyvito and writing panels) is null.
 */
object OneHandModeManager {
    @JvmField
    val instance = this

    @JvmStatic
    fun getOneHandMode(): Boolean = SettingCache.getIntValue("one_hand_mode") == 1

    @JvmStatic
    fun setOneHandMode(on: Boolean) = SettingCache.setOneHandMode(on)

    @JvmStatic
    fun getDoubleOneHandMode(): Boolean = SettingCache.getIntValue("double_one_hand_mode") == 1

    @JvmStatic
    fun setDoubleOneHandMode(on: Boolean) = SettingCache.setInt("double_one_hand_mode", if (on) 1 else 0)

    private val keyboardSwitch = lazy { KeyboardSwitchPresent() }
    private val toolBox = lazy { ToolBoxPresent() }
    private val clipboard = lazy { ClipboardTabPanel() }
    private val clipboardDetail = lazy { ClipboardDetailPanel() }
    private val splitAndChoice = lazy { SplitAndChoicePresent() }
    private val phrases = lazy { CommonPhraseTabPresent() }
    private val phraseDetail = lazy { CommonPhraseDetailPresent() }
    private val nightMode = lazy { NightModeCard() }
    private val customToolBar = lazy { CustomToolBarPresenter() }
    private val keyFeedback = lazy { KeyFeedbackPresent() }
    private val localSkin = lazy { LocalSkinCard() }
    private val stylus = lazy { StylusImeService() }

    fun getKeyboardSwitchPresent(): Present = keyboardSwitch.value

    fun getToolBoxPresent(): Present = toolBox.value

    fun getQuickPhrasesPresent(): Present? = null

    fun getCyviToPresent(): Present? = null

    fun getClipboardPresent(): Present = clipboard.value

    fun getQuickPhrasesNormalPresent(): Present = phrases.value

    fun getClipboardDetailPresent(): Present = clipboardDetail.value

    fun getSplitAndChoicePresent(): Present = splitAndChoice.value

    fun getQuickPhrasesDetailPresent(): Present = phraseDetail.value

    fun getNightModeSettingPresent(): Present = nightMode.value

    fun getCustomToolBarPresent(): Present = customToolBar.value

    fun getKeyFeedBackPresent(): Present = keyFeedback.value

    fun getLocalSkinPresent(): Present = localSkin.value

    fun getVWritePresent(): Present? = null

    fun getVSystemStylusPresent(): Present = stylus.value

    /** Destroys the panels made so far; each stays and is shown again as it is. */
    fun clearPresents() {
        for (made in listOf(keyboardSwitch, toolBox, clipboard, clipboardDetail, splitAndChoice, phrases, phraseDetail, nightMode,
            customToolBar, keyFeedback, localSkin, stylus)) {
            if (made.isInitialized()) made.value.callOnDestroy()
        }
    }
}
