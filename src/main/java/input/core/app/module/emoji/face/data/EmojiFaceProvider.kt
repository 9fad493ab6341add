package input.core.app.module.emoji.face.data

/** The kaomoji (type 1); configId is the input view's config id that they were loaded for. */
class EmojiFaceProvider private constructor() : FaceProvider(1) {
    var configId: Int = 0

    companion object {
        private val INSTANCE = EmojiFaceProvider()

        @JvmStatic
        fun getInstance(): EmojiFaceProvider = INSTANCE
    }
}
