/*
 * Wraps the agent service binding behind one handler thread. build starts that thread and posts
 * the bind, and each ITaskClient operation is posted to it, so the operations run one at a time in
 * call order, while the companion entries call the same steps directly. Every service call goes
 * through call, which turns a missing service or a RemoteException into an Error response for the
 * registered observer. Responses the service pushes for a registered task arrive in onReceive and
 * go to that same observer.
 */
package com.vivo.ai.gptagent.taskmanager.client.adapter

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.RemoteException
import com.vivo.ai.gptagent.taskmanager.aidl.ITaskCallback
import com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerService
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse
import com.vivo.ai.gptagent.taskmanager.api.IBindCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientObserver
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient
import com.vivo.ai.gptagent.taskmanager.protocol.TaskConstant
import util.LogUtils

/**
 * A client of the system AI agent's task service with its own binding: requests, requests with a
 * callback, and a registered task whose responses reach the observer. Its steps run on its own
 * handler thread; the static entries are those steps, as the program's task runnables run them.
 */
open class TaskClientRemote : TaskClientRemoteWebSocketBase() {
    private var context: Context? = null
    private var service: ITaskManagerService? = null
    private var bindCallback: IBindCallback? = null
    private var observer: ITaskClientObserver? = null
    private var handlerThread: HandlerThread? = null
    private var isBound = false
    protected var handler: Handler? = null

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            service = ITaskManagerService.Stub.asInterface(binder)
            // Reports success only when the binder converted to a non-null service; a later
            // disconnect clears service but tells the bind callback nothing.
            bindCallback?.onBind(service != null)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
        }
    }

    /** Binds to the agent service; a bind that fails is told to the bind callback at once. */
    fun bind(context: Context, callback: IBindCallback?) {
        this.context = context
        // A null callback keeps the one set earlier, for example by initBindService, so the bind
        // that build posts still reports to it.
        callback?.let { bindCallback = it }
        val intent = Intent("com.vivo.ai.gptagent.action.gptagentaction")
        intent.setClassName("com.vivo.ai.gptagent", "com.vivo.ai.gptagent.GptAgentService")
        val bound = try {
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        } catch (e: SecurityException) {
            false
        }
        LogUtils.d(TAG, "bindService bound=$bound")
        if (bound) isBound = true
        // Failure is reported here at once; success comes later from onServiceConnected, once the
        // binder arrives.
        if (!bound) bindCallback?.onBind(false)
    }

    fun register(request: TaskRequest, observer: ITaskClientObserver) {
        // Set before the call so that a missing service or a remote failure is reported to this
        // new observer.
        this.observer = observer
        call(request) { it.registerObserver(request, this) }
    }

    fun unregister(request: TaskRequest) {
        // Unregisters first and clears the observer after, so a failure of this call still reaches
        // the old observer.
        call(request) { it.unregisterObserver(request) }
        observer = null
    }

    fun sendNow(request: TaskRequest) {
        call(request) { it.send(request) }
    }

    fun sendNow(request: TaskRequest, callback: ITaskClientCallback) {
        val answer = ITaskCallback { response ->
            if (response.code == TaskConstant.StatusCode.Success.status) callback.onSuccess(response)
            else callback.onFail("request ${request.op} failed", response)
        }
        // Checked here so that the callback, not the observer, hears of a missing service; if the
        // service is cleared before call reads it, call tells the observer instead.
        if (service == null) {
            callback.onFail("service not bound", failure(request))
            return
        }
        call(request) {
            try {
                it.sendRequest(request, answer)
            } catch (e: RemoteException) {
                callback.onFail("request ${request.op} failed", failure(request))
                // Rethrowing lets call log the error and tell the observer too, so a remote
                // failure reaches both the callback and the observer.
                throw e
            }
        }
    }

    /** Runs a call on the bound service; with none bound, or when it fails, the observer hears of it. */
    private fun call(request: TaskRequest, action: (ITaskManagerService) -> Unit) {
        // Read once into a local, because a disconnect can clear the property while the action
        // runs.
        val service = service
        if (service == null) {
            observer?.onReceive(failure(request))
            return
        }
        try {
            action(service)
        } catch (e: RemoteException) {
            LogUtils.e(TAG, "call error=$e")
            observer?.onReceive(failure(request))
        }
    }

    /**
     * Builds a response carrying the request's uniqueID, code 400 (Error), a null body and an
     * empty bundle.
     */
    private fun failure(request: TaskRequest): TaskResponse =
        TaskResponse.Builder().uniqueID(request.uniqueID).build().apply {
            code = TaskConstant.StatusCode.Error.status
        }

    override fun onReceive(response: TaskResponse) {
        observer?.onReceive(response)
    }

    override fun initBindService(callback: IBindCallback) {
        // Only stores the callback and does not bind; the bind that build posts reports to it, so
        // set it before build.
        bindCallback = callback
    }

    override fun build(context: Context): ITaskClient {
        this.context = context
        handlerThread = HandlerThread(TAG).also { it.start() }
        handler = Handler(handlerThread!!.looper)
        handler?.post { bind(context, null) }
        return this
    }

    override fun registerClientObserver(taskRequest: TaskRequest, observer: ITaskClientObserver) {
        // Before build, or after destroy, handler is null and the operation is dropped without
        // notice; the same holds for the other posted operations.
        handler?.post { register(taskRequest, observer) }
    }

    override fun unregisterClientObserver(taskRequest: TaskRequest) {
        handler?.post { unregister(taskRequest) }
    }

    override fun send(taskRequest: TaskRequest) {
        handler?.post { sendNow(taskRequest) }
    }

    override fun send(taskRequest: TaskRequest, callback: ITaskClientCallback) {
        handler?.post { sendNow(taskRequest, callback) }
    }

    override fun sendSync(taskRequest: TaskRequest): TaskResponse = TaskResponse.Builder().build()

    override fun sendSync(taskRequest: TaskRequest, callback: ITaskClientCallback): TaskResponse =
        TaskResponse.Builder().build()

    override fun destroy() {
        // Quitting the looper discards steps still waiting in the queue, and the null handler
        // turns later operations into no-ops; destroy itself runs on the caller's thread.
        handlerThread?.quit()
        handler = null
        handlerThread = null
        // Unbinds only after a successful bind, since unbinding a connection that was never bound
        // throws.
        if (isBound) context?.unbindService(connection)
        isBound = false
        service = null
        observer = null
    }

    companion object {
        const val TAG = "TaskClientRemote"

        /**
         * These entries run each step directly on the caller's thread and skip the handler queue.
         */
        @JvmStatic
        fun connect(context: Context, client: TaskClientRemote) = client.bind(context, null)

        @JvmStatic
        fun submitTask(client: TaskClientRemote, request: TaskRequest, observer: ITaskClientObserver) =
            client.register(request, observer)

        @JvmStatic
        fun sendRequest(client: TaskClientRemote, request: TaskRequest) = client.sendNow(request)

        @JvmStatic
        fun dispatchSendWithCallback(client: TaskClientRemote, request: TaskRequest, callback: ITaskClientCallback) =
            client.sendNow(request, callback)

        @JvmStatic
        fun unregisterIfSet(client: TaskClientRemote?, request: TaskRequest?) {
            if (client != null && request != null) client.unregister(request)
        }
    }
}
