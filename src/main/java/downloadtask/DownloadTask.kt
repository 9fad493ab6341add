package downloadtask

import data.model.FileDownloadRequest

/** The request as the download service's task list: it alone. */
fun FileDownloadRequest.toDownloadTask(): List<FileDownloadRequest> = listOf(this)
