/*
 * Checks that a task given to TaskExecutor together with a name runs on a thread carrying that
 * name.
 */
package executor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class TaskExecutorTest {
    @Test
    fun namedTaskRunsOnAThreadOfThatName() {
        val latch = CountDownLatch(1)
        var name = ""
        TaskExecutor.execute(Runnable {
            name = Thread.currentThread().name
            latch.countDown()
        }, "load_tools")
        // Awaiting the latch also makes the task thread's write to name visible here before it is
        // compared.
        assertTrue(latch.await(5, TimeUnit.SECONDS))
        assertEquals("load_tools", name)
    }
}
