/*
 * Maps an upload type onto a task run on the executor under the "UploadManager" name. CONTACT runs
 * a StartupTask built with 2, MEMORY runs a DictTask built with 4, and any other type returns
 * without queuing anything.
 */
package com.vivo.ai.ime.operation

import app.service.UploadConfig
import app.support.DictTask
import com.vivo.ai.ime.main.StartupTask
import com.xiaojinzi.component.anno.ServiceAnno
import executor.TaskExecutor

@ServiceAnno(singleTon = true, value = [UploadConfig::class])
class UploadModuleImpl : UploadConfig {
    override fun requestUploadModel(uploadType: UploadConfig.UploadType) {
        when (uploadType) {
            UploadConfig.UploadType.CONTACT -> {
                TaskExecutor.Holder.instance
                    .execute(
                        StartupTask(2),
                        "UploadManager"
                    )
            }
            UploadConfig.UploadType.MEMORY -> {
                TaskExecutor.Holder.instance
                    .execute(
                        DictTask(4),
                        "UploadManager"
                    )
            }
            else -> return
        }
    }


}
