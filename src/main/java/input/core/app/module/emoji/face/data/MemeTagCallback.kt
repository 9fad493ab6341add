package input.core.app.module.emoji.face.data

import app.input.core.shared.emoji.face.model.FaceItem
import input.core.app.module.emoji.face.listener.FaceLoadCallback
import input.core.app.module.emoji.face.meme.MemeRepository
import org.json.JSONArray
import org.json.JSONException

/**
 * The meme service's tag reply: a JSON array of {"id", "name", "memes": [image url, ...]}. The
 * tags go to MemeRepository, their memes to the provider; the face keyboard is then refreshed.
 */
class MemeTagCallback(
    private val provider: MemeFaceProvider,
    private val callback: FaceLoadCallback
) : memetag.MemeTagCallback {

    override fun write(code: Int, text: String?) {
        if (text != null) {
            try {
                val array = JSONArray(text)
                val tags = ArrayList<MemeRepository.Tag>()
                for (i in 0 until array.length()) {
                    val tagJson = array.getJSONObject(i)
                    val tag = MemeRepository.Tag(tagJson.getInt("id"), tagJson.getString("name"))
                    val memes = tagJson.optJSONArray("memes") ?: JSONArray()
                    provider.tagFaces[tag.id] = (0 until memes.length()).map { j ->
                        FaceItem(3, memes.getString(j), 1).apply { url = memes.getString(j) }
                    }
                    tags.add(tag)
                }
                MemeRepository.getInstance().setTags(tags)
                provider.cachedData = text
            } catch (e: JSONException) {
                // A reply that is not a tag list leaves the tags as they were.
            }
        }
        callback.update()
    }

    override fun append(text: String) {
        callback.update()
    }
}
