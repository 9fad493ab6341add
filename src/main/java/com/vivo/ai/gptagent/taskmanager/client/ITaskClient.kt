/*
 * Declares what a task client offers: binding with a result callback, registering and dropping an
 * observer for a request, sending with or without a callback, synchronous sends that return a
 * response, and teardown.
 */
package com.vivo.ai.gptagent.taskmanager.client

import android.content.Context
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse
import com.vivo.ai.gptagent.taskmanager.api.IBindCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientObserver

/** A client of the system AI agent's task service. */
interface ITaskClient {
    fun initBindService(callback: IBindCallback)
    /**
     * The shown adapter returns itself here, so further calls can be chained after setup.
     */
    fun build(context: Context): ITaskClient
    fun registerClientObserver(taskRequest: TaskRequest, observer: ITaskClientObserver)
    fun unregisterClientObserver(taskRequest: TaskRequest)
    fun send(taskRequest: TaskRequest)
    fun send(taskRequest: TaskRequest, callback: ITaskClientCallback)
    fun sendSync(taskRequest: TaskRequest): TaskResponse
    fun sendSync(taskRequest: TaskRequest, callback: ITaskClientCallback): TaskResponse
    fun destroy()
}
