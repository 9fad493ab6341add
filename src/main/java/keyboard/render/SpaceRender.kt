package keyboard.render

import keyboard.SoftKey

/** The render of the space key: the space bar's image, or its label where the skin gives none. */
class SpaceRender(keycode: Int, softKey: SoftKey) : SoftKeyBase(keycode, softKey)
