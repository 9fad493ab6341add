package fixpath

import app.storage.MmkvStore
import com.vivo.ai.ime.module.api.skin.SkinSoundPaths
import com.vivo.ai.ime.module.api.skin.sound.KeySound
import java.io.File

/**
 * The key sound that the user picked on the key feedback page, kept in the key-value store, and the
 * fixed folder its sound files are read from in place of the skin's or the key switch type's.
 */
class FixPathHelper {

    enum class KvMode { get, put }

    /** The picked key sound, or null when none was saved. */
    fun getKeySound(): KeySound? = MmkvStore.getInstance().getObject(KEY_SOUND, KeySound::class.java, null)

    fun saveKeySound(sound: KeySound?) {
        MmkvStore.getInstance().putObject(KEY_SOUND, sound)
    }

    /** True when a picked key sound with a folder of its own is in force. */
    fun needFixPath(): Boolean {
        val sound = getKeySound() ?: return false
        return sound.isKeySoundSelected && !sound.initFile.isNullOrEmpty()
    }

    /**
     * The file of the given name (or path: its last part) in the picked key sound's folder. When the
     * folder lacks it, the fast-delete sound falls back to the default one and any other to the path
     * given.
     */
    fun getFixSoundPath(path: String, isFastDelete: Boolean): String {
        val folder = getKeySound()?.initFile ?: return path
        val file = File(soundRoot(), folder + "/" + SkinSoundPaths.getSoundName(path))
        if (file.exists()) {
            return file.absolutePath
        }
        return if (isFastDelete) "skin/default/normal/sound/srf_4.ogg" else path
    }

    /** Reads (get: [value] when none is saved) or saves (put) the key switch type of the sound page. */
    fun manageAxleTypeKV(mode: KvMode, value: Int): Int {
        if (mode == KvMode.put) {
            MmkvStore.getInstance().putInt(value, KEY_AXLE_TYPE)
            return value
        }
        return MmkvStore.getInstance().getInt(KEY_AXLE_TYPE, value)
    }

    companion object {
        private const val KEY_SOUND = "KV_FIX_PATH_KEY_SOUND"
        private const val KEY_AXLE_TYPE = "KV_FIX_PATH_AXLE_TYPE"

        /** The skins' key sound folder: one sub-folder per key sound, named by its file name. */
        @JvmStatic
        fun soundRoot(): File = File(SkinSoundPaths.getSkinDirPath(), "keysound")
    }
}
