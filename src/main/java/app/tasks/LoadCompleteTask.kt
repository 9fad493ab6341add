package app.tasks

import android.media.SoundPool

/**
 * Plays a sound that playOrLoadSound had to load first, once the pool reports that this sound
 * (and not another one) loaded without error.
 */
class LoadCompleteTask(
    private val manager: SoundManager,
    private val soundId: Int,
    private val path: String,
    private val volume: Float
) : SoundPool.OnLoadCompleteListener {
    override fun onLoadComplete(soundPool: SoundPool?, sampleId: Int, status: Int) {
        if (sampleId == soundId && status == 0) {
            manager.playLoadedSound(path, volume)
        }
    }
}
