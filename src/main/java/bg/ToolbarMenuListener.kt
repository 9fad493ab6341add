package bg

import android.content.Intent
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.quickphrase.MyPhrasesActivity
import com.vivo.ai.ime.setting.activity.AddAndEditPhrasesActivity

/**
 * The menu items of a page's toolbar, by kind: 15 is the my-phrases page, whose items are add
 * (3874: the editor opens for a new phrase) and edit (3857: edit mode).
 */
class ToolbarMenuListener(private val kind: Int, private val target: Any) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (kind) {
            15 -> {
                val activity = target as MyPhrasesActivity
                when (item.itemId) {
                    3874 -> {
                        val intent = Intent(activity, AddAndEditPhrasesActivity::class.java)
                        intent.putExtra("edit_type", "add_phrases")
                        intent.putExtra("typePath", "0")
                        intent.putExtra("phrases_item", Phrase())
                        activity.startActivity(intent)
                    }
                    3857 -> activity.enterEditMode()
                    else -> return false
                }
                return true
            }
        }
        return false
    }
}
