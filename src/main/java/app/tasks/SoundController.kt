/*
 * Declares the key-sound contract and holds no state of its own. Sound names come in as a
 * concurrent map, sound paths as concurrent sorted sets, and the volume as an Int. The three
 * playDefaultSound overloads differ only in their argument: none, a key type, or a path.
 */
package app.tasks

import ime.background.AlexBean
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListSet

/** The key sounds: loading the skin's and the creations' sounds, playing them and their volume. */
interface SoundController {
    fun init()
    fun loadSoundNames(map: ConcurrentHashMap<String, String>?, forceLoad: Boolean)
    fun releaseSounds()
    fun playFastDefaultSound()
    fun playDefaultSound(keyType: Int)
    fun playDefaultSound()
    fun playDefaultSound(path: String)
    fun playSoundDelayed(soundName: String, forceLoad: Boolean, delayed: Boolean)
    fun readSoundVolume(): Int
    fun saveSoundVolume(volume: Int)
    fun stopSound()
    fun attachAlexBean(bean: AlexBean)
    fun loadAlexSound(typeId: Int)
    fun unloadAlexSound(typeId: Int)
    /**
     * Takes the paths to drop and the paths to add as two separate sets.
     */
    fun loadSoundList(unloadPaths: ConcurrentSkipListSet<String>, loadPaths: ConcurrentSkipListSet<String>)
    fun getSoundList(): ConcurrentSkipListSet<String>
    fun checkAudioState()
}
