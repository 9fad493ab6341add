package ime.shared.core.base.emoji.face

import com.vivo.ai.ime.toolbar.TextCommitter

/** Where the face keyboard sends the faces it commits: the input method's text committer. */
object FaceTextCommitter {
    private val textCommitter = TextCommitter()

    @JvmStatic
    fun getTextCommitter(): TextCommitter = textCommitter
}
