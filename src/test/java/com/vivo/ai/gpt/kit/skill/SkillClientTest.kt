/*
 * Uses a fake task client that records sent requests and keeps the last listener and callback, so
 * the test can answer as the agent would. A call the local handler accepts returns that handler's
 * result and sends nothing. Any other call goes out as a Skill skillExecute request with the
 * message under cmd. The agent's replies then reach the caller's callback, and a failure arrives
 * as complete with retCode 1 even when the response has no extra bundle.
 */
package com.vivo.ai.gpt.kit.skill

import android.os.Bundle
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse
import lib.app.ai.gptkit.task.callback.TaskCallback
import lib.app.ai.gptkit.task.callback.TaskListener
import lib.app.ai.gptkit.task.client.TaskClient
import lib.app.ai.skill.LocalCallResult
import lib.app.ai.skill.LocalHandler
import lib.app.ai.skill.SkillCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SkillClientTest {
    /**
     * Fake task client that keeps only the latest listener and callback, so a later request would
     * replace the earlier ones.
     */
    private class RecordingTaskClient : TaskClient {
        val sent = ArrayList<TaskRequest>()
        var listener: TaskListener? = null
        var callback: TaskCallback? = null
        override fun registerListener(request: TaskRequest, listener: TaskListener) {
            this.listener = listener
        }

        override fun sendRequest(request: TaskRequest, callback: TaskCallback) {
            sent.add(request)
            this.callback = callback
        }
    }

    @Test
    fun aCallNoLocalHandlerTakesGoesToTheAgentAndItsResultsReachTheCaller() {
        val app = RuntimeEnvironment.getApplication()
        val taskClient = RecordingTaskClient()
        val client = SkillClient(app)
        // init receives an empty map and the fake client before any call is made.
        client.init(HashMap(), taskClient)
        val results = ArrayList<Pair<Boolean, Bundle?>>()
        // Each callback call is recorded as its complete flag and its extras.
        val callback = SkillCallback { _, complete, extras -> results.add(Pair(complete, extras)) }

        val localResult = LocalCallResult()
        client.setLocalHandler(object : LocalHandler {
            // Only funcId local is handled locally; every other id goes to the agent.
            override fun willHandle(funcId: String?) = funcId == "local"
            override fun onLocalCall(funcId: String?, msg: String?, bundle: Bundle?, callback: SkillCallback?) = localResult
        })
        // The handler's result is returned as is, and no request is sent.
        assertSame(localResult, client.onLocalCall("local", "x", null, callback))
        assertTrue(taskClient.sent.isEmpty())

        client.onLocalCall("remote", "open settings", null, callback)
        // single also checks that exactly one request went out for the remote call.
        val request = taskClient.sent.single()
        assertEquals("Skill", request.serviceName)
        assertEquals("skillExecute", request.serviceMethod)
        assertEquals("open settings", request.bundleParams!!.getString("cmd"))

        taskClient.callback!!.onSuccess(TaskResponse.Builder().build())
        // This reply is marked isComplete false, so the caller hears a partial result.
        val partial = TaskResponse.Builder().build().apply { extendBundleParams!!.putBoolean("isComplete", false) }
        taskClient.listener!!.onReceive(partial)
        taskClient.callback!!.onFail("down", TaskResponse.Builder().build())
        // Of the three replies, two reach the callback: the first recorded is not complete, and
        // the second is complete with retCode 1 from the failure.
        assertEquals(false, results[0].first)
        assertEquals(true, results[1].first)
        assertEquals(1, results[1].second!!.getInt("retCode"))
    }

    @Test
    fun aFailureWithNoExtraValuesReachesTheCallerWithRetCode1() {
        val taskClient = RecordingTaskClient()
        val client = SkillClient(RuntimeEnvironment.getApplication())
        client.init(HashMap(), taskClient)
        val results = ArrayList<Pair<Boolean, Bundle?>>()
        client.onLocalCall("remote", "open settings", null, SkillCallback { _, complete, extras -> results.add(Pair(complete, extras)) })

        // extendBundleParams is null here, yet the caller still gets an extras bundle holding
        // retCode 1.
        taskClient.callback!!.onFail("down", TaskResponse.Builder().build().apply { extendBundleParams = null })
        assertEquals(true, results.single().first)
        assertEquals(1, results.single().second!!.getInt("retCode"))
    }
}
