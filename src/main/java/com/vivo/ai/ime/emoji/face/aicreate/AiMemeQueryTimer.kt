/*
 * Polls a creation task for up to 15 seconds, sending a task query every 500 ms while the view's
 * data holds a task_id, each with a new AiMemeQueryCallback. When time runs out it cancels a task
 * that is still unfinished and shows a server error. It destroys the view in every case.
 */
package com.vivo.ai.ime.emoji.face.aicreate

import android.os.CountDownTimer
import com.vivo.ai.ime.ui.R
import remote.AiMemeServiceHolder
import ime.config2.ImeToastUtils

class AiMemeQueryTimer(
    val context: AIMemeCreateView) : CountDownTimer(15000, 500L) {


    override fun onTick(millisUntilFinished: Long) {
        val taskId = context.data?.result?.task_id
        taskId?.let {
            AiMemeServiceHolder.service.aiMemesTaskQuery(
                taskId,
                AiMemeQueryCallback(context)
            )
        }
    }

    override fun onFinish() {
        // Only an explicit false cancels; null data, a null result or a finished task skips both
        // the cancel and the toast.
        if (context.data?.result?.finished == false) {
            val taskId = context.data?.result?.task_id
            taskId?.let {
                AiMemeServiceHolder.service.aiMemesTaskCancel(
                    taskId,
                    AiMemeTaskCallback(0,context)
                )
            }
            context.getContext().let { ImeToastUtils.showToastResource(R.string.msg_server_error, it) }
        }
        context.destroy()
    }


}
