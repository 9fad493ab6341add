package com.vivo.ai.ime.operation.ui.adapter

import pinyin.core.loader.XunfeiJpEngine

/** An install result of the Japanese engine, handled on the main thread (a non-zero code is an error). */
class InstallResultTask(val engine: XunfeiJpEngine, val requestId: Int, val result: String?) : Runnable {
    override fun run() {
        XunfeiJpEngine.handleInstallError(requestId, result ?: "")
    }
}
