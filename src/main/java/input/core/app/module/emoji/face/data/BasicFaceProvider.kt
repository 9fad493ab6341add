package input.core.app.module.emoji.face.data

/** The basic faces, the Unicode emoji (type 0). */
class BasicFaceProvider private constructor() : FaceProvider(0) {
    companion object {
        private val INSTANCE = BasicFaceProvider()

        @JvmStatic
        fun getInstance(): BasicFaceProvider = INSTANCE
    }
}
