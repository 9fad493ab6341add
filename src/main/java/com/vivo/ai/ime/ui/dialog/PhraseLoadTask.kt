package com.vivo.ai.ime.ui.dialog

import android.os.Handler
import android.os.Looper
import android.view.inputmethod.ExtractedText
import com.vivo.ai.ime.db.bean.Phrase
import database.PhraseDaoHelper

/**
 * The phrase guide's step for an e-mail address typed on the tap keyboard: run off the main thread
 * (PhraseLoader.getTopPhraseAsync), it reads the saved phrases and, when none holds the typed text,
 * offers the text as a new phrase by showing the guide for tap input.
 */
class PhraseLoadTask(private val extractText: ExtractedText, private val dialog: PhraseGuideDialog) : Runnable {
    override fun run() {
        val text = extractText.text?.toString() ?: return
        val phrases = PhraseDaoHelper.getInstance(dialog.context).query()
        if (phrases.any { it.content == text }) return
        Handler(Looper.getMainLooper()).post {
            PhraseGuideDialog.pendingPhrase = Phrase().apply { content = text }
            dialog.showDialog(0)
        }
    }
}
