package ime.shared.core.base.emoji.face

import com.vivo.ai.ime.toolbar.TextCommitter

/** Where the face keyboard sends the faces it commits: the input method's text committer. */
object AIEngine {
    private val textCommitter = TextCommitter()

    @JvmStatic
    fun getTextCommitter(): TextCommitter = textCommitter
}
