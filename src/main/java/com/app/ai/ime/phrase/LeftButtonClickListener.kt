package com.app.ai.ime.phrase

import android.view.View
import com.vivo.ai.ime.quickphrase.EditPhrasesListActivity

/** The cancel button of the phrase list page: the page closes, its changes dropped. */
class LeftButtonClickListener(private val activity: EditPhrasesListActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
