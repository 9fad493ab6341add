package com.vivo.ai.gptagent.taskmanager.aidl;

/** Receives what the agent service sends to a registered client. */
public interface ITaskObserver {
    void onReceive(TaskResponse response);
}
