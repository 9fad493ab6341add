package voicemodel

import app.service.DownloadStatus

/** Holds the download state of the offline voice model; Default while no download runs. */
class VoiceModelManager private constructor() {
    @Volatile
    var downLoadStatus: DownloadStatus = DownloadStatus.Default

    companion object {
        @JvmStatic
        val instance: VoiceModelManager by lazy { VoiceModelManager() }
    }
}
