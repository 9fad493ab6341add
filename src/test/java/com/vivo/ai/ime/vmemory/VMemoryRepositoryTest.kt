/*
 * Stores one person with three cards as JSON in a test key-value store, marks the profile as
 * imported, loads it into the repository and builds the phrase list. The expected list holds the
 * two cards whose eighth argument is true, ordered by the last argument with the larger first (7
 * before 5). Their contents have the spaces stripped, the card's own label becomes the display
 * title and the person's name becomes the source.
 */
package com.vivo.ai.ime.vmemory

import app.card.CardDetail
import app.card.CardItem
import app.storage.MmkvStore
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.vivo.ai.ime.db.bean.Person
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VMemoryRepositoryTest {
    @Test
    fun buildsPhrasesFromImportedCardsNewestFirst() {
        val cards = mutableListOf(
            CardItem("c1", 1, 0, "手机", "138 0000", "手机", 1L, true, 5L),
            CardItem("c2", 1, 1, "邮箱", "a@b.c", "邮箱", 1L, false, 9L),
            CardItem("c3", 2, 0, "地址", "北京 路", "住址", 1L, true, 7L)
        )
        val person = Person("p1", "张三", "三", "本人", mutableListOf(CardDetail(cards)))
        MmkvStore.instance = MmkvStore(MMKV.mmkvWithID("vmemory-test"))
        MmkvStore.instance.putString("k_v_memory_profile", Gson().toJson(listOf(person)))
        MmkvStore.instance.putBoolean("k_v_memory_imported", true)
        // The repository is a shared object, so its list is reset before loading.
        VMemoryRepository.personList = ArrayList()

        VMemoryRepository.loadPersonList()
        val phrases = VMemoryRepository.buildPhraseList()

        assertEquals(listOf("地址", "手机"), phrases.map { it.title })
        assertEquals(listOf("北京路", "1380000"), phrases.map { it.content })
        assertEquals("住址", phrases[0].displayTitle)
        assertEquals("张三", phrases[0].sourcePersonName)
    }
}
