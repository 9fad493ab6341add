package keyboard.render

import animation.AnimationSource
import keyboard.SoftKey

/** A soft key with this key code, for a key view drawn in the skin of this source. */
fun AnimationSource.createSoftKey(code: Int): SoftKey = SoftKey(code)
