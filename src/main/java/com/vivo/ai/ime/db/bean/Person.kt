/*
 * Person groups card details under an id, names and relation, and can be serialized. deepCopy
 * builds new lists and new CardDetail and CardItem objects, so edits to a copy's lists leave the
 * original's lists untouched. importedItemCount tallies the items flagged imported.
 */
package com.vivo.ai.ime.db.bean

import app.card.CardDetail
import app.card.CardItem
import java.io.Serializable

data class Person(
    var id: String = "",
    var name: String = "",
    var firstName: String = "",
    var relation: String = "",
    var cardDetails: MutableList<CardDetail> = mutableListOf(),
) : Serializable {
    fun deepCopy(): Person {
        return Person(id, name, firstName,
            relation, cardDetails.map {
                CardDetail(others = it.others.map {
                    CardItem(id = it.cardId, type = it.type, index = it.index, key = it.key,
                        value = it.value, displayTitle = it.displayTitle, importedTime = it.importedTime,
                        imported = it.imported, sortedTime = it.sortedTime
                    )
                }.toMutableList())
            }.toMutableList())
    }

    /**
     * Flattens every detail's others list and counts the items with imported set; a person with no
     * details gives 0.
     */
    val importedItemCount: Int
        get() = cardDetails.flatMap { it.others }
            .filter { it.imported }
            .size

    override fun toString(): String {
        return "Person(id='$id', name='$name', firstName='$firstName', relation='$relation', cardDetails=$cardDetails)"
    }
}
