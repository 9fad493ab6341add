package com.vivo.ai.gptagent.taskmanager.api

import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse

/** Receives every response of a registered task. */
fun interface ITaskClientObserver {
    fun onReceive(response: TaskResponse)
}
