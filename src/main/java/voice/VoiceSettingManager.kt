package voice

/**
 * The voice settings as the quick setting panel reads them: whether offline voice can run, and
 * whether its row shows the red tip (an offline model still to be installed).
 */
object VoiceSettingManager {
    @JvmStatic
    fun isOfflineVoiceEnabled(): Boolean = VoiceSettings.isOfflineVoiceEnabled()

    @JvmStatic
    fun hasOfflineVoiceTips(): Boolean = !VoiceSettings.isOfflineVoiceEnabled()
}
