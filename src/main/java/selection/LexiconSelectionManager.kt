package selection

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.torviria.widget.sideslip.SlipRecyclerView

/**
 * Selection of rows in a lexicon list: a change (the row positions and whether they are now
 * selected) goes through the handler to its listener on the main thread.
 */
class LexiconSelectionManager(val context: Context?) {

    interface SelectionListener {
        fun onSelectionChanged(dataList: ArrayList<*>?, isSelected: Boolean)
    }

    class SelectionHandler : Handler(Looper.getMainLooper()) {
        var listener: SelectionListener? = null

        override fun handleMessage(msg: Message) {
            listener?.onSelectionChanged(msg.obj as ArrayList<*>?, msg.arg1 == 1)
        }
    }

    val handler = SelectionHandler()

    /** What the list view reports selection changes to. */
    val selectionListener = object : SelectionListener {
        override fun onSelectionChanged(dataList: ArrayList<*>?, isSelected: Boolean) {
            select(dataList, isSelected)
        }
    }

    var recyclerView: SlipRecyclerView? = null

    fun attach(view: SlipRecyclerView?) {
        recyclerView = view
    }

    fun select(positions: ArrayList<*>?, selected: Boolean) {
        handler.obtainMessage(0, if (selected) 1 else 0, 0, positions).sendToTarget()
    }
}
