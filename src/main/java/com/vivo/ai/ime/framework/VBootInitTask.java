/*
 * Runnable that either handles an init result code or forwards code elsewhere, chosen by op. Op 0
 * marks ThreadPriorityHelper enabled when the code counts as success and traces it. On success it
 * works out a QoS level and stores it as the helper's state. Ops 1 to 4 pass code to v1_2 methods,
 * and any other op passes it to ToolsManager.onAlexTypeChanged.
 */
package com.vivo.ai.ime.framework;

import android.os.Bundle;
import android.util.SparseIntArray;

import com.iflytek.inputmethod.smartengine.v1_2;

import app.support.TaggedHolder;
import app.engine.vivo.CompositeHelper;

import vboot.VBootClient;
import vboot.PermissionHolder;
import vboot.PermissionCodes;
import vboot.VBootState;
import vboot.ThreadPriorityHolder;

import qos.QosConfig;

import tools.ToolsManager;

public final class VBootInitTask implements Runnable {
    public final int op;
    public final int code;

    public VBootInitTask(int code, int op) {
        this.op = op;
        this.code = code;
    }

    @Override
    public final void run() {
        int code;
        switch (this.op) {
            case 0:
                code = this.code;
                // Codes 0 and 3002 both count as success; any other code disables the helper and
                // ends the task after the trace.
                boolean initSuccess = (code == 0 || code == 3002);
                ThreadPriorityHelper.INSTANCE.setEnabled(initSuccess);
                CompositeHelper.reportTrace("init result=", " hasInit=", "VBootHelper", initSuccess, code);
                if (ThreadPriorityHelper.INSTANCE.getEnabled() && initSuccess) {
                    TaggedHolder holder = ThreadPriorityHolder.instance;
                    int category = QosConfig.category;
                    holder.getClass();
                    VBootState.getInstance().getClass();
                    // The stored level starts as the recorded init code; only when that code is
                    // 3002 is it replaced by a registered level.
                    int maxQosLevel = VBootState.initCode.get();
                    if (maxQosLevel == 3002) {
                        int qosLevel;
                        if (QosConfig.supportedCategories.contains(category)) {
                            SparseIntArray cache = PermissionCodes.cache;
                            PermissionHolder.instance.getClass();
                            // Holding the class lock makes the cache check and the registration
                            // one step, so concurrent runs do not both register the same category.
                            synchronized (PermissionCodes.class) {
                                SparseIntArray qosCache = PermissionCodes.cache;
                                qosLevel = qosCache.get(category);
                                // A cached 0 means no level yet for this category. The result of
                                // registering is cached only if it is 1 or more; a result below 1
                                // is still returned but not cached, so a later run registers
                                // again.
                                if (qosLevel == 0) {
                                    VBootClient vBootClient = VBootClient.getInstance();
                                    Bundle qosParams = new Bundle();
                                    qosLevel = vBootClient.register(category, 1, qosParams);
                                    if (qosLevel >= 1) {
                                        qosCache.put(category, qosLevel);
                                    }
                                }
                            }
                        } else {
                            // Categories outside supportedCategories get -2 without registering.
                            qosLevel = -2;
                        }
                        maxQosLevel = qosLevel;
                    }
                    ThreadPriorityHelper.INSTANCE.setState(maxQosLevel);
                    CompositeHelper.reportInt(ThreadPriorityHelper.INSTANCE.getState(), "register qosCode=", "VBootHelper");
                    return;
                }
                return;
            case 1:
                v1_2.i(this.code);
                return;
            case 2:
                v1_2.k(this.code);
                return;
            case 3:
                v1_2.o(this.code);
                return;
            case 4:
                v1_2.m(this.code);
                return;
            default:
                ToolsManager.getInstance().onAlexTypeChanged(this.code);
        }
    }
}
