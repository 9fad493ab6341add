package ime.shared.core.common.feature.clipboard

import com.vivo.ai.ime.clipboard.ClipboardItem

/**
 * Takes each item that loading reads, newest first, into the model: every item into the full
 * list, and into the category tab (1 to 4) that its named-entity result gives.
 */
class LoadCallback(private val model: ClipboardModel) {

    fun onItemLoaded(item: ClipboardItem) {
        model.allItems.add(item)
        when (item.ner.toIntOrNull()) {
            1 -> model.firstTabItems.add(item)
            2 -> model.secondTabItems.add(item)
            3 -> model.thirdTabItems.add(item)
            4 -> model.fourthTabItems.add(item)
        }
    }
}
