package input.core.app.module.emoji.face.data

import app.input.core.shared.emoji.face.model.FaceItem
import appcontext.AppContextHolder
import com.vivo.ai.ime.kb.emoji.R
import input.core.app.module.emoji.face.bean.FaceGroup

/**
 * The groups of one face keyboard type, read from res/raw/p6b_faces.txt: one group a line,
 * "type<TAB>name<TAB>face<TAB>face...". Group 0 of each type holds the recent faces. The faces'
 * item type is the keyboard type's kind of face (1 an emoji by its code points, 2 a kaomoji text,
 * 3 a meme).
 */
abstract class FaceProvider(private val type: Int) {
    val groups: ArrayList<FaceGroup> = ArrayList()

    open fun reload() {
        groups.clear()
        val context = AppContextHolder.instance ?: return
        context.resources.openRawResource(R.raw.p6b_faces).bufferedReader().useLines { lines ->
            for (line in lines) {
                val fields = line.split('\t')
                if (fields.size < 2 || fields[0] != type.toString()) continue
                val group = FaceGroup(fields[1])
                group.setFaceList(fields.drop(2).map { FaceItem(type + 1, it, 1) })
                groups.add(group)
            }
        }
    }

    fun loadFaces(index: Int): List<FaceItem> {
        if (groups.isEmpty()) reload()
        return groups.getOrNull(index)?.faceList ?: emptyList()
    }
}
