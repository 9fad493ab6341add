package app.download

/** Downloads an offline voice model package. */
class OfflineVoiceDownloader {
    /** What a download fetched from. */
    class Source

    /** How a download ended. */
    class Result
}
