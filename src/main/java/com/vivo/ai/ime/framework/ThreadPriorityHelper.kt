/*
 * Raises a thread's priority through a boot service and reads thread names from /proc.
 * setThreadPriority first filters on enabled, state and a set of ids that were already boosted.
 * Only when the registry code is 3002 does it check state, apply the priority and send a
 * SET_PRIORITY request, and each step runs only if the one before it returned 0.
 */
package com.vivo.ai.ime.framework

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import app.ime.support.CrashReportConfig
import vboot.ThreadPriorityFunction
import vboot.ThreadCodeRegistry
import vboot.ThreadPriorityHolder
import vboot.VBootClient
import vboot.VBootLock
import vboot.BootCommands
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet

object ThreadPriorityHelper {
    val boostedThreadIds = CopyOnWriteArraySet<Int>()

    var state: Int = -2;

    var enabled: Boolean = false;

    var lastThreadId: Int = -1;

    val mainHandler: Handler = Handler(Looper.getMainLooper())

    fun setThreadPriority(timeOut: Int, tid: Int) {
        // States -2 (the initial value), 1 and 3 block any request, as does enabled being false.
        if ((!enabled) || (state == -2) || (state == 1) || (state == 3)) return;
        if (boostedThreadIds.contains(tid)) return;
        val tagged = ThreadPriorityHolder.holder;
        ThreadCodeRegistry.getInstance();
        val storeKey = ThreadCodeRegistry.codes.get();
        var errorCode = storeKey;
        if (errorCode == 3002) {
            errorCode = (tagged.payload as ThreadPriorityFunction).checkState();
            if (errorCode == 0) {
                synchronized(VBootLock::class.java) {
                    errorCode = (tagged.payload as ThreadPriorityFunction).applyPriority(timeOut, tid);
                    if (errorCode == 0) {
                        val bundle = Bundle().apply {
                            putInt("timeout", timeOut);
                            putInt("tid", tid);
                            putInt("level", 4);
                            putInt("type", 0);
                        }
                        errorCode = VBootClient.getInstance().sendRequest(BootCommands.SET_PRIORITY, 2, bundle);
                    }
                }
            }
        }
        // The logged code comes from whichever step ran last; for example, it is the registry code
        // itself when that code is not 3002.
        val msg = StringBuilder("setThreadPriority tid=$tid, timeOut=$timeOut, code=")
        CrashReportConfig.appendIntAndLog(msg, "VBootHelper", errorCode);
        // 超时为 0 时记录该线程，避免重复设置
        if (errorCode != -1 && errorCode != -2 && timeOut == 0) {
            boostedThreadIds.add(tid);
        }
    }

    /**
     * pid is used as a thread id under this process's task directory; the first line of comm is
     * returned, or null when the file is absent or reading fails.
     */
    fun readThreadName(pid: Int): String? {
        try {
            val file = File("/proc/${Process.myPid()}/task/$pid/comm")
            if (file.exists()) {
                return BufferedReader(FileReader(file)).use { br -> br.readLine() }
            }
        } catch (e: IOException) {
            // ignore
        }
        return null
    }
}
