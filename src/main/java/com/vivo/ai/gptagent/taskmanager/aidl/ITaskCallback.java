package com.vivo.ai.gptagent.taskmanager.aidl;

/** The agent service's answer to one request. */
public interface ITaskCallback {
    void onResponse(TaskResponse response);
}
