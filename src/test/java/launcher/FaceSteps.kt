package launcher

import android.graphics.Bitmap
import com.vivo.ai.ime.emoji.face.view.FaceKeyboardContainer
import com.vivo.ai.ime.kb.emoji.R
import ime.present.PresentManager
import java.io.File

/** Writes a small PNG of one colour to [file], a picture that the local server hands out. */
fun writePicture(file: File, colour: Int) {
    file.parentFile?.mkdirs()
    file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/**
 * Searches the faces from the emoji panel: its search button (by its handler until the panel's
 * title bar shows), the nine-key letters of [pinyin] typed, [word] picked from the candidates and
 * the search bar's search button tapped; false if a step finds nothing to tap.
 */
fun Host.searchFaces(pinyin: String, word: String): Boolean {
    // The toolbar's emoji item, by its handler until the toolbar shows.
    PresentManager.instance.showByToolBar(9)
    idle()
    FaceKeyboardContainer.handleClick(views().filterIsInstance<FaceKeyboardContainer>().single())
    idle()
    return pinyin.all { tap(it.toString()) } && pick(word) && tap(service.getString(R.string.face_search))
}
