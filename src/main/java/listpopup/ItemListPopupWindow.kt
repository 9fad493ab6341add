/*
 * Wraps a modal ListPopupWindow that shows items as single-choice rows. The items and the checked
 * index are only stored until show, which builds the adapter and marks the checked row. A row
 * click records its position, calls the caller's listener and closes the popup.
 */
package listpopup

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import android.widget.ListView

/**
 * A list popup under an anchor view: one line per item, with the checked item marked. The style
 * fields choose the look; the list shows the items' titles.
 */
class ItemListPopupWindow(private val context: Context?) {
    /**
     * A null context throws here.
     */
    private val window = ListPopupWindow(context!!)
    private var items: List<PopupItem> = emptyList()
    private var checkedIndex = -1

    var popupStyle = 0
    var arrowVisible = true
    var dimEnabled = true
    var listMode = 0

    fun setItems(items: List<PopupItem>) {
        this.items = items
    }

    fun setAnchorView(anchor: View?) {
        window.anchorView = anchor
    }

    fun setHorizontalOffset(offset: Int) {
        window.horizontalOffset = offset
    }

    fun setCheckedIndex(index: Int) {
        checkedIndex = index
    }

    fun setOnItemClickListener(listener: AdapterView.OnItemClickListener?) {
        window.setOnItemClickListener { parent, view, position, id ->
            checkedIndex = position
            listener?.onItemClick(parent, view, position, id)
            window.dismiss()
        }
    }

    fun show() {
        // Each row's text is the item's toString, which is its title or empty.
        window.setAdapter(ArrayAdapter(context!!, android.R.layout.simple_list_item_single_choice, items))
        window.isModal = true
        window.show()
        // The list view exists only once the popup is shown. An index outside items, such as -1,
        // checks no row.
        window.listView?.let {
            it.choiceMode = ListView.CHOICE_MODE_SINGLE
            if (checkedIndex in items.indices) it.setItemChecked(checkedIndex, true)
        }
    }

    fun dismiss() {
        window.dismiss()
    }

    fun isShowing(): Boolean = window.isShowing
}
