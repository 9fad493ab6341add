package app.service

/** Where a download stands: not started, running, done, failed or cancelled. */
enum class DownloadStatus {
    Default,
    SUCCESS,
    FAILED,
    CANCEL
}
