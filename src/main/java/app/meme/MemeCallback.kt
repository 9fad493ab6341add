/*
 * Delivers an AiMemeInfo to its receiver; as a fun interface it can be given as a Kotlin lambda.
 */
package app.meme

import com.vivo.ai.ime.module.api.operation.meme.aibean.AiMemeInfo

fun interface MemeCallback {
    fun onMemeInfo(memeInfo: AiMemeInfo)
}
