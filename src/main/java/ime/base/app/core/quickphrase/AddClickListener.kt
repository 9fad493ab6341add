package ime.base.app.core.quickphrase

import android.content.Intent
import android.view.View
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.quickphrase.EditPhrasesRecycleViewActivity
import com.vivo.ai.ime.setting.activity.AddAndEditPhrasesActivity

/** The toolbar's add item of the phrase list page: the editor opens for a new phrase. */
class AddClickListener(private val activity: EditPhrasesRecycleViewActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(activity, AddAndEditPhrasesActivity::class.java)
        intent.putExtra("edit_type", "add_phrases")
        intent.putExtra("typePath", "0")
        intent.putExtra("phrases_item", Phrase())
        activity.startActivity(intent)
    }
}
