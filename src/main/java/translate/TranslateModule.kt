package translate

import android.view.ViewGroup
import com.vivo.ai.ime.module.api.editbar.EditBarApi
import com.vivo.ai.ime.translate.view.TranslateView
import ime.present.ImeController
import settings.TranslateSettings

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

        /**
         * Shows the translate bar at the top of the input view while the translate switch is on,
         * its input taking what the keyboard types (the edit bar), and takes it away when it is off.
         */
        fun refresh() {
            val imeView = ImeController.getInstance().getImeView() ?: return
            val shown = translateView
            if (TranslateSettings.instance.translateSwitch) {
                if (shown != null) return
                val view = TranslateView(imeView.context)
                view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                translateView = view
                imeView.insertView(0, view)
                view.inputEditText.requestFocus()
                EditBarApi.instance.editText = view.inputEditText
                EditBarApi.instance.isShowing = true
            } else if (shown != null) {
                translateView = null
                EditBarApi.instance.resetEditBar()
                shown.inputEditText.clearFocus()
                imeView.removeView2(shown)
            }
        }
    }
}
