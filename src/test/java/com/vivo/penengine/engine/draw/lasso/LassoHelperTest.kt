/*
 * Checks that collectLongs copies the ids passed to update into the caller's array, in order, and
 * counts the latch down so a thread waiting on it can go on.
 */
package com.vivo.penengine.engine.draw.lasso

import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class LassoHelperTest {
    @Test
    fun selectedStrokesReachTheWaitingThread() {
        val helper = LassoHelper(null)
        LassoHelper.update(helper, listOf(3L, 5L))
        val ids = LongArray(2)
        val latch = CountDownLatch(1)
        LassoHelper.collectLongs(helper, ids, latch)
        assertArrayEquals(longArrayOf(3L, 5L), ids)
        assertEquals(0L, latch.count)
    }
}
