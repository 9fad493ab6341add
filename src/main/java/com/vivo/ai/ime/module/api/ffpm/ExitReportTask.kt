/*
 * A Runnable that works on the shared FfpmRecorder through its processInfo Bundle. Type 0 reports
 * the crash data held there and then clears it. Any other type loads that Bundle from MMKV. A
 * loading run must come first, because the reporting run only sees what an earlier run stored in
 * the recorder.
 */
package com.vivo.ai.ime.module.api.ffpm

import android.os.Bundle
import app.storage.MmkvStore
import java.text.SimpleDateFormat
import java.util.Date

class ExitReportTask(
    private val owner: FfpmRecorder,
    private val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                owner.processInfo?.let {
                    val crashType = it.getString(FfpmRecorder.TAG_PROCESS_CRASH_TYPE)
                    val crashPage = it.getString(FfpmRecorder.TAG_PROCESS_PAGE)
                    // Bundle.getLong gives 0 for a missing key, so the crash time is read only
                    // when the key exists and stays null otherwise.
                    val crashTime = if (it.containsKey(FfpmRecorder.TAG_CRASH_IN_LAST_TIME)) it.getLong(FfpmRecorder.TAG_CRASH_IN_LAST_TIME) else null
                    val startTime = it.getLong(FfpmRecorder.TAG_PROCESS_START)
                    val imeShowTime = it.getLong(FfpmRecorder.TAG_IME_SHOW)
                    if (crashType != null && crashTime != null && startTime != null) {
                        MmkvStore.instance.putString("extra_data1", crashPage)
                        MmkvStore.instance.putString(
                            "extra_data2", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                                Date(crashTime)
                            )
                        )
                        MmkvStore.instance.putString(
                            "extra_data3", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                                Date(startTime)
                            )
                        )
                        // Matching ignores case: JE gives 1, NE gives 2, CRASH gives 3 and any
                        // other type gives 4.
                        when (crashType.uppercase()) {
                            "JE" -> owner.recordAbnormalExit(1)
                            "CRASH" -> owner.recordAbnormalExit(3)
                            "NE" -> owner.recordAbnormalExit(2)
                            else -> owner.recordAbnormalExit(4)
                        }
                    }
                    // Example: start 9000 and crash 10000 are 1000 ms apart, under 2000. A show
                    // time of 9500 is 500 ms before the crash and gives 6. A show time of 8500
                    // gives 4. A missing start reads as 0, so this branch is skipped.
                    if (crashTime != null && startTime != null && (crashTime - startTime) < 2000) {
                        // 启动2s内闪退标记
                        if (imeShowTime != null && (crashTime - imeShowTime) <= 1000) {
                            // 闪退发生在 加载显示键盘
                            owner.recordShowIme(6)
                        } else {
                            owner.recordShowIme(4)
                        }
                    }
                }
                // Cleared, so later type-0 runs report nothing until a loading run fills
                // processInfo again.
                owner.processInfo = null
            }
            else -> owner.processInfo = MmkvStore.instance.mmkv.decodeParcelable(
                FfpmRecorder.TAG_CRASH_INFO,
                Bundle::class.java,
                null
            )
        }
    }
}
