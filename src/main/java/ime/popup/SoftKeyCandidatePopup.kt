package ime.popup

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import keyboard.SoftKey

/**
 * The row of characters that a long press on a letter key offers (its upper and lower case and
 * its symbols), shown over the key. selectedIndex is the entry that a release commits, -1 while
 * none is chosen; selectIndex highlights it.
 */
class SoftKeyCandidatePopup(private val context: Context) : PreviewPopup(context) {
    private val row = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        setBackgroundColor(Color.WHITE)
    }

    /** The characters shown, in order. */
    val candidates = ArrayList<String>()

    /** The entry a release commits; -1 while none is chosen. */
    var selectedIndex = -1

    override fun getContentView(): View = row

    /** Fills the row with candidates and shows it over key, with no entry chosen. */
    fun showOver(key: SoftKey, items: List<*>) {
        candidates.clear()
        items.forEach { candidates.add(it.toString()) }
        row.removeAllViews()
        for (text in candidates) {
            row.addView(TextView(context).apply {
                this.text = text
                gravity = Gravity.CENTER
                minWidth = key.keyRect.width()
                minHeight = key.keyRect.height()
                setTextColor(Color.BLACK)
            })
        }
        selectedIndex = -1
        show(key.keyRect.left, key.keyRect.top - key.keyRect.height(), true)
    }

    /** Highlights entry index (and no other); an index outside the row highlights none. */
    fun selectIndex(index: Int) {
        for (i in 0 until row.childCount) {
            val item = row.getChildAt(i) as TextView
            item.setBackgroundColor(if (i == index) Color.LTGRAY else Color.TRANSPARENT)
        }
    }

    fun dismiss() {
        selectedIndex = -1
        hideView()
    }
}
