/*
 * Reads the voice symbol mode and returns 0, 1 or 2. If no positive new-format value is stored, it
 * converts the old key once and saves the stored value under the new key.
 */
package voice

import app.storage.MmkvStore

object VoiceSymbolSetting {

    /**
     * getVoiceSymbolMode
     *
     * @return voice symbol setting mode: 0, 1 or 2
     */
    fun getVoiceSymbolMode(): Int {
        var readNewSetting = MmkvStore.instance.getInt("voiceSymbolSettingNew", -1)
        // A stored 0 also counts as unset here and goes through migration.
        if (readNewSetting <= 0) {
            // 兼容旧版本
            val readOldSetting = MmkvStore.instance.getInt("voiceSymbolSetting", -1)
            if (readOldSetting == -1) {
                readNewSetting = 4
                MmkvStore.instance.putInt(readNewSetting, "voiceSymbolSettingNew")
            } else {
                // Old values map 0 to 1, 1 to 3, and anything else to 4.
                readNewSetting = when (MmkvStore.instance.getInt("voiceSymbolSetting", -1)) {
                    0 -> 1
                    1 -> 3
                    else -> 4
                }

                // 刷新数据
                MmkvStore.instance.putInt(-1, "voiceSymbolSetting")
                // The old key was reset to -1 just before, so a later read with no positive new
                // value takes the default branch and stores 4.
                MmkvStore.instance.putInt(readNewSetting, "voiceSymbolSettingNew")
            }
        }

        // Stored values map 1 to 1 and 3 to 2, and everything else to 0. For example, an old value
        // of 1 is stored as 3 and returned as 2, while having no settings stores 4 and returns 0.
        when (readNewSetting) {
            1 -> readNewSetting =
                1
            3 -> readNewSetting =
                2
            else -> {
                readNewSetting = 0
            }
        }
        return readNewSetting
    }
}
