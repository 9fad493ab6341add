package loader

/** The offline voice model's loader: loads the model and tells whether it is in memory. */
interface ModelLoader {
    fun hasLoaded(): Boolean

    fun hasNotLoaded(): Boolean

    fun load()
}
