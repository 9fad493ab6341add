package gptkit

import creation.DownloadStatusCallback

/** The update service's task info, read the same way as its model info. */
class TaskInfoCallback(startTime: Long, callback: DownloadStatusCallback?) : ModelInfoCallback(startTime, callback)
