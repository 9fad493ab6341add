package cpu

import java.io.File

/** The CPU time that this process has used so far, read from /proc/self/stat. */
object CpuSampler {
    @JvmField
    val instance = this

    /** Milliseconds per clock tick of /proc (the usual 100 ticks a second). */
    private const val MS_PER_TICK = 10L

    /** User, system and total CPU time in milliseconds; null where /proc can't be read. */
    fun sample(): CpuStats? = try {
        val stat = File("/proc/self/stat").readText()
        // The fields after the command name (in parentheses, which may hold spaces): utime and
        // stime are the 14th and 15th fields of the line.
        val fields = stat.substring(stat.lastIndexOf(')') + 2).split(' ')
        val user = fields[11].toLong() * MS_PER_TICK
        val system = fields[12].toLong() * MS_PER_TICK
        CpuStats(user, system, user + system)
    } catch (e: Exception) {
        null
    }
}
