package callback

/**
 * What a delete request (EngineRequest.DEL) hands to its DeleteCallback: the aligned composing
 * text from before the delete, and whether the engine had nothing to delete, so that the key
 * goes to the editor.
 */
class AlignResult(@JvmField val text: String, @JvmField val needDelete: Boolean = false)
