package input.core.app.module.emoji.face.data

import app.input.core.shared.emoji.face.model.FaceItem
import emojirecord.EmojiRecordManager
import emojirecord.EmojiRecordType
import input.core.app.module.emoji.face.bean.FaceGroup

/** The face keyboard's groups by type: 0 basic faces, 1 emoji, 2 memes. */
class FaceDataManager private constructor() {

    private fun provider(type: Int): FaceProvider = when (type) {
        0 -> BasicFaceProvider.getInstance()
        1 -> EmojiFaceProvider.getInstance()
        else -> MemeFaceProvider.getInstance()
    }

    fun getGroups(type: Int): List<FaceGroup> {
        val provider = provider(type)
        if (provider.groups.isEmpty()) provider.reload()
        return provider.groups
    }

    fun getFaces(type: Int, index: Int): List<FaceItem> =
        getGroups(type).getOrNull(index)?.faceList ?: emptyList()

    /** Hands the faces of group index of the meme type to the callback. */
    fun loadFaces(index: Int, isSet: Boolean, callback: FacesCallback) {
        callback.onFacesLoaded(ArrayList(getFaces(2, index)), isSet)
    }

    /** Receiver of a page of faces; isSet says whether the page's list is set or refreshed. */
    fun interface FacesCallback {
        fun onFacesLoaded(faces: ArrayList<FaceItem>, isSet: Boolean)
    }

    /** Fills the recent group (group 0) of a type from the records of its sent faces, newest first. */
    fun refreshRecent(type: Int) {
        val recent = getGroups(type).firstOrNull() ?: return
        val kind = EmojiRecordType.values().getOrNull(type) ?: return
        recent.setFaceList(EmojiRecordManager.getInstance().getRecords()
            .filter { it.type == kind }
            .map { FaceItem(type + 1, it.content, 1).apply { if (kind == EmojiRecordType.MEME) url = it.content } })
    }

    companion object {
        private val INSTANCE = FaceDataManager()

        @JvmStatic
        fun getInstance(): FaceDataManager = INSTANCE
    }
}
