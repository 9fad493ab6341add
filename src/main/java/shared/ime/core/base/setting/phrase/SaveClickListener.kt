package shared.ime.core.base.setting.phrase

import android.view.View
import com.vivo.ai.ime.setting.activity.AddAndEditPhrasesActivity
import database.PhraseDaoHelper

/**
 * The save button of the phrase editor: the typed title and content go into the edited phrase
 * (a new one is inserted, a stored one updated, both with the time of saving, marked as the user's
 * by isModify 1), then the editor closes.
 */
class SaveClickListener(private val activity: AddAndEditPhrasesActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val phrase = activity.phrase
        phrase.title = activity.mPhrasesTitleEdit.text.toString()
        phrase.content = activity.mPhrasesContentEdit.text.toString()
        phrase.time = System.currentTimeMillis()
        if (phrase.type == null) {
            phrase.type = 0
        }
        phrase.isModify = 1
        val dao = PhraseDaoHelper.getInstance(activity).daoSession.phraseDao
        if (activity.isEditMode && phrase.id != null) dao.update(phrase) else dao.insert(phrase)
        activity.finish()
    }
}
