package com.vivo.penengine.engine.draw.beautify

import android.content.Context

/**
 * The beautify model's file: its info asked of the model server, and its download. This build has
 * no model server, so the info comes back empty and the download reports a failure.
 */
object DownloadFileHelper {
    interface RequestFileInfoCallback {
        /** url: where the model file is, or null when there is none. */
        fun onFileInfo(url: String?)
    }

    interface DownloadFileCallback {
        fun onResult(success: Boolean)
    }

    @JvmStatic
    fun requestFileInfo(context: Context, callback: RequestFileInfoCallback) = callback.onFileInfo(null)

    @JvmStatic
    fun download(context: Context, callback: DownloadFileCallback) = callback.onResult(false)
}
