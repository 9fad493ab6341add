// Stand-in for the input engine vendor's SDK (outside code that can't be had): the pinyin engine's
// native task entry points. No engine is attached here, so a task has nothing to run.
package com.iflytek.inputmethod.service.smart.engine;

/** Runs the engine's task of the given id, and tells it when the task has finished. */
public final class XFPyJniChangeThreadWorkCallback {
    private XFPyJniChangeThreadWorkCallback() {
    }

    public static void nativeExecute(int taskId, boolean callFinishOnEngineThread) {
    }

    public static void nativeFinishExecute(int taskId) {
    }
}
