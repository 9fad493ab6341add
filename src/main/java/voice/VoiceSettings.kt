package voice

import app.storage.MmkvStore

/**
 * The voice input's settings and model state: the switches of the voice settings (contacts,
 * offline voice, network use) and the recognition language, kept in MMKV, and whether an offline
 * model is installed and loaded.
 */
object VoiceSettings {
    private const val KEY_CONTACTS = "voice_contacts_switch"
    private const val KEY_STATE = "voice_setting_state_"
    private const val KEY_LANGUAGE = "voice_language_index"

    /** State 1 of the voice settings: the offline voice switch; state 2: network use allowed. */
    private const val STATE_OFFLINE = 1
    private const val STATE_NETWORK = 2

    /** True once an offline model has been loaded. */
    @JvmStatic
    var ready = false

    private var modelInstalled = false

    private val store: MmkvStore
        get() = MmkvStore.instance

    /** Records whether an offline model is installed (its manifest could be read). */
    @JvmStatic
    fun setModelInstalled(installed: Boolean) {
        modelInstalled = installed
    }

    @JvmStatic
    fun syncSwitch(on: Boolean) = setContactsEnabled(on)

    @JvmStatic
    fun setContactsEnabled(on: Boolean) = store.putBoolean(KEY_CONTACTS, on)

    @JvmStatic
    fun updateState(state: Int, on: Boolean) = store.putBoolean(KEY_STATE + state, on)

    @JvmStatic
    fun isOfflineSwitchOn(): Boolean = store.mmkv.getBoolean(KEY_STATE + STATE_OFFLINE, false)

    @JvmStatic
    fun isNetworkAllowed(): Boolean = store.mmkv.getBoolean(KEY_STATE + STATE_NETWORK, true)

    /** Offline voice can run only with an installed model. */
    @JvmStatic
    fun isOfflineVoiceEnabled(): Boolean = modelInstalled

    /** The settings' more entry shows while voice input can run: online, or offline with a model. */
    @JvmStatic
    fun isAvailable(): Boolean = isNetworkAllowed() || (isOfflineSwitchOn() && ready)

    @JvmStatic
    fun getLanguageIndex(): Int = store.getInt(KEY_LANGUAGE, 0)

    @JvmStatic
    fun selectedLanguageIndex(): Int = getLanguageIndex()
}
