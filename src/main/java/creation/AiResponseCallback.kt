/*
 * Takes the AiResponse of a request; sendCreation accepts one as its callback.
 */
package creation

import com.vivo.ai.ime.module.api.aicreate.bean.AiResponse

fun interface AiResponseCallback {
    fun onResponse(response: AiResponse)
}
