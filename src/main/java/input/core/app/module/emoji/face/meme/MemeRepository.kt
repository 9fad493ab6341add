package input.core.app.module.emoji.face.meme

/** The AI meme tags (characters) that the meme service last sent. */
class MemeRepository private constructor() {
    class Tag(val id: Int, val name: String)

    private val tags = ArrayList<Tag>()

    @Synchronized
    fun getTags(): List<Tag> = ArrayList(tags)

    @Synchronized
    fun setTags(list: List<Tag>) {
        tags.clear()
        tags.addAll(list)
    }

    companion object {
        private val INSTANCE = MemeRepository()

        @JvmStatic
        fun getInstance(): MemeRepository = INSTANCE
    }
}
