package translate

import com.vivo.ai.ime.translate.view.TranslateView

/** The translate panel's module: holds the present of the translate view that is shown. */
object TranslateModule {
    private val translatePresent = TranslatePresent()

    @JvmStatic
    fun getTranslatePresent(): TranslatePresent = translatePresent

    /** Hands a change of the target language to the translate view that is set, if any. */
    class TranslatePresent {
        var translateView: TranslateView? = null

        /** The stored language changed: the shown view reads its label again. */
        fun onLanguageChanged() {
            translateView?.loadLanguage()
        }
    }
}
