/*
 * Accumulates streamed JSON chunks into one growing reply and passes each chunk on to a listener
 * as a snapshot of the full text so far. Callers set a listener with setChatListener and then feed
 * each chunk string to processInput, which calls processFlowData. The shared replyText buffer is
 * cleared when a chunk has is_last true or when stopInputProcessing is called, so the next stream
 * starts empty.
 */
package com.vivo.ai.gpt.kit.locallm.llmengine

import org.json.JSONException
import org.json.JSONObject
import r4.ChatListener
import util.LogUtil

class AgentLocalLMFlowCombiner {

    companion object {
        const val tag = "AgentLocalLMFlowCombiner"
    }

    private val replyText = StringBuilder()
    private var chatListener: ChatListener? = null
    private val subTypes = arrayListOf<String>()

    private fun parseIsLast(jsonStr: String): Boolean {
        return try {
            val jsonObject = JSONObject(jsonStr)
            jsonObject.optBoolean("is_last")
        } catch (e: JSONException) {
            LogUtil.error(
                tag,
                "parseIsLast error is ",e
            )
            false
        }
    }

    /**
     * Example: chunks whose data.text is "Hel" and then "lo" with is_last true emit data.text
     * "Hel" and then "Hello", and the buffer is then emptied.
     */
    private fun processFlowData(result: String) {
        val resultJson = JSONObject(result)
        val isLast = resultJson.optBoolean("is_last")
        val dataJson = resultJson.optJSONObject("data")
        val output = dataJson.optString("text")
        val code = dataJson.optInt("code")

        // The result string is parsed a second time, so the emitted object is built separately
        // from resultJson, which is only read from.
        val realResult = JSONObject(result)
        val realDataJson = realResult.optJSONObject("data")
        replyText.append(output)
        realDataJson.put("text", replyText.toString())
        realResult.put("data", realDataJson)
        // The code from inside data is copied to the top level of the emitted object; optInt gives
        // 0 when it is absent.
        realResult.put("code", code)

        chatListener?.onMessage(realResult.toString())
        // The buffer is cleared only after the listener call, so the final message still carries
        // the whole reply.
        if (isLast) {
            replyText.clear()
        }
    }

    fun addFlowSubTypes(types: ArrayList<String>) {
        if (types.isNotEmpty()) {
            subTypes.addAll(types)
        }
    }

    /**
     * Chunks that are not valid JSON are logged and dropped, and the buffer keeps the text it
     * already had.
     */
    fun processInput(result: String) {
        try {
            processFlowData(result)
        } catch (e: JSONException) {
            LogUtil.error(
                tag,
                "processInput error is ",e
            )
        }
    }
    fun setChatListener(listener: ChatListener) {
        this.chatListener = listener
    }

    fun stopInputProcessing() {
        replyText.clear()
    }

}
