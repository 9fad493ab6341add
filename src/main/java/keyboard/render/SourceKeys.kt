package keyboard.render

import animation.AnimationSource
import appcontext.AppContextHolder
import com.vivo.ai.ime.ui.R
import keyboard.SoftKey

/** The words of the keys that the skin draws no word or icon for (delete, space, English, the half/full switch). */
private val keyWords = mapOf(
    67 to R.string.hw_key_delete, 62 to R.string.hw_key_space, -12 to R.string.hw_key_english, -29 to R.string.hw_key_full_screen
)

/** A soft key with this key code, for a key view drawn in the skin of this source; a key of [keyWords] carries its word. */
fun AnimationSource.createSoftKey(code: Int): SoftKey = SoftKey(code).apply {
    keyWords[code]?.let { setLabel(AppContextHolder.instance!!.getString(it)) }
}
