/*
 * A SubTypeDownloadListener whose methods do nothing; because it is open, subclasses override only
 * the callbacks they need.
 */
package app.service

open class EmptySubTypeDownloadListener : SubTypeDownloadListener {

    override fun setId(subType: String) {

    }

    override fun onDownloadStart(subType: String, status: DownloadStatus) {

    }

    override fun onDownloadProgress(subType: String, progress: Float) {

    }

    override fun onDownloadError(subType: String) {

    }
}
