/*
 * Handles each polling response for an AI meme creation task and drives the AIMemeCreateView from
 * it. A 200 response with an accepted status either finishes the task or advances the progress
 * bar. Finishing sets progress to 100, reports the result and posts a delayed follow-up; advancing
 * computes progress from elapsed time and the estimated duration. Any other outcome shows a toast,
 * destroys the view and shows a global error prompt. Network failures get their own message and
 * prompt code -1, while other server codes pass their code through to the prompt.
 */
package com.vivo.ai.ime.emoji.face.aicreate

import app.meme.MemeCallback
import com.vivo.ai.ime.kb.emoji.R
import com.vivo.ai.ime.module.api.operation.meme.aibean.AiMemeInfo
import http.OperationHttpClient
import app.dispatch.DispatchRunnable2 as DelayedTask
import ime.config2.ImeToastUtils
import util.ImeLogUtils

/**
 *AI表情包的查询回调
 */
class AiMemeQueryCallback(val context: AIMemeCreateView ): MemeCallback {

    override fun onMemeInfo(memeInfo: AiMemeInfo) {
        ImeLogUtils.logInfo(context.logTag, "aiMemesTaskQuery response: ${memeInfo.result}")
        when (memeInfo.code) {
            200 -> {
                val status = memeInfo.result.status
                // Status 0 or 1 is accepted as it is, but status 2 only with a non-empty
                // images_url; any other status falls to the error branch.
                if ((status == 2 && memeInfo.result.images_url.isNotEmpty())
                    || status == 1
                    || status == 0
                ) {
                    ImeLogUtils.logInfo(context.logTag, "handleCreateSuccess response:$memeInfo")
                    if (memeInfo.result.finished) {
                        // The finished flag is also written into the view's own data, which
                        // AiMemeQueryTimer.onFinish reads to decide whether to cancel the task.
                        context.data?.result?.finished = true
                        // Reporting and the delayed task run only when updateProgress(100) returns
                        // true.
                        if (context.updateProgress(100)) {
                            context.reportCreateResult(
                                memeInfo.code,
                                memeInfo.result.subject,
                                memeInfo.result.style,
                                if (context.referenceData == null) 1 else 2
                            )
                            // The delayed task is posted on the view's main handler 500 ms later
                            // and carries this response.
                            context.mainHandler.postDelayed(DelayedTask(10, context, memeInfo), 500L)
                        }
                    } else {
                        // A missing or zero task_eta skips the progress update, which also avoids
                        // dividing by zero.
                        val taskEta = context.data?.result?.task_eta ?: 0f
                        if (taskEta > 0f) {
                            // Progress is elapsed milliseconds over the ETA in milliseconds, as a
                            // percent capped at 99 so that only a finished response reaches 100.
                            // With task_eta 10 and 4000 ms elapsed this gives 40; 12000 ms elapsed
                            // gives 120, which is capped to 99.
                            context.updateProgress(
                                Math.min(
                                    ((System.currentTimeMillis() - context.startTime) / (taskEta * 1000) * 100).toInt(),
                                    99
                                )
                            )
                        }
                    }
                } else {
                    context.showErrorGlobalPrompt(-1)
                    context.getContext().let {
                        ImeToastUtils.showToastResource(
                            R.string.ai_meme_create_error,
                            it
                        )
                    }
                    context.destroy()
                }
            }

            // Both the local error code and -1 take the network message path.
            OperationHttpClient.ErrorCode.LOCAL.code,-1 -> {
                context.getContext().let { ImeToastUtils.showToastResource(com.vivo.ai.ime.ui.R.string.msg_network_error, it) }
                context.destroy()
                context.showErrorGlobalPrompt(-1)
            }

            else -> {
                context.getContext().let {
                    ImeToastUtils.showToastResource(
                        R.string.ai_meme_create_error,
                        it
                    )
                }
                context.destroy()
                context.showErrorGlobalPrompt(memeInfo.code)
            }
        }
    }
}
