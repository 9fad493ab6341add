/*
 * Keeps a person list decoded from JSON in MMKV, derives a phrase list from imported card entries,
 * and writes phrase times back into storage. loadPersonList must fill personList first, since
 * buildPhraseList and savePersonList both read the field and never load it themselves. Loading
 * returns the cached list while it is non-empty, reads storage only when the imported flag is set
 * and the stored string is non-empty, and falls back to an empty list when parsing fails.
 */
package com.vivo.ai.ime.vmemory

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.storage.MmkvStore
import app.util2.LogUtil2
import com.vivo.ai.ime.db.bean.Person
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.db.bean.removeSpace
import java.lang.reflect.Type

object VMemoryRepository {
    var personList: List<Person> = ArrayList()
    var personBackup:List<Person> = ArrayList()

    /**
     * The TypeToken keeps the generic List<Person> type for Gson, which erasure would otherwise
     * lose.
     */
    val personListType: Type by lazy {
        (object : TypeToken<List<Person>>() {}).type
    }

    /**
     * Counts imported entries across every card of every person; for example, persons with 2 and 1
     * imported entries give 3.
     */
    fun countCards(personList: List<Person>): Int {
        return personList.sumOf { person ->
            person.cardDetails.sumOf { cardResult ->
                cardResult.others.count { it.imported}
            }
        }
    }

    fun loadPersonList(): List<Person> {
        // Only a non-empty cache skips storage, so an empty result is re-read on every call.
        if (personList.isNotEmpty()) {
            return personList
        }
        val personListStr = MmkvStore.instance.kv.getString("k_v_memory_profile",
            null)
        val isImported = MmkvStore.instance.kv.getBoolean("k_v_memory_imported", false)
        LogUtil2.logInfo(
            "VMemoryRepository",
            "enterTab isImported:$isImported personListStr length:${personListStr?.length}"
        )
        // Returns the current list unchanged when nothing has been imported.
        if (!isImported || personListStr.isNullOrEmpty()) {
            return personList
        }
        try {
            val gson = Gson()
            personList = gson.fromJson<List<Person>>(personListStr, personListType)
        } catch (e: Exception) {
            LogUtil2.logError("VMemoryRepository", "enterTab parse json error: ${e.message}")
            personList = ArrayList<Person>()
        }
        return personList
    }

    fun buildPhraseList(): List<Phrase> {
        val phraseList = arrayListOf<Phrase>()
        for (person in personList) {
            for (cardDetail in person.cardDetails) {
                for (card in cardDetail.others) {
                    val title = card.key
                    val content = card.value.removeSpace()
                    // Entries that are not imported, or whose content is empty after removeSpace,
                    // give no phrase.
                    if (card.imported && content.isNotEmpty() ) {
                        val phrase = Phrase()
                        phrase.title = title
                        phrase.cardID = card.cardId
                        phrase.content = content
                        phrase.sourcePersonName = person.name
                        phrase.phraseKey = title
                        phrase.time = card.sortedTime
                        phrase.personID = person.id
                        phrase.cardIndex = card.index
                        phrase.cardType = card.type
                        phrase.displayTitle = card.displayTitle
                        LogUtil2.logInfo(
                            "VMemoryRepository",
                            "loadPhraseList title:${phrase.title} time:${phrase.time} personID:${phrase.personID} cardID:${phrase.cardID} cardType:${phrase.cardType} cardIndex:${phrase.cardIndex}"
                        )
                        phraseList.add(phrase)
                    }
                }
            }
        }
        LogUtil2.logInfo("VMemoryRepository", "generatePhraseList size:${phraseList.size}")
        // Newest first, and since the sort is stable, equal times keep their person and card
        // order.
        return phraseList.sortedByDescending { it.time }
    }

    fun savePersonList(phraseList: List<Phrase>) {
        // associateBy keeps the last person when two share an id.
        val map = personList.associateBy { it.id }
        for (phrase in phraseList) {
            // Phrases with no personID, or whose person is not in the list, are skipped.
            val personID = phrase.personID ?: continue
            val person = map[personID] ?: continue
            for (card in person.cardDetails) {
                for (content in card.others) {
                    // Matches by cardId within the phrase's own person, and every entry with that
                    // id is updated.
                    if (content.cardId == phrase.cardID) {
                        LogUtil2.logInfo(
                            "VMemoryRepository",
                            "savePersonListSorted id:" + phrase.cardID + " time:" + phrase.time
                        )
                        // A matched phrase must carry a time, because the !! throws otherwise.
                        content.sortedTime = phrase.time!!
                    }
                }
            }
        }
        val gson = Gson()
        // The whole personList is serialised, including people no phrase touched, and it replaces
        // the stored profile without changing the imported flag.
        val personListStr = gson.toJson(personList)
        MmkvStore.instance.putString("k_v_memory_profile", personListStr)
    }



}
