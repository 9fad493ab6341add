package input.core.app.module.common

import input.core.app.module.emoji.face.listener.GestureCallback

/** A panel's gesture helper: the mode it works in (DEFAULT: the plain one) and the callback that it reports to. */
class GestureHelper(val mode: Int, val callback: GestureCallback) {
    companion object {
        const val DEFAULT = 0
    }
}
