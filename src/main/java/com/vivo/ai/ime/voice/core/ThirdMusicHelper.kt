/*
 * Holds a music-pause flag and a lazily created AudioManager fetched from the module application
 * on first use.
 */
package com.vivo.ai.ime.voice.core

import android.content.Context
import android.media.AudioManager

import com.vivo.ai.ime.voice.ModuleApp

class ThirdMusicHelper {
    var shouldPauseMusic = false
    val audioManager: Lazy<AudioManager> = lazy {
        ModuleApp.getApp()
            .getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
}
