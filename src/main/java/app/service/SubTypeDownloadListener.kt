/*
 * Download callbacks keyed by subType string, except onDownloadError, which receives a message
 * instead.
 */
package app.service

interface SubTypeDownloadListener {
    /**
     * set id
     */
    fun setId(subType: String)

    /**
     * 错误信息
     */
    fun onDownloadError(msg: String)

    /**
     * 下载状态
     */
    fun onDownloadStart(subType: String, status: DownloadStatus)

    /**
     * 下载进度
     */
    fun onDownloadProgress(subType: String, progress: Float)
}
