/*
 * Checks that IdleTaskScheduler runs a task after its delay and then goes back to rest. Setting
 * task moves the status to WAITING at once, the latch shows the task ran, and the status then
 * returns to IDLE.
 */
package com.vivo.ai.ime.performance

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class IdleTaskSchedulerTest {
    @Test
    fun takenTaskRunsOnceThenTheSlotIsIdleAgain() {
        val scheduler = IdleTaskScheduler()
        val ran = CountDownLatch(1)
        scheduler.delayMillis = 10
        scheduler.task = { ran.countDown() }
        assertEquals(IdleTaskScheduler.Status.WAITING, scheduler.status)
        // Waiting on the latch means the task ran before the status checks that follow.
        assertTrue(ran.await(2, TimeUnit.SECONDS))
        var waited = 0
        // Polls for up to about a second, since the status may change only just after the task
        // returns.
        while (scheduler.status != IdleTaskScheduler.Status.IDLE && waited++ < 100) Thread.sleep(10)
        assertEquals(IdleTaskScheduler.Status.IDLE, scheduler.status)
    }
}
