/*
 * Adds to the task client only static entries, each run directly on the caller's thread rather
 * than posted to the client's handler.
 */
package com.vivo.ai.gptagent.taskmanager.client.adapter

import android.content.Context
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.api.IBindCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientObserver

/** The task client for the agent's picture (optic) tasks; its steps under the names its runnables use. */
class TaskClientRemoteWebSocketOptic : TaskClientRemote() {
    companion object {
        /**
         * Replaces the client's bind callback with the one given before binding.
         */
        @JvmStatic
        fun bindService(client: TaskClientRemoteWebSocketOptic, context: Context, callback: IBindCallback) =
            client.bind(context, callback)

        /**
         * With a null client or context no bind happens and no callback hears anything.
         */
        @JvmStatic
        fun bindIfSet(client: TaskClientRemoteWebSocketOptic?, context: Context?) {
            if (client != null && context != null) client.bind(context, null)
        }

        /**
         * With a null client or request the request is not sent, and no failure reaches the
         * observer.
         */
        @JvmStatic
        fun sendIfSet(client: TaskClientRemoteWebSocketOptic?, request: TaskRequest?) {
            if (client != null && request != null) client.sendNow(request)
        }

        @JvmStatic
        fun dispatchSendWithCallback(client: TaskClientRemoteWebSocketOptic, request: TaskRequest, callback: ITaskClientCallback) =
            client.sendNow(request, callback)

        @JvmStatic
        fun observeTask(client: TaskClientRemoteWebSocketOptic, request: TaskRequest, observer: ITaskClientObserver) =
            client.register(request, observer)
    }
}
