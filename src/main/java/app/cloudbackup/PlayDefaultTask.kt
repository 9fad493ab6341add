package app.cloudbackup

import android.content.Context
import com.bbk.cloud.backupsdk.commondatabean.data.AttachmentInfo
import com.vivo.ai.ime.setting.SettingCache
import java.io.File

/**
 * The state of a cloud backup and restore: the attachments handed to the backup, the config entry
 * of each attachment (written to attachment_config_info.json), values kept across a restore, and
 * the settings steps around it.
 */
class PlayDefaultTask private constructor() {
    val attachmentList = ArrayList<AttachmentInfo>()

    val dragSelectConfig = AttachmentConfig()

    /** Values read before a restore replaces the stores, put back after it. */
    val valueCache = HashMap<String, Any?>()

    val settingsHelper = SettingsHelper()

    /** The config entry of each attachment, by attachment name, in the order registered. */
    class AttachmentConfig {
        val items = LinkedHashMap<String, ExternalPresent>()

        fun register(name: String, present: ExternalPresent) {
            items[name] = present
        }
    }

    /** Saves the cached settings before a restore and reloads them from the restored store after it. */
    class SettingsHelper {
        fun onPreRestore() {
            SettingCache.flushToStore()
        }

        fun onPostRestore(remotePackage: String, packageSelf: String) {
        }

        fun updateSettings() {
            SettingCache.reloadSettings()
        }

        fun saveSettings() {
            SettingCache.flushToStore()
        }

        /** Settings of an older version are brought to this version's keys by a reload. */
        fun onMigrateSettings(versionSelf: Int, versionRemote: Int) {
            if (versionRemote < versionSelf) {
                SettingCache.reloadSettings()
            }
        }
    }

    companion object {
        @JvmStatic
        val instance: PlayDefaultTask by lazy { PlayDefaultTask() }

        /** The cache whose age decides whether a backed-up cache replaces the local one. */
        @JvmStatic
        fun getCacheFile(context: Context): File = context.cacheDir
    }
}
