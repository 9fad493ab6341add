/*
 * Checks UpdateTimeHelper: the kinds the server gives a new time are due for a request, and
 * saveUpdateTime takes one out of the due list while the others stay due. It also checks that
 * GameBWListFetcher reads the black and white lists only from an answer whose code is 0.
 */
package com.vivo.ai.ime.operation.business_network.model

import app.storage.MmkvStore
import com.tencent.mmkv.MMKV
import db.GameBWListFetcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import request.RequestType

@RunWith(RobolectricTestRunner::class)
class UpdateTimeHelperTest {
    @Test
    fun changedKindsStayDueUntilTheirDataIsLoaded() {
        MmkvStore.instance = MmkvStore(MMKV.mmkvWithID("update-time-test"))
        val server = UpdateTimeInfo(hotWord = 1700, gameScene = 5)

        val due = UpdateTimeHelper.getNeedUpdateList(server)
        assertTrue(RequestType.HOT_WORD in due && RequestType.GAME_SCENE_LIST in due)
        assertFalse(RequestType.BLACK_LIST in due)

        // Only HOT_WORD is saved, so GAME_SCENE_LIST has to stay due.
        UpdateTimeHelper.saveUpdateTime(RequestType.HOT_WORD)
        val after = UpdateTimeHelper.getNeedUpdateList(server)
        assertFalse(RequestType.HOT_WORD in after)
        assertTrue(RequestType.GAME_SCENE_LIST in after)
        // The saved times are kept as one string under lexicon_update_time_info, which now holds
        // the server's hot-word time.
        assertTrue(MmkvStore.instance.mmkv.decodeString("lexicon_update_time_info", null)!!.contains("1700"))
    }

    @Test
    fun gameListsAreReadOnlyFromASuccessfulAnswer() {
        val lists = GameBWListFetcher().parse("""{"code":0,"data":{"blackList":["a.game"],"whiteList":["b.game"]}}""")!!
        assertEquals(listOf("a.game"), lists.blackList)
        assertEquals(listOf("b.game"), lists.whiteList)
        // Code 3 gives null even though a black list is present in the data.
        assertNull(GameBWListFetcher().parse("""{"code":3,"data":{"blackList":["a.game"]}}"""))
    }
}
