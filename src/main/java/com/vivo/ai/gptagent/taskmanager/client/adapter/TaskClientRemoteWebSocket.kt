/*
 * Keeps a binding from this process to a remote task-manager service over AIDL, and forwards task
 * requests, observer registrations and per-request callbacks across it. build() starts a private
 * HandlerThread, and every public operation is posted to it. If no binding exists yet, an
 * operation queues a bind and then re-posts itself, so it runs only after that bind has waited up
 * to 500 ms for onServiceConnected. All connection state lives in the companion object, so every
 * instance of the class shares it. On connect, the last registered request is replayed; on binder
 * death, pending callbacks fail and a new bind starts.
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

import com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerService
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse
import com.vivo.ai.gptagent.taskmanager.api.IBindCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientObserver
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient
import com.vivo.ai.gptagent.taskmanager.protocol.TaskConstant
import util.LogUtils

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import org.json.JSONObject

/**
 * Results of register and plain send reach the caller through mObserver, while send with a
 * callback also reports through the given ITaskClientCallback.
 */
class TaskClientRemoteWebSocket : TaskClientRemoteWebSocketBase() {

    /**
     * Android delivers these callbacks on the main thread, not on the handler thread that waits in
     * bindService.
     */
    private var mConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            LogUtils.d(TAG, "jdoe onServiceConnected ------mIsBound=$mIsBound")
            mRemoteService = ITaskManagerService.Stub.asInterface(service)
            try {
                // Linking lets mDeathRecipient run when the service process dies; if linking
                // throws, it is only logged and the binding still counts as connected below.
                mRemoteService?.asBinder()?.linkToDeath(mDeathRecipient, 0)
            } catch (e: Exception) {
                LogUtils.d(TAG, "jdoe message: connection onServiceConnected $className")
            }
            mIsBound = true
            LogUtils.d(TAG, "jdoe onServiceConnected ------mIsBound=$mIsBound")
            // Replay runs before the latch is released, so the re-registration and resend are
            // issued before the waiting bind runnable goes on.
            reconnect()
            mCountDownLatch?.countDown()
        }

        override fun onServiceDisconnected(className: ComponentName?) {
            LogUtils.d(TAG, "jdoe onServiceDisconnected ------ mIsBound=$mIsBound")
            // No rebind here; the next posted operation starts one through checkBindConnected.
            mIsBound = false
            mRemoteService = null
        }
    }

    /**
     * binderDied runs on a binder thread, so it races with the handler thread over the shared
     * companion fields.
     */
    private val mDeathRecipient = object : IBinder.DeathRecipient {
        override fun binderDied() {
            LogUtils.d(TAG, "jdoe mDeathRecipient binderDied ------")
            mRemoteService?.asBinder()?.unlinkToDeath(this, 0)
            mRemoteService = null
            mIsBound = false
            // Pending callbacks are failed with Server_Die before the rebind, since their replies
            // can no longer arrive.
            notifyFail2Client(TaskConstant.StatusCode.Server_Die.status, "server died")
            if (mContext != null) {
                bindService(mContext!!)
            }
        }
    }

    /**
     * Keyed by the callback's hashCode as a string, so registering the same callback twice leaves
     * a single entry that the second call overwrites. Entries are removed on a send error or by
     * notifyFail2Client.
     */
    internal val mRemoteCallBackMap = ConcurrentHashMap<String, ITaskClientCallback>()

    private fun bindService(context: Context) {
        mHandler?.post {
            // A fresh latch per bind keeps a count-down from an earlier connection from releasing
            // this wait.
            mCountDownLatch = CountDownLatch(1)
            val intent = Intent()
            intent.setClassName(
                "com.vivo.ai.gptagent", "com.vivo.ai.gptagent.GptAgentService")
            intent.setPackage("com.vivo.ai.gptagent")
            intent.setAction("com.vivo.ai.gptagent.action.gptagentaction")
            // Starting as well as binding leaves the service in the started state, so its lifetime
            // does not depend on this binding alone.
            context.startService(intent)
            LogUtils.d(TAG, "jdoe bindService start ------")
            val bound = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
            LogUtils.d(TAG,
                "jdoe bindService end ------ flag = $bound")
            try {
                // Wait briefly for onServiceConnected
                mCountDownLatch?.await(500, TimeUnit.MILLISECONDS)
            } catch (e: InterruptedException) {
                LogUtils.e(TAG,
                    "jdoe InterruptedException ------ mIsBound=$mIsBound flag=$bound}")
            }
        }
    }

    /**
     * Called only on the handler thread. When unbound, it queues a bind and returns false, and the
     * caller re-posts itself behind that bind runnable. Example: send() finds no binding, the bind
     * runnable waits for the connection, and then the re-posted send runs and sees true.
     */
    private fun checkBindConnected(): Boolean {
        LogUtils.d(TAG, "jdoe checkBindConnected ------ $mIsBound")
        if (mIsBound) {
            return mIsBound
        } else {
            if (mContext == null) {
                LogUtils.d(TAG, "mContext is null")
            }
            LogUtils.d(TAG, "jdoe checkBindConnected bindService start ------ mIsBound=$mIsBound")
            // The bind is posted, not run, so mIsBound is normally still false at the return
            // below. mContext must already be set by build().
            bindService(mContext!!)
            LogUtils.d(TAG, "jdoe checkBindConnected 2------ mIsBound=$mIsBound")
            return mIsBound
        }
    }

    private fun doSendRequestCallback(
        taskRequest: TaskRequest,
        callback: ITaskClientCallback
    ) {
        // Registered before sending, so notifyFail2Client can reach it if the binder dies while
        // the reply is pending.
        mRemoteCallBackMap[callback.hashCode().toString()] = callback
        // The request is stamped with the id of the current registration, overriding whatever id
        // it carried.
        taskRequest.uniqueID = mUniqueID
        try {
            val serverCallback = SendRequestCallback(callback, taskRequest, this)
            mRemoteService?.sendRequest(taskRequest, serverCallback)
        } catch (e: RemoteException) {
            LogUtils.e(TAG, "sendRequest error=$e")
            // On failure the caller gets a response with the Error status and a JSON body holding
            // keys "code" and "dec".
            val response = TaskResponse.Builder().uniqueID(mUniqueID).build()
            val code = TaskConstant.StatusCode.Error
            response.code = code.status
            val body = JSONObject()
            body.put("code", code.status)
            body.put("dec", "onReceive error response=null")
            response.body = body.toString()
            // Removing before onFail ensures the callback is dropped from the map even if onFail
            // throws.
            mRemoteCallBackMap.remove(callback.hashCode().toString())?.onFail("remoteService " +
                "catch err", response)
            mObserver?.onReceive(response)
        }
    }

    private fun notifyFail2Client(errorCode: Int, msg: String) {
        LogUtils.i(TAG, "notifyFail2Client")
        // Iterating a copy lets each entry be removed from the live map during the loop.
        val snapshot = mutableMapOf<String, ITaskClientCallback>()
        snapshot.putAll(mRemoteCallBackMap)
        val response = TaskResponse.Builder().uniqueID(mUniqueID).build().apply {
            this.code = errorCode
            this.body = msg
        }
        snapshot.entries.forEach {
            val key = it.key
            // Every pending callback gets the same response object, carrying errorCode and msg.
            it.value.onFail("", response)
            mRemoteCallBackMap.remove(key)
        }
    }

    private fun reconnect() {
        // Nothing to replay until registerClientObserver has stored a request.
        if (mTaskRequest == null) {
            return
        }
        // The id is restored from the stored request so that resent traffic carries the
        // registration's id.
        mUniqueID = mTaskRequest!!.uniqueID.toString()
        if (null == mObserver) {
            LogUtils.i(TAG, "TaskClientRemoteWebSocket reconnect mObserver is Null")
            return
        }
        // The op field is mutated on the same stored object used for both steps.
        mTaskRequest?.op = "websocket-register"
        // registerClientObserver only posts, so registration runs later on the handler thread,
        // while the send below goes out at once on the connection callback's thread.
        mTaskRequest?.let { mObserver?.let { observer -> registerClientObserver(it, observer) } }
        mTaskRequest?.op = "websocket-send"
        mTaskRequest?.let { sendRequestSafe(it) }
        LogUtils.d(TAG, "jdoe send connection.bindService doNex end $mTaskRequest")
    }

    private fun registerObserver() {
        LogUtils.d(TAG, "jdoe registerObserver  start  $mTaskRequest")
        try {
            // This client is passed as the remote observer, so server responses arrive through
            // onReceive.
            mRemoteService?.registerObserver(mTaskRequest, this)
        } catch (e: RemoteException) {
            LogUtils.e(TAG, "registerObserver error=$e")
            val response = TaskResponse.Builder().uniqueID(mUniqueID).build()
            val code = TaskConstant.StatusCode.Error
            response.code = code.status
            val body = JSONObject()
            body.put("code", code.status)
            body.put("dec", "onReceive error response=null")
            response.body = body.toString()
            mObserver?.onReceive(response)
        }
        // After the binder-level registration, the same request is also sent with op
        // "websocket-register".
        mTaskRequest?.op = "websocket-register"
        mTaskRequest?.let { sendRequestSafe(it) }
        LogUtils.d(TAG, "jdoe registerObserver end  $mTaskRequest")
    }

    private fun sendRequestSafe(taskRequest: TaskRequest) {
        try {
            // With no service bound, the safe call skips the send and reports no error.
            mRemoteService?.send(taskRequest)
        } catch (e: RemoteException) {
            LogUtils.e(TAG, "sendRequestSafe error=$e")
            mObserver?.onReceive(
                TaskResponse.Builder().uniqueID(mUniqueID).build()
                    .apply {
                        this.code = 400
                        this.body = "sendRequest error=$e"
                    })
        }
    }

    private fun unbindService() {
        LogUtils.d(TAG, "jdoe unbindService ------")
        // Guarded so that unbinding is attempted only while a binding is recorded.
        if (mIsBound) {
            mContext?.unbindService(mConnection)
            mIsBound = false
        }
    }

    override fun initBindService(callback: IBindCallback) {
        // Intentionally empty
    }

    override fun build(context: Context): ITaskClient {
        LogUtils.d(TAG, "jdoe build ")
        LogUtils.d(TAG, "jdoe build ------")
        mContext = context
        // The previous handler thread is quit first, so calling build() again leaves just one
        // worker thread.
        mHandlerThread?.quitSafely()
        mHandlerThread  = HandlerThread("gptkit_taskclient")
        mHandlerThread?.start()
        mHandler = Handler(mHandlerThread!!.looper)
        bindService(context)
        return this
    }

    /**
     * A null response still reaches the observer, as a code 400 response carrying the current
     * unique id.
     */
    override fun onReceive(response: TaskResponse?) {
        LogUtils.d(TAG, "jdoe onReceive   $response")
        if (null != response) {
            mObserver?.onReceive(response)
        } else {
            mObserver?.onReceive(TaskResponse.Builder().uniqueID(mUniqueID).build()
                .apply {
                    this.code = 400
                })
        }
    }

    override fun registerClientObserver(taskRequest: TaskRequest, observer: ITaskClientObserver) {
        LogUtils.d(TAG, "jdoe registerClientObserver  onServiceConnected ${taskRequest.uniqueID}")
        LogUtils.d(TAG, "jdoe registerClientObserver ------$taskRequest")
        mHandler?.post {
            if (!checkBindConnected()) {
                // Retry by re-posting, which queues this work behind the bind that
                // checkBindConnected just posted.
                registerClientObserver(taskRequest, observer)
                return@post
            }
            mObserver = observer
            mTaskRequest = taskRequest
            mUniqueID = taskRequest.uniqueID
            registerObserver()
        }
    }

    override fun send(taskRequest: TaskRequest) {
        LogUtils.d(TAG, "jdoe send start $taskRequest  ")
        mHandler?.post {
            if (!checkBindConnected()) {
                send(taskRequest)
                return@post
            }
            // Outgoing requests take the id of the registered request, overriding their own.
            taskRequest.uniqueID = mUniqueID
            LogUtils.d(TAG, "jdoe send1 ------$taskRequest")
            sendRequestSafe(taskRequest)
        }
    }

    override fun sendSync(taskRequest: TaskRequest): TaskResponse {
        // not support
        return TaskResponse.Builder().build()
    }

    override fun sendSync(taskRequest: TaskRequest, callback: ITaskClientCallback): TaskResponse {
        // not support
        return TaskResponse.Builder().build()
    }

    override fun send(taskRequest: TaskRequest, callback: ITaskClientCallback) {
        LogUtils.d(TAG, "jdoe send1 ------$taskRequest")
        mHandler?.post {
            if (!checkBindConnected()) {
                send(taskRequest, callback)
                return@post
            }
            LogUtils.d(TAG, "jdoe send1 ------$taskRequest")
            doSendRequestCallback(taskRequest, callback)
        }
    }

    override fun unregisterClientObserver(taskRequest: TaskRequest) {
        LogUtils.d(TAG, "jdoe unregisterClientObserver   $taskRequest")
        // Stamped on the caller's thread, before the bind check, unlike send().
        taskRequest.uniqueID = mUniqueID
        mHandler?.post {
            if (!checkBindConnected()) {
                unregisterClientObserver(taskRequest)
                return@post
            }
            // The request is sent to the service before the observer is unregistered.
            sendRequestSafe(taskRequest)
            try {
                mRemoteService?.unregisterObserver(taskRequest)
            } catch (e: RemoteException) {
                LogUtils.e(TAG, "unregisterObserver error=$e")
                mObserver?.onReceive(TaskResponse.Builder().uniqueID(mUniqueID).build()
                    .apply {
                        this.code = 400
                        this.body = "unregisterObserver error=$e"
                    })
            }
        }
    }

    override fun destroy() {
        LogUtils.d(TAG, "jdoe destroy ")
        // This only posts; the unbind posted next is queued after it, so unregistering runs first.
        mTaskRequest?.let { unregisterClientObserver(it) }
        // If the handler is already null, the unbind runs at once on the caller's thread.
        mHandler?.post { unbindService() } ?: unbindService()
        // quitSafely still lets messages already due, such as the unregister and unbind above, run
        // before the thread stops.
        mHandlerThread?.quitSafely()
        mHandler = null
        mHandlerThread = null
        mObserver = null
    }


    companion object {

        const val TAG = "TaskClientRemoteWebSocket"

        // The client's queued steps, run by the task runnables that its handler is given.
        @JvmStatic
        fun connect(context: Context, client: TaskClientRemoteWebSocket) = client.bindService(context)

        /**
         * Forwards to registerClientObserver, which replaces the stored observer and request.
         */
        @JvmStatic
        fun submitTask(client: TaskClientRemoteWebSocket, request: TaskRequest, observer: ITaskClientObserver) =
            client.registerClientObserver(request, observer)

        @JvmStatic
        fun sendRequest(client: TaskClientRemoteWebSocket, request: TaskRequest) = client.send(request)

        /**
         * Forwards to the callback-based send, which stores the callback in mRemoteCallBackMap.
         */
        @JvmStatic
        fun dispatchSendWithCallback(client: TaskClientRemoteWebSocket, request: TaskRequest, callback: ITaskClientCallback) =
            client.send(request, callback)

        @JvmStatic
        fun unregisterObserverIfSet(client: TaskClientRemoteWebSocket?, request: TaskRequest?) {
            if (client != null && request != null) client.unregisterClientObserver(request)
        }
        /**
         * Shared by all instances; written from the main thread, the handler thread and the binder
         * death callback.
         */
        private var mContext: Context? = null

        private var mIsBound = false
        private var mRemoteService: ITaskManagerService? = null
        private var mObserver: ITaskClientObserver? = null
        private var mTaskRequest: TaskRequest? = null
        private var mCountDownLatch: CountDownLatch? = null
        private var mUniqueID: String = ""
        private var mHandlerThread: HandlerThread? = null
        private var mHandler: Handler? = null
    }
}
