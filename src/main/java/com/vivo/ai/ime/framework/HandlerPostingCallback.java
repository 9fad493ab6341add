/*
 * Posts each InitCallback result code to the main handler as a mode 0 VBootInitTask.
 */
package com.vivo.ai.ime.framework;

import vboot.InitCallback;

public final class HandlerPostingCallback implements InitCallback {
    @Override // InitCallback
    public final void onInitResult(int code) {
        ThreadPriorityHelper.INSTANCE.getMainHandler().post(new VBootInitTask(code, 0));
    }
}
