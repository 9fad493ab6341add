/*
 * Kills the app's own process at most once per night when a broadcast arrives under the right
 * conditions. KillMyselfReceiver posts a KillTimeCheckTask to the main handler. The task reads the
 * last kill time from MMKV, checks the 01:00 to 04:00 window and the device state's last update
 * time, and only when all of these pass stores a new kill time and calls killMyself. Storing the
 * time before killing keeps a later broadcast in the same night from killing again.
 */
package com.vivo.ai.ime.framework

import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Process
import appstate.AppStateUtils
import app.callbacks.DispatchListener
import com.vivo.ai.ime.module.api.ffpm.FfpmRecorder
import com.vivo.ai.ime.vcodeless.PluginAgent
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SystemHelper
import logging.ValueLogger
import app.storage.MmkvStore
import util.path.MiscUtils
import app.util2.LogUtil2
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class KillMyselfManager {
    val receiver = KillMyselfReceiver()
    var alarmManager: AlarmManager? = null
    @Volatile var registered = false

    class KillMyselfReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            SystemHelper.getMainHandler().post(KillTimeCheckTask(context))
        }

        class KillTimeCheckTask(private val context: Context?) : Runnable {
            override fun run() {
                val killTimeTag = MmkvStore.instance.mmkv
                        .getLong("kill_time_tag", 0L)

                val current = System.currentTimeMillis()

                // 75600000 ms is 21 hours, so a kill at 02:00 blocks another until 23:00 the next
                // day; with no stored tag the default of 0 makes this part pass.
                val isWithinAutoKillPeriod = current - killTimeTag >= 75600000 && isSatisfyKillSelfTime()

                val state = JoviDeviceStateManager.DeviceStateHolder.instance

                val now = System.currentTimeMillis()
                val lastUpdateTime = state.lastUpdateTime
                // Needs a recorded update time that is non-zero and at least 3600000 ms (one hour)
                // old; a zero lastUpdateTime blocks the kill.
                val isUpdatedEver = lastUpdateTime != 0L && now - lastUpdateTime >= 3600000L

                //每天凌晨杀死输入法
                if (isUpdatedEver && isWithinAutoKillPeriod && context != null) {
                    //记录定时任务的执行时间点，避免该时段内执行多次
                    MmkvStore.instance.putLong("kill_time_tag", System.currentTimeMillis())
                    LogUtil2.logInfo("KillMyselfManager", "Every morning killMyself!!")
                    killMyself(1, context)
                }
            }

            /**
             * 是否满足自杀时间直接返回，步骤如下：
             *
             * 1、截取当前时间HH:mm
             *
             *
             * 2、判断是否在基准时间内
             *
             *
             * 3、设置满足进程自杀的时间
             */
            private fun isSatisfyKillSelfTime(): Boolean {
                var result = false
                val date = Date()
                val dateFormat = SimpleDateFormat("HH:mm")
                var nowTime: Date? = null
                var beginTime: Date? = null
                var endTime: Date? = null
                var error: Exception? = null
                try {
                    // Formatting and then parsing drops the date, so now, begin and end all fall
                    // on the same base day and compare by hour and minute only.
                    nowTime = dateFormat.parse(dateFormat.format(date))
                    //基准时间
                    beginTime = dateFormat.parse("01:00")
                    //满足自杀进程时间
                    endTime = dateFormat.parse("04:00")
                } catch (e: Exception) {
                    error = e
                }

                if (error != null) {
                    MiscUtils.logStackTrace(error, StringBuilder("isSatisfyKillSelfTime:stacktrace:"), "KillMyselfManager")
                }

                val nowCalendar = Calendar.getInstance()
                nowCalendar.time = nowTime
                val beginCalendar = Calendar.getInstance()
                beginCalendar.time = beginTime!!
                val endCalendar = Calendar.getInstance()
                endCalendar.time = endTime!!

                // Both bounds are exclusive: 01:00 gives false, 01:01 and 03:59 give true, and
                // 04:00 gives false.
                if (nowCalendar.after(beginCalendar) && nowCalendar.before(endCalendar)) {
                    result = true
                }
                return result
            }
        }
    }

    object InstanceHolder {
        val instance = KillMyselfManager()
    }

    companion object {

        val lock = Any()
        var agent: DispatchListener? = null

        /**
         * Runs the optional agent hook first, then clears the device state's register flag and
         * marks the app state inactive before ending the process. type is only passed to the hook
         * and the log; the nightly check passes 1.
         */
        fun killMyself(type: Int, context: Context?) {

            agent?.also {
                val recorder = it.target as FfpmRecorder
                PluginAgent.aop("10123", "KillMyself", null, recorder, arrayOf<Any>(type))
                MmkvStore.instance.remove("process_info")
            }

            ValueLogger.logValue(type, "killMainProcessOnly type=", "KillMyselfManager")
            JoviDeviceStateManager.DeviceStateHolder.instance.registerValue.set(false)
            AppStateUtils.updateState(context, false)
            Process.killProcess(Process.myPid())
            System.exit(0)
        }
    }
}
