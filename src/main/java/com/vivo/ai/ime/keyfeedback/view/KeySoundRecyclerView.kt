package com.vivo.ai.ime.keyfeedback.view

import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.keyfeedback.adapter.KeySoundAdapter
import com.vivo.ai.ime.module.api.skin.sound.KeySound
import fixpath.FixPathHelper
import fixpath.FixPathHolder

/**
 * The key sound page of the key feedback view: the default sound and every key sound in the skins'
 * key sound folder, in one row, the saved one selected. Picking one saves it and tells the listener.
 */
class KeySoundRecyclerView(context: Context, private val listener: OnKeySoundChangedListener?) :
    FrameLayout(context) {

    interface OnKeySoundChangedListener {
        fun onKeySoundChanged(sound: KeySound)
    }

    private val recyclerView = RecyclerView(context)
    private val adapter: KeySoundAdapter

    init {
        val saved = FixPathHolder.instance.getKeySound()
        val sounds = mutableListOf<KeySound>()
        val default = KeySound()
        default.isDefaultSelected = true
        sounds.add(default)
        FixPathHelper.soundRoot().listFiles()?.filter { it.isDirectory }?.sortedBy { it.name }?.forEach {
            val sound = KeySound()
            sound.initFile = it.name
            sound.resName = it.name
            sound.isKeySoundSelected = true
            sounds.add(sound)
        }
        val selected = sounds.firstOrNull { saved != null && !saved.isDefaultSelected && it.initFile == saved.initFile }
        (selected ?: default).selected = true
        adapter = KeySoundAdapter(sounds) { sound ->
            FixPathHolder.instance.saveKeySound(sound)
            listener?.onKeySoundChanged(sound)
        }
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** The page came into view: the chosen sound is scrolled into sight. */
    fun onShown() {
        val selected = adapter.items.indexOfFirst { it.selected }
        if (selected >= 0) {
            recyclerView.scrollToPosition(selected)
        }
    }
}
