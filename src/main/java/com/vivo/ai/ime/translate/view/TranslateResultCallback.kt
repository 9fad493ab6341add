package com.vivo.ai.ime.translate.view

import translate.callback.TranslateCallback

/**
 * The answer to one translation request: the result becomes the text to commit, unless the input
 * changed meanwhile; either way the loading ends.
 */
class TranslateResultCallback(private val translateView: TranslateView, private val requestStr: String) : TranslateCallback {
    override fun onSuccess(code: Int, result: String?) {
        translateView.post {
            if (translateView.mTranslateInputView.text.toString() == requestStr) {
                translateView.translatedText = result ?: ""
            }
            translateView.setProgressBar(false)
        }
    }

    override fun onFailure(code: Int, trace: String) {
        translateView.post { translateView.setProgressBar(false) }
    }
}
