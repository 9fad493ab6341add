/*
 * Sends local skill calls to a task service. Each call is first offered to an optional delegate
 * handler; otherwise it is packed into a TaskRequest and sent through the TaskClient passed to
 * init. The client registers itself as the listener for that request, so responses reach onReceive
 * and go to the SkillCallback stored when the send succeeds. Failures go straight to the caller's
 * callback. init must run before any call reaches the task path.
 */
package com.vivo.ai.gpt.kit.skill

import android.content.Context
import android.os.Bundle
import androidx.annotation.Keep
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse
import app.util2.ViewUtils
import lib.app.ai.gptkit.task.callback.TaskCallback
import lib.app.ai.gptkit.task.callback.TaskListener
import lib.app.ai.gptkit.task.client.TaskClient
import lib.app.ai.gptkit.task.data.request.params.GptParams
import lib.app.ai.gptkit.task.data.request.params.GptParamsCodec
import lib.app.ai.skill.LocalCallResult
import lib.app.ai.skill.LocalHandler
import lib.app.ai.skill.SkillCallback
import lib.app.ai.skill.SkillOptions
import java.util.HashMap

@Keep
class SkillClient(
    private val context: Context,
    options: SkillOptions? = null
) : ISkillClient, TaskListener, LocalHandler {

    companion object {
        private const val TAG = "GptSkillKitxyzxyz"
    }

    /**
     * This is set only by init, so reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var taskClient: TaskClient

    init {
        // Any non-null options are rejected.
        if (options != null) {
            throw NullPointerException()
        }
    }
    override fun init(gptKitBuilder: HashMap<String, String>, taskClient: TaskClient) {
        this.taskClient = taskClient
    }
    /**
     * This holds the callback of the latest successful send, and onReceive reports to it. Each
     * later successful send replaces it, so only one caller gets responses at a time.
     */
    private  var mCallback: SkillCallback? = null

    /**
     * A response counts as complete unless its extend bundle holds isComplete=false; a missing
     * bundle also counts as complete. Responses that arrive before any successful send are dropped
     * because mCallback is still null.
     */
    override fun onReceive(taskResponse: TaskResponse) {
        ViewUtils.log(TAG, "onReceive mCallback=$mCallback, taskResponse=$taskResponse")
        val extendBundleParams = taskResponse.getExtendBundleParams()
        var isComplete = true
        if (extendBundleParams != null) {
            isComplete = extendBundleParams.getBoolean("isComplete", true)
        }
        mCallback?.onResult(null,isComplete, extendBundleParams)
    }

    override fun resetConfig(map: HashMap<String, String>) {

    }

    /**
     * The delegate is read and written only while holding this object's monitor.
     */
    private var mLocalHandler: LocalHandler? = null

    override fun setLocalHandler(localHandler: LocalHandler?) {
        synchronized (this) {
            mLocalHandler = localHandler
        }
    }

    override fun willHandle(funcId: String?): Boolean {
        return true
    }

    override fun asLocalHandler(): LocalHandler {
        return this
    }

    override fun onLocalCall(
        funcId: String?,
        msg: String?,
        bundle: Bundle?,
        callback: SkillCallback?
    ): LocalCallResult? {
        ViewUtils.log(TAG, "onLocalCall funcId=$funcId, msg=$msg, bundle=$bundle, callback=$callback")
        // The delegate is copied under the lock and then called outside it, so a slow delegate
        // never blocks setLocalHandler.
        val localHandler: LocalHandler? = synchronized(this) {mLocalHandler}
        if (localHandler != null && localHandler.willHandle(funcId)) {
            return localHandler.onLocalCall(funcId, msg, bundle, callback)
        }

        // This bundle shadows the parameter of the same name, so only msg is sent, under the key
        // cmd, and the caller's bundle is not forwarded.
        val bundle = Bundle().apply {
            putString("cmd", msg)
        }

        var builder = TaskRequest.Builder().apply {
            packageName = context.getPackageName()
            serviceName = "Skill"
            serviceMethod = "skillExecute"
            serviceParam = "{}"
            val params = GptParams()
            gptParams = params
            parcelableExtraMap.put("gptparams", GptParamsCodec.encode(params))
            bundleParams = bundle
        }
        val request = builder.build()

        ViewUtils.log(TAG, "send taskRequest=$request")
        // The listener is registered before the request is sent, so it is already in place when
        // the request goes out.
        taskClient.registerListener(request, this)
        taskClient.sendRequest(request, object : TaskCallback {
            override fun onSuccess(taskResponse: TaskResponse) {
                ViewUtils.log(TAG, "onSuccess taskResponse=$taskResponse");
                mCallback = callback
            }

            // A failure is reported as complete, and retCode defaults to 1 when the response has
            // none. For example, a missing extend bundle becomes {retCode=1}.
            override fun onFail(error: String, taskResponse: TaskResponse) {
                var extendBundleParams = taskResponse.getExtendBundleParams() ?: Bundle();
                if (!extendBundleParams.containsKey("retCode")) {
                    extendBundleParams?.putInt("retCode", 1);
                }
                callback?.onResult(null,true, extendBundleParams)
            }
        })

        // Nothing is returned at once; results come later through the callback.
        return null
    }
}
