package ime.shared.core.common.feature.clipboard

import android.graphics.drawable.AnimatedVectorDrawable
import com.vivo.ai.ime.clipboard.ClipboardItem

/**
 * The clipboard pages' data: every stored item, the items of the four category tabs, and the
 * items selected in manage mode. Category 0 (and any other value) means all items.
 */
class ClipboardModel {

    enum class SelectAction { SELECT, CANCEL_SELECT }

    /** Told when loading has filled the lists. */
    fun interface LoadListener {
        fun onLoaded()
    }

    /** Told when the selection changes. */
    fun interface SelectionListener {
        fun onSelectionChanged()
    }

    val allItems: MutableList<ClipboardItem> = ArrayList()
    val firstTabItems: MutableList<ClipboardItem> = ArrayList()
    val secondTabItems: MutableList<ClipboardItem> = ArrayList()
    val thirdTabItems: MutableList<ClipboardItem> = ArrayList()
    val fourthTabItems: MutableList<ClipboardItem> = ArrayList()
    val selectedItems: MutableList<ClipboardItem> = ArrayList()
    var selectedCount = 0
    var loadListener: LoadListener? = null
    var selectionListener: SelectionListener? = null

    /** The items of a category: 1 to 4 are the tabs, anything else all items. */
    fun getItems(category: Int): List<ClipboardItem> = when (category) {
        1 -> firstTabItems
        2 -> secondTabItems
        3 -> thirdTabItems
        4 -> fourthTabItems
        else -> allItems
    }

    fun itemsOf(category: Int): List<ClipboardItem> = getItems(category)

    fun countOf(category: Int): Int = getItems(category).size

    /** The items that manage mode can select: the unlocked ones. */
    val manageableCount: Int get() = allItems.count { !it.isLock }

    fun hasSelection(): Boolean = manageableCount > 0

    val isAllSelected: Boolean get() = manageableCount > 0 && selectedCount >= manageableCount

    fun onSelectChanged(action: SelectAction, item: ClipboardItem) {
        if (action == SelectAction.SELECT) {
            if (!selectedItems.contains(item)) selectedItems.add(item)
        } else {
            selectedItems.remove(item)
        }
        selectedCount = selectedItems.size
        selectionListener?.onSelectionChanged()
    }

    companion object {
        /** Whether the pages show their check boxes (manage mode). */
        @JvmStatic
        var isEditMode = false

        /** The empty page's picture, shared by every placeholder row. */
        @JvmStatic
        var emptyDrawable: AnimatedVectorDrawable? = null
    }
}
