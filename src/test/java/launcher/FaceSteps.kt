package launcher

import android.graphics.Bitmap
import com.vivo.ai.ime.kb.emoji.R
import java.io.File

/** Writes a small PNG of one colour to [file], a picture that the local server hands out. */
fun writePicture(file: File, colour: Int) {
    file.parentFile?.mkdirs()
    file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/**
 * Searches the faces from the emoji panel (the toolbar's emoji item) by its search button on the
 * title bar: the nine-key letters of [pinyin] typed, [word] picked from the candidates and the
 * search bar's search button tapped; false if a step finds nothing to tap.
 */
fun Host.searchFaces(pinyin: String, word: String): Boolean {
    val search = service.getString(R.string.face_search)
    return tap("Emoji") && tap(search) && pinyin.all { tap(it.toString()) } && pick(word) && tap(search)
}
