package listener

/** Told when the editor's app tag (the bound app) changes; null or empty when there is none. */
interface AppTagListener {
    fun onAppTagChanged(bindAppTag: String?)
}
