/*
 * Passes the service's answer on to a client callback: status 200 goes to onSuccess and any other
 * code goes to onFail.
 */
package com.vivo.ai.gptagent.taskmanager.client.adapter

import com.vivo.ai.gptagent.taskmanager.aidl.ITaskCallback
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientCallback
import com.vivo.ai.gptagent.taskmanager.protocol.TaskConstant

/** Hands the service's answer to a request on to its callback, once, and forgets the callback. */
class SendRequestCallback(
    private val callback: ITaskClientCallback,
    private val request: TaskRequest,
    private val client: TaskClientRemoteWebSocket,
) : ITaskCallback {
    override fun onResponse(response: TaskResponse) {
        // Drops the client's map entry keyed by the callback's hash code as a decimal string,
        // before dispatching, so the entry is gone even if the callback throws.
        client.mRemoteCallBackMap.remove(callback.hashCode().toString())
        if (response.code == TaskConstant.StatusCode.Success.status) {
            callback.onSuccess(response)
        } else {
            callback.onFail("request ${request.op} failed", response)
        }
    }
}
