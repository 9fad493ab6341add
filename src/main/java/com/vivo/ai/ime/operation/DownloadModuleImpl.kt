/*
 * Adapts the download module service onto the download manager, SystemHelper and FileDownloader.
 * Deleting by URL cancels every record whose uri matches, deleting all hands the type pair to
 * SystemHelper, and starting passes the request list and listener to FileDownloader.
 */
package com.vivo.ai.ime.operation

import com.vivo.ic.dm.DownloadManager
import com.xiaojinzi.component.anno.ServiceAnno
import app.service.DownloadModule
import net.FileDownloader
import data.model.FileDownloadRequest
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SystemHelper

@ServiceAnno(singleTon = true, value = [DownloadModule::class])
class DownloadModuleImpl : DownloadModule {
    override fun delete(url: String) {
        // Matches records on the exact uri column. A null or empty result means there is nothing
        // to cancel, so the method returns before reaching SystemHelper.
        val downloads = DownloadManager.getInstance()
            .queryDownloads("uri=?", arrayOf(url), null)
        if (downloads == null || downloads.isEmpty()) {
            return
        }
        for (info in downloads) {
            SystemHelper.cancelDownload(info)
        }
    }

    override fun deleteAll(mainType: DownloadModule.MainType, subType: String) {
        // The main type is passed as its toString() value, next to the subtype string.
        SystemHelper.deleteDownloadFiles(mainType.toString(), subType)
    }

    override fun start(
        fileDownloadRequests: List<FileDownloadRequest>,
        listener: DownloadModule.DownloadListener
    ) {
        FileDownloader.startDownloads(fileDownloadRequests, listener)
    }
}
