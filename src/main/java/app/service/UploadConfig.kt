package app.service

/** Uploads the user's data of one kind to the server. */
interface UploadConfig {
    /** The kinds of data that are uploaded. */
    enum class UploadType {
        CONTACT,
        MEMORY
    }

    fun requestUploadModel(uploadType: UploadType)
}
