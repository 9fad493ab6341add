package input.core.app.module.emoji.face.data

import app.input.core.shared.emoji.face.model.FaceItem

/**
 * The memes (type 2): the fixed groups from the data file, then one group per AI meme tag
 * (aiMemeTabCount of them). cachedData is the meme service's last tag reply.
 */
class MemeFaceProvider private constructor() : FaceProvider(2) {
    var fixedGroupCount: Int = 0
    var aiMemeTabCount: Int = 0
    var isLoaded: Boolean = false
    var cachedData: String? = null

    /** The faces of each tag, by tag id, as the meme service last sent them. */
    val tagFaces: HashMap<Int, List<FaceItem>> = HashMap()

    override fun reload() {
        super.reload()
        fixedGroupCount = groups.size
    }

    /** The faces of one tag; isAiMeme marks the tag as an AI meme character's. */
    fun loadFaces(tagId: Int, isAiMeme: Boolean): List<FaceItem> {
        return tagFaces[tagId] ?: emptyList()
    }

    companion object {
        private val INSTANCE = MemeFaceProvider()

        @JvmStatic
        fun getInstance(): MemeFaceProvider = INSTANCE
    }
}
