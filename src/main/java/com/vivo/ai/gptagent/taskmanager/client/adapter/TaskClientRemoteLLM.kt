/*
 * Adds to the task client only static entries, which call its steps directly on the caller's
 * thread instead of posting them to its handler.
 */
package com.vivo.ai.gptagent.taskmanager.client.adapter

import android.content.Context
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.api.IBindCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientObserver

/** The task client for the agent's language-model tasks; its steps under the names its runnables use. */
class TaskClientRemoteLLM : TaskClientRemote() {
    companion object {
        /**
         * Keeps any bind callback set earlier, whereas bindService below replaces it with the one
         * given.
         */
        @JvmStatic
        fun connect(client: TaskClientRemoteLLM, context: Context) = client.bind(context, null)

        @JvmStatic
        fun bindService(client: TaskClientRemoteLLM, context: Context, callback: IBindCallback) = client.bind(context, callback)

        @JvmStatic
        fun sendRequest(client: TaskClientRemoteLLM, request: TaskRequest) = client.sendNow(request)

        /**
         * Unlike TaskClientRemote.submitTask, which registers an observer, this entry sends the
         * request with a callback.
         */
        @JvmStatic
        fun submitTask(client: TaskClientRemoteLLM, request: TaskRequest, callback: ITaskClientCallback) =
            client.sendNow(request, callback)

        @JvmStatic
        fun observeTask(client: TaskClientRemoteLLM, request: TaskRequest, observer: ITaskClientObserver) =
            client.register(request, observer)
    }
}
