package editor

import android.content.Context
import android.content.Intent
import appcontext.AppContextHolder
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.setting.activity.AddAndEditPhrasesActivity

/** Opens the phrase editor: to add a phrase, or to edit the one given. */
class PhraseEditorLauncher(private val context: Context) {
    /** mode: the tab the phrase belongs to (0 the user's phrases); edit: change an existing phrase. */
    fun show(mode: Int, phrase: Phrase?, edit: Boolean) {
        val intent = Intent(context, AddAndEditPhrasesActivity::class.java)
        intent.putExtra("edit_type", if (edit) "edit_phrases" else "add_phrases")
        intent.putExtra("typePath", mode.toString())
        // The editor reads a phrase in either mode: an empty one when adding.
        intent.putExtra("phrases_item", phrase ?: Phrase())
        // The keyboard's context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    companion object {
        val instance: PhraseEditorLauncher
            get() = PhraseEditorLauncher(AppContextHolder.getAppContext())
    }
}
