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
import ime.present.Present
import ime.skin.LocalSkinCard
import stylus.ime.StylusImeService

/**
 * The panels of the tools and settings that open over the keyboard, each made once. A panel that
 * this program doesn't hold (game phrases, the cyvito, split-and-choice and writing panels) is null.
 */
object OneHandModeManager {
    @JvmField
    val instance = this

    private val keyboardSwitch by lazy { KeyboardSwitchPresent() }
    private val toolBox by lazy { ToolBoxPresent() }
    private val clipboard by lazy { ClipboardTabPanel() }
    private val clipboardDetail by lazy { ClipboardDetailPanel() }
    private val phrases by lazy { CommonPhraseTabPresent() }
    private val phraseDetail by lazy { CommonPhraseDetailPresent() }
    private val nightMode by lazy { NightModeCard() }
    private val customToolBar by lazy { CustomToolBarPresenter() }
    private val keyFeedback by lazy { KeyFeedbackPresent() }
    private val localSkin by lazy { LocalSkinCard() }
    private val stylus by lazy { StylusImeService() }

    fun getKeyboardSwitchPresent(): Present = keyboardSwitch

    fun getToolBoxPresent(): Present = toolBox

    fun getQuickPhrasesPresent(): Present? = null

    fun getCyviToPresent(): Present? = null

    fun getClipboardPresent(): Present = clipboard

    fun getQuickPhrasesNormalPresent(): Present = phrases

    fun getClipboardDetailPresent(): Present = clipboardDetail

    fun getSplitAndChoicePresent(): Present? = null

    fun getQuickPhrasesDetailPresent(): Present = phraseDetail

    fun getNightModeSettingPresent(): Present = nightMode

    fun getCustomToolBarPresent(): Present = customToolBar

    fun getKeyFeedBackPresent(): Present = keyFeedback

    fun getLocalSkinPresent(): Present = localSkin

    fun getVWritePresent(): Present? = null

    fun getVSystemStylusPresent(): Present = stylus
}
