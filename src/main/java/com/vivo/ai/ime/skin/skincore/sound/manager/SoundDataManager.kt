package com.vivo.ai.ime.skin.skincore.sound.manager

import app.tasks.SoundManager

/** The skin's key-sound data: loads the sounds that the skin names into the sound service. */
class SoundDataManager(val soundManager: SoundManager) {
    companion object {
        /** Loads every sound of the skin and its vibration type, each path once. */
        @JvmStatic
        fun loadSoundData(manager: SoundDataManager) {
            manager.soundManager.loadAllSounds()
        }

        /** The delayed load: the same load, run once the delay has passed. */
        @JvmStatic
        fun onDelayedRun(manager: SoundDataManager) {
            loadSoundData(manager)
        }
    }
}
