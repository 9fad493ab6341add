package com.vivo.ai.gptagent.taskmanager.api

import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse

/** The outcome of one request sent with a callback. */
interface ITaskClientCallback {
    fun onSuccess(response: TaskResponse)
    fun onFail(message: String, response: TaskResponse)
}
