package ime.present

import com.vivo.ai.ime.engine.bean.WordInfo

/** The bar above the keyboard that shows candidates and the smart-input suggestion. */
interface TopBar {
    fun showSmartInput(msmId: String?, wordInfo: String, alignInfo: String, sms: Boolean, source: Int)

    fun stopSmartInput()

    fun showCandidates(
        csList: ArrayList<WordInfo>?,
        enableFullView: Boolean,
        firstHighLigh: Boolean,
        scrolltoEnd: Boolean,
        isQueryMore: Boolean,
    )

    fun reset()

    /** Folds the bar away, as a touch outside a floating keyboard does. */
    fun hide()
}
