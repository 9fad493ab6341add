/*
 * Checks AIMemeWhiteListManager. With no white list nothing matches; after updateWhiteList, the
 * first candidate in list order that is on the list wins, so 哈哈 is picked over 晚安. The match is
 * recorded in getMatchStatus, and the list is saved to MMKV under its key.
 */
package com.vivo.ai.ime.operation.business_local.meme

import app.storage.MmkvStore
import com.tencent.mmkv.MMKV
import com.vivo.ai.ime.engine.bean.WordInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AIMemeWhiteListManagerTest {
    @Test
    fun firstWhiteListedCandidateMatches() {
        // A separate MMKV instance keeps this test's stored list apart from other tests.
        MmkvStore.instance = MmkvStore(MMKV.mmkvWithID("meme-test"))
        val manager = AIMemeWhiteListManager()
        val words = listOf(WordInfo("你好"), WordInfo("哈哈"), WordInfo("晚安"))
        // With no white list set, nothing can match, so null is returned.
        assertNull(manager.matchWhiteListSync(words, null, true))
        manager.updateWhiteList(setOf("晚安", "哈哈"))
        assertEquals("哈哈", manager.matchWhiteListSync(words, "t1", false))
        assertEquals("哈哈", manager.getMatchStatus().result)
        assertEquals(setOf("晚安", "哈哈"), MmkvStore.instance.kv.getStringSet("KEY_AI_STICKER_RECOMMEND_WHITE_LIST", null))
    }
}
