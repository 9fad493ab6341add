package app.observer

import app.download.OfflineVoiceDownloader

/** Told when an offline voice model package download has ended. */
interface OfflineVoiceObserver {
    fun onDownloadResult(source: OfflineVoiceDownloader.Source, result: OfflineVoiceDownloader.Result)
}
