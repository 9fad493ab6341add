package handwriting

import app.handwrite.present.FullHwPresenter
import app.handwrite.present.HalfHwInputPresent
import ime.present.Present

/** The handwriting keyboards, each made once: full screen and half screen. */
object HwInputHolder {
    @JvmField
    val instance = this

    private val fullHw by lazy { FullHwPresenter() }
    private val halfHw by lazy { HalfHwInputPresent() }

    fun getFullHwInputPresent(): Present = fullHw

    fun getHalfHwInputPresent(): Present = halfHw
}
