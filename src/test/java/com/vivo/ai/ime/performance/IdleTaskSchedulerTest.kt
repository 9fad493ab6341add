package com.vivo.ai.ime.performance

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class CheckAudioTaskTest {
    @Test
    fun takenTaskRunsOnceThenTheSlotIsIdleAgain() {
        val scheduler = CheckAudioTask()
        val ran = CountDownLatch(1)
        scheduler.delayMillis = 10
        scheduler.task = { ran.countDown() }
        assertEquals(CheckAudioTask.Status.WAITING, scheduler.status)
        assertTrue(ran.await(2, TimeUnit.SECONDS))
        var waited = 0
        while (scheduler.status != CheckAudioTask.Status.IDLE && waited++ < 100) Thread.sleep(10)
        assertEquals(CheckAudioTask.Status.IDLE, scheduler.status)
    }
}
