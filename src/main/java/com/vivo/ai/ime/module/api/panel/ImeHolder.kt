package com.vivo.ai.ime.module.api.panel

import ime.present.ImeController

/** The keyboard's controller, under each name that its callers read it by; fetched on first use. */
object ImeHolder {
    @JvmField
    val instance: ImeController = ImeController.get()

    @JvmField
    val controller: ImeController = instance

    @JvmField
    val imeService: ImeController = instance

    @JvmField
    val provider: ImeController = instance

    @JvmField
    val service: ImeController = instance

    @JvmField
    val imeController: ImeController = instance
}
