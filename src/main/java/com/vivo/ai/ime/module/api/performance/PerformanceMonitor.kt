package com.vivo.ai.ime.module.api.performance

import android.app.ActivityManager
import android.app.Application
import android.os.Handler
import android.os.HandlerThread
import app.util2.LogUtil2
import java.io.File

/**
 * Memory figures of the device for the performance reports (/proc/meminfo, in kB), and the
 * listeners that follow the keyboard's lifecycle.
 */
class PerformanceMonitor {
    /** Follows the keyboard's lifecycle. */
    interface PerformanceListener {
        fun onCreate()
        fun onResume()
        fun onPause()
        fun onDestroy()
    }

    companion object {
        @JvmField
        val instance = PerformanceMonitor()

        /** Set while the device moves data to a new phone, when heavy work waits. */
        @Volatile
        @JvmField
        var easyTransferActive = false

        @JvmStatic
        fun get(): PerformanceMonitor = instance

        /** Available memory in kB. */
        @JvmStatic
        fun getFreeMemory(): Long = instance.readMemInfo().second.toLong()

        @JvmStatic
        fun freeMemory(): Long = getFreeMemory()
    }

    var app: Application? = null

    /** Logs each lifecycle step. */
    val defaultMonitor: PerformanceListener = object : PerformanceListener {
        override fun onCreate() = LogUtil2.logInfo("PerformanceMonitor", "onCreate")
        override fun onResume() = LogUtil2.logInfo("PerformanceMonitor", "onResume")
        override fun onPause() = LogUtil2.logInfo("PerformanceMonitor", "onPause")
        override fun onDestroy() = LogUtil2.logInfo("PerformanceMonitor", "onDestroy")
    }

    val monitors = ArrayList<PerformanceListener>()
    val observers = ArrayList<PerformanceListener>()

    /** The background handler that memory reports are posted on. */
    val reporter: Handler? by lazy { Handler(HandlerThread("MemoryMonitor").apply { start() }.looper) }

    fun post(task: Runnable) {
        reporter?.post(task)
    }

    /** A low-RAM device checks free memory against the lower threshold. */
    fun isLowMode(): Boolean = app?.getSystemService(ActivityManager::class.java)?.isLowRamDevice == true

    /** Total memory in bytes. */
    fun totalMemory(): Long {
        val info = ActivityManager.MemoryInfo()
        app?.getSystemService(ActivityManager::class.java)?.getMemoryInfo(info) ?: return readMemInfo().first * 1024L
        return info.totalMem
    }

    /** (MemTotal, MemAvailable) in kB; 0 for a value that cannot be read. */
    fun readMemInfo(): Pair<Int, Int> {
        var total = 0
        var free = 0
        try {
            File("/proc/meminfo").forEachLine { line ->
                val value = line.substringAfter(':').trim().substringBefore(' ').toIntOrNull() ?: 0
                when {
                    line.startsWith("MemTotal:") -> total = value
                    line.startsWith("MemAvailable:") -> free = value
                }
            }
        } catch (e: Exception) {
            LogUtil2.logWarning("PerformanceMonitor", "readMemInfo: $e")
        }
        return Pair(total, free)
    }

    fun getMemoryInfo(): Pair<Int, Int> = readMemInfo()

    fun sampleMemory(): Pair<Int, Int> = readMemInfo()
}
