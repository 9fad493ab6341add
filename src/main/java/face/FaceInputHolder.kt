package face

import com.vivo.ai.ime.emoji.face.aicreate.AIMemeCreatePresent
import facekeyboard.FaceKeyboardPanel
import ime.FaceSearchPresent
import ime.present.Present
import search.SearchBar

/**
 * The emoji panels' presents: the emoji panel (type 9) and the AI meme page (type 47), each made
 * once, and the face search results (type 36, the search bar's).
 */
object FaceInputHolder {
    @JvmField
    val instance = this

    private val faceInput by lazy { FaceKeyboardPanel() }
    private val aiCreate by lazy { AIMemeCreatePresent() }

    fun getFaceInputPresent(): Present = faceInput

    fun getFaceSearchPresent(): FaceSearchPresent = SearchBar.instance.getFaceSearchPresent()

    fun getFaceAICreatePresent(): Present = aiCreate
}
