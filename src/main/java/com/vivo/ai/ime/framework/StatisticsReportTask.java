/*
 * Runnable that applies one statistics operation, chosen by op, to an int value. Op 0 stores the
 * value as the last thread id. Ops 1, 2 and 3 and the default case each do a read-modify-write on
 * a report object: they fetch its saved counters through GatherItemManager, bump them, and store
 * the object back. Ops 4 to 7 pass the value to v1_2.
 */
package com.vivo.ai.ime.framework;

import com.iflytek.inputmethod.smartengine.v1_2;

import app.analytics.GatherItemManager;
import app.analytics.InputStatUtils;

import analytics.report.ClearDeleteReport;
import analytics.report.ClickImpressionReport;
import analytics.report.EnterApplyReport;
import analytics.report.ZhEngCountStats;

import app.util2.AppLogger;

import java.util.ArrayList;

public final class StatisticsReportTask implements Runnable {
    public final int op;
    public final int value;

    /**
     * The constructor takes its arguments as (value, op), the reverse of the field order.
     */
    public StatisticsReportTask(int value, int op) {
        this.op = op;
        this.value = value;
    }

    @Override
    public final void run() {
        int value = this.value;
        switch (this.op) {
            case 0:
                ThreadPriorityHelper.INSTANCE.setLastThreadId(value);
                return;
            case 1: {
                ClearDeleteReport report = new ClearDeleteReport();
                GatherItemManager incoming = GatherItemManager.Companion.getInstance();
                String[] outgoing = null;
                incoming.fetch(report, null);
                // Adds value to the accumulated word count and counts one more input. For example,
                // a saved wordNum of 10 with value 3 becomes 13, and input goes up by 1.
                report.setWordNum(report.getWordNum() + value);
                report.setInput(report.getInput() + 1);
                incoming.store(report, outgoing);
                return;
            }
            case 2: {
                EnterApplyReport report = new EnterApplyReport();
                GatherItemManager manager = GatherItemManager.Companion.getInstance();
                manager.fetch(report, null);
                // Value 1 bumps enterCnt and value 2 bumps applyCnt; any other value stores the
                // report back unchanged.
                if (value != 1) {
                    if (value == 2) {
                        report.setApplyCnt(report.getApplyCnt() + 1);
                    }
                } else {
                    report.setEnterCnt(report.getEnterCnt() + 1);
                }
                manager.store(report, null);
                return;
            }
            case 3: {
                ZhEngCountStats stats = new ZhEngCountStats();
                GatherItemManager instance = GatherItemManager.Companion.getInstance();
                instance.fetch(stats, null);
                // Value 1 bumps zhCount and value 11 bumps engCount; other values store the stats
                // back unchanged.
                if (value != 1) {
                    if (value == 11) {
                        stats.setEngCount(stats.getEngCount() + 1);
                    }
                } else {
                    stats.setZhCount(stats.getZhCount() + 1);
                }
                ArrayList records = AppLogger.records;
                instance.store(stats, null);
                return;
            }
            case 4:
                v1_2.b(value);
                return;
            case 5:
                v1_2.j(value);
                return;
            case 6:
                v1_2.d(value);
                return;
            case 7:
                v1_2.h(value);
                return;
            default: {
                ClickImpressionReport report = new ClickImpressionReport();
                // Fetch and store get separate arrays built with the same three entries: the value
                // as text, the current flag code, and the constant "2".
                String[] storeParams = new String[3];
                String[] fetchParams = new String[3];
                String valueStr = fetchParams[0] = String.valueOf(value);
                String currentFlagCode = fetchParams[1] = InputStatUtils.INSTANCE.getCurrentFlagCode();
                fetchParams[2] = "2";
                ArrayList records = AppLogger.records;
                GatherItemManager gatherManager = GatherItemManager.Companion.getInstance();
                storeParams[0] = valueStr;
                storeParams[1] = currentFlagCode;
                storeParams[2] = "2";
                gatherManager.fetch(report, fetchParams);
                // Each run adds exactly one click, whatever the value.
                report.setClickCount(report.getClickCount() + 1);
                gatherManager.store(report, storeParams);
            }
        }
    }
}
