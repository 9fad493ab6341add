package translate.callback

/** Told how a translation request ended: the translated text, or the error code and trace. */
interface TranslateCallback {
    fun onSuccess(code: Int, result: String?)

    fun onFailure(code: Int, trace: String)
}
