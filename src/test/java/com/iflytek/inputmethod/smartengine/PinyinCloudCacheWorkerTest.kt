/*
 * Swaps the worker's thread pool for a recorder of group names and checks where each kind of task
 * goes. Cache appends and loads run serially in a group named after their type. A serial task with
 * an empty group goes to the default group, a named group is kept, and a plain execute is not
 * serial.
 */
package com.iflytek.inputmethod.smartengine

import com.iflytek.inputmethod.smart.api.delegate.IThreadPoolDelegate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PinyinCloudCacheWorkerTest {
    @Test
    fun cacheStepsQueueInTheirTypesGroupAndSerialTasksInTheDefaultGroup() {
        val groups = ArrayList<String>()
        val worker = PinyinCloudCacheWorker()
        worker.setThreadPoolDelegate(object : IThreadPoolDelegate {
            override fun execute(task: Runnable) {
                // A dash marks a task that went to the non-serial execute.
                groups.add("-")
            }

            override fun executeSerial(task: Runnable, group: String) {
                groups.add(group)
            }
        })
        // Type 2 gives group localEnginePyCloudCache-2, and the load with type 3 gives the
        // matching -3 group.
        worker.appendNewCacheData(2, 5)
        worker.loadPinyinCloudCache(3, 5)
        worker.executeSerial(1, "", false)
        worker.executeSerial(1, "rnn", false)
        worker.execute(1, false)
        assertEquals(
            listOf("localEnginePyCloudCache-2", "localEnginePyCloudCache-3", "jniSerialThreadGroup", "rnn", "-"),
            groups
        )
    }
}
