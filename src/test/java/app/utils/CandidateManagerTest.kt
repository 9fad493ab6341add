/*
 * Records a committed word in the shared candidate manager and then deletes on screen twice. The
 * first delete records the word as partly deleted and the second as all deleted, after which the
 * input context no longer ends with its first character.
 */
package app.utils

import com.vivo.ai.ime.engine.bean.WordInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CandidateManagerTest {
    @Test
    fun deletingACommittedWordHandsItBackAllDeleted() {
        val manager = CandidateManager.getInstance()
        manager.recordCommit(WordInfo().also { it.word = "你好"; it.queryCode = "nihao" }, true)
        assertTrue(manager.getInputContext().endsWith("你好"))

        // One on-screen delete removes only part of the two-character word, so it is recorded as
        // not all deleted.
        manager.recordOperation(OperationSource.DELETE_ON_SCREEN, null)
        assertEquals("你好", manager.deletedWords.last().word)
        assertFalse(manager.deletedWords.last().isAllDeleted)

        manager.recordOperation(OperationSource.DELETE_ON_SCREEN, null)
        assertTrue(manager.deletedWords.last().isAllDeleted)
        assertFalse(manager.getInputContext().endsWith("你"))
    }
}
