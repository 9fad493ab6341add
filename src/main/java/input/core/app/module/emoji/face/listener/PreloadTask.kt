package input.core.app.module.emoji.face.listener

import input.core.app.module.emoji.face.data.EmojiFaceProvider
import input.core.app.module.emoji.face.data.MemeFaceProvider

/** Loads the emoji and meme groups ahead of time (under talkback only the basic faces are shown at first). */
object PreloadTask : Runnable {
    override fun run() {
        for (provider in listOf(EmojiFaceProvider.getInstance(), MemeFaceProvider.getInstance())) {
            if (provider.groups.isEmpty()) provider.reload()
        }
    }
}
