package cpu

/** One CPU sample of the main thread, in milliseconds: user time, system time and their sum. */
data class CpuStats(val userTime: Long, val systemTime: Long, val cpuTime: Long)
