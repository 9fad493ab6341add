package themeid

import com.vivo.ai.ime.skin.itheme.content.SkinRequest

/** Takes the skin requests that other apps write to the skin provider, and the theme id to save. */
interface SkinListener {
    fun handleRequest(request: SkinRequest)

    fun saveThemeId(themeId: String)
}
