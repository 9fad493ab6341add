package com.vivo.ai.ime.ais.core

import android.os.Handler

/**
 * The answer side of a silent update through the AI service: the handler its steps run on and the
 * update's name. A finished transfer leaves the archive at [getMZipFile], and [onTransferEnd]
 * unpacks it into [getMTargetPath] and applies it, telling whether that worked.
 */
abstract class AISResponse(val handler: Handler, val tName: String) {
    abstract fun getMTargetPath(): String

    abstract fun getMZipFile(): String

    abstract fun onTransferEnd(): Boolean
}
