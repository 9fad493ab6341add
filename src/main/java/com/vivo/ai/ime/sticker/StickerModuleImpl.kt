package com.vivo.ai.ime.sticker

import app.lorlalio.RtpPresenter
import app.picture.InputSessionCallback
import app.picture.PictureService
import com.xiaojinzi.component.anno.ServiceAnno

/**
 * The sticker module's picture service: the real-time picture bar's presenter, made on first
 * request and shared by every caller (selection updates, the tool box, the night-mode card and the
 * stylus keyboard reach it through PictureServiceHolder).
 */
@ServiceAnno(value = [PictureService::class], singleTon = true)
class StickerModuleImpl : PictureService {
    private var lorlaLioPresent: RtpPresenter? = null

    override fun getLorlaLioPresent(): InputSessionCallback {
        if (lorlaLioPresent == null) {
            lorlaLioPresent = RtpPresenter()
        }
        return lorlaLioPresent!!
    }

    /** Nothing in the program asks for an automatic send through this service. */
    override fun startAutoSend(keyword: String) {
    }

    /** Nothing in the program asks for this data to be set up. */
    override fun initResNetData() {
    }
}
