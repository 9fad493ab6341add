/*
 * Checks LexiconLabelDao.insertOrUpdateLexiconLabel against a database built by DictDbHelper.
 * Labels are stored in list order, and labels with no children are skipped. A new list updates the
 * existing rows' order and child count by labelId. Labels left out of the list, or given zero
 * children, are deleted.
 */
package com.vivo.ai.ime.operation.db

import data.model.LexiconLabelItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LexiconLabelDaoTest {
    @Test
    fun labelsAreStoredInListOrderAndEmptyOnesSkipped() {
        // A new helper, with the DAO's database handle set to null, makes each test open its own
        // database instead of reusing an earlier one.
        DictDbHelper.instance = DictDbHelper(RuntimeEnvironment.getApplication(), null, null, 1)
        BaseDao.writableDatabase = null
        val dao = LexiconLabelDao()
        dao.insertOrUpdateLexiconLabel(
            listOf(LexiconLabelItem("a", "Poems", 2), LexiconLabelItem("b", "Empty", 0), LexiconLabelItem("c", "Games", 5))
        )
        // b has 0 children, so only a and c are stored.
        assertEquals(listOf("a" to 2, "c" to 5), dao.selectAllLexiconLabel().map { it.labelId to it.childNum })
        // A new order updates the stored rows instead of adding new ones.
        dao.insertOrUpdateLexiconLabel(listOf(LexiconLabelItem("c", "Games", 5), LexiconLabelItem("a", "Poems", 3)))
        // orderNum follows the index in the new list: c gets 0 and a gets 1.
        assertEquals(listOf("c" to 0, "a" to 1), dao.selectAllLexiconLabel().map { it.labelId to it.orderNum })
        // a's child count moves from 2 to 3 on the same row.
        assertEquals(3, dao.selectAllLexiconLabel()[1].childNum)
    }

    @Test
    fun labelsLeftOutOrEmptiedAreRemoved() {
        DictDbHelper.instance = DictDbHelper(RuntimeEnvironment.getApplication(), null, null, 1)
        BaseDao.writableDatabase = null
        val dao = LexiconLabelDao()
        dao.insertOrUpdateLexiconLabel(
            listOf(LexiconLabelItem("a", "Poems", 2), LexiconLabelItem("b", "Songs", 4), LexiconLabelItem("c", "Games", 5))
        )
        // c is missing from the list and b now has 0 children, so both are removed.
        dao.insertOrUpdateLexiconLabel(listOf(LexiconLabelItem("a", "Poems", 2), LexiconLabelItem("b", "Songs", 0)))
        assertEquals(listOf("a"), dao.selectAllLexiconLabel().map { it.labelId })
    }
}
