/*
 * Checks that the handwriting engine counts its holders. Two engineHwSetConfig calls give two
 * holders, so the first engineHwRelease leaves the engine answering and only the second shuts it
 * down, after which engineHwGetCount returns 0.
 */
package com.vivo.ai.ime.engine.model

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HandWriteNativeProxyTest {
    @Test
    fun theEngineIsReleasedOnlyByItsLastHolder() {
        HandWriteNativeProxy.engineHwSetConfig(IntArray(0), "")
        HandWriteNativeProxy.engineHwSetConfig(IntArray(0), "")
        // One stroke of two points, then the end of the writing.
        assertEquals(1, HandWriteNativeProxy.engineHwFind(intArrayOf(1, 1, 2, 2, -1, 0, -1, -1)))
        HandWriteNativeProxy.engineHwRelease()
        // Still one result after the first release, so the engine was kept for the remaining
        // holder.
        assertEquals(1, HandWriteNativeProxy.engineHwGetCount(0))
        HandWriteNativeProxy.engineHwRelease()
        assertEquals(0, HandWriteNativeProxy.engineHwGetCount(0))
    }
}
