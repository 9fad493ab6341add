package voice

import app.speechservice.SpeechPresentService
import app.voice.wrapper.VoiceModelWrapper
import com.xiaojinzi.component.anno.ServiceAnno
import ime.present.Present
import upgrade.ModelVersionInfo
import upgrade.UpgradeCallback
import upgrade.UpgradeType

/**
 * The voice input's side of the keyboard: its presents (the main voice panel, the temporary one and
 * the game's mini keyboard, each made once) and the binding to the speech recognition service. The
 * system's recognition service isn't on this host, so binding only records that the keyboard wants
 * it. It is the voice module's present service (SpeechServiceHolder) too.
 */
@ServiceAnno(SpeechPresentService::class, singleTon = true)
object VoiceConfigManager : SpeechPresentService {
    @JvmField
    val instance = this

    @JvmStatic
    fun getInstance(): VoiceConfigManager = this

    /** True between bindASR and unbindASR. */
    @Volatile
    var asrBound = false

    private val voiceMain = lazy { VoiceInputPresent(3) }
    private val voiceTemp = lazy { VoiceInputPresent(13) }
    private val miniGame = lazy { MiniGamePresent() }

    fun getVoiceMainInputPresent(): Present? = voiceMain.value

    fun getVoiceTempInputPresent(): Present? = voiceTemp.value

    fun getMiniGameInputPresent(): Present? = miniGame.value

    /** The installed offline model's version (read from its manifest once, then kept). */
    fun getVoiceOfflineInfo(): ModelVersionInfo = VoiceModelWrapper.getOfflineInfo()

    /** Destroys the presents made so far; each stays and is shown again as it is. */
    override fun clearPresents() {
        for (made in listOf(voiceMain, voiceTemp, miniGame)) {
            if (made.isInitialized()) made.value.callOnDestroy()
        }
    }

    /** Asks the model server for a newer offline model; no server is reached here, so it fails. */
    fun requestUpgradeOfflineVersion(from: UpgradeType.Source, callback: UpgradeCallback) {
        callback.onFailed(from, UpgradeType.Reason.NETWORK_ERROR, UpgradeType.Result.NO_PKG)
    }

    /** Drops voice model downloads that no model record owns; the models here come with the app, so there are none. */
    fun cleanIsolatedVoiceDownload() {
    }

    fun bindASR() {
        asrBound = true
    }

    /** force: the input itself finished, not only its view. */
    fun unbindASR(force: Boolean) {
        asrBound = false
    }
}
