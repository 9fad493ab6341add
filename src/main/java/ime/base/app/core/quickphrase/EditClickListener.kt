package ime.base.app.core.quickphrase

import android.view.View
import com.vivo.ai.ime.quickphrase.EditPhrasesRecycleViewActivity

/** The toolbar's edit item of the phrase list page: edit mode. */
class EditClickListener(private val activity: EditPhrasesRecycleViewActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.enterEditMode()
    }
}
