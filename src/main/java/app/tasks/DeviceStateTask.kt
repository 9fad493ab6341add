package app.tasks

/**
 * The sound manager's follow-ups to a change on the device: kind 0 reads again whether music is
 * playing (after the playback changes settle), kind 1 loads the named sounds once the volume is
 * turned up (loadSoundNames keeps only the names while the volume is 0).
 */
class DeviceStateTask(private val manager: SoundManager, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> manager.audioManager?.let { manager.musicActiveFlag.update(it.isMusicActive) }
            else -> manager.loadAllSounds()
        }
    }
}
