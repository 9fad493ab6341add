/*
 * Samples this process's CPU usage and expects a result whose total equals user time plus system
 * time.
 */
package cpu

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

class CpuSamplerTest {
    @Test
    fun sampleReadsThisProcessCpuTime() {
        val stats = CpuSampler.instance.sample()
        assertNotNull(stats)
        assertEquals(stats!!.userTime + stats.systemTime, stats.cpuTime)
    }
}
