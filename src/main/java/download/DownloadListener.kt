package download

/** Told how a download ended: the server's answer, or a failure with its code. */
interface DownloadListener {
    fun onResponse(responseCode: Int, response: String)

    fun onFailure(code: String)
}
