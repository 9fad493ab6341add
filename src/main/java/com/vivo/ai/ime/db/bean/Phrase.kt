package com.vivo.ai.ime.db.bean

/**
 * One common phrase, a row of tb_phrase (see PhraseDao for the columns). The card and person
 * fields and the selection flag are not stored: they tie a memory phrase to its card while shown.
 */
class Phrase(
    var id: Long? = null,
    var title: String? = null,
    var content: String? = null,
    var buildInContent: String? = null,
    var time: Long? = null,
    var isBuiltIn: Int? = null,
    var isModify: Int? = null,
    var type: Int? = null,
    var phraseId: Int? = null,
    var packageName: String? = null
) : java.io.Serializable {
    var cardID: String? = null
    var personID: String? = null
    var cardType: Int? = null
    var cardIndex: Int? = null
    var isSelected: Boolean = false
    var phraseKey: String? = null
    var sourcePersonName: String? = null
    var displayTitle: String? = null

    constructor(phrase: Phrase) : this(
        phrase.id, phrase.title, phrase.content, phrase.buildInContent, phrase.time,
        phrase.isBuiltIn, phrase.isModify, phrase.type, phrase.phraseId, phrase.packageName
    ) {
        cardID = phrase.cardID
        personID = phrase.personID
        cardType = phrase.cardType
        cardIndex = phrase.cardIndex
        isSelected = phrase.isSelected
        phraseKey = phrase.phraseKey
        sourcePersonName = phrase.sourcePersonName
        displayTitle = phrase.displayTitle
    }

    override fun toString(): String =
        "Phrase(id=$id, title=$title, content=$content, time=$time, isBuiltIn=$isBuiltIn, type=$type)"
}
