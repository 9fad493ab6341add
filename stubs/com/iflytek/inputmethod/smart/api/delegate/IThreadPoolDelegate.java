// Stand-in for the input engine vendor's SDK (outside code that can't be had): the client's thread
// pool that the engine hands its work to.
package com.iflytek.inputmethod.smart.api.delegate;

/** Runs a task at once on any worker, or after the earlier tasks of the same group. */
public interface IThreadPoolDelegate {
    void execute(Runnable task);

    void executeSerial(Runnable task, String group);
}
