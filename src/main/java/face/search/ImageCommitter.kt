package face.search

import android.content.ClipDescription
import androidx.core.content.FileProvider
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import ime.core.app.base.module.api.window.ImeViewHolder
import java.io.File

/**
 * Sends a downloaded meme image file to the editor as content (its URI through the app's file
 * provider), when the editor takes images of its type (GIF for .gif files, PNG otherwise). Returns
 * whether the editor accepted it.
 */
class ImageCommitter {
    fun commitImage(path: String): Boolean {
        val service = ImeViewHolder.getInputMethodService() ?: return false
        val connection = service.currentInputConnection ?: return false
        val editorInfo = service.currentInputEditorInfo ?: return false
        val mimeType = if (path.endsWith(".gif", ignoreCase = true)) "image/gif" else "image/png"
        val accepted = EditorInfoCompat.getContentMimeTypes(editorInfo)
            .any { ClipDescription.compareMimeTypes(mimeType, it) }
        if (!accepted) return false
        val content = InputContentInfoCompat(
            FileProvider.getUriForFile(service, service.packageName + ".fileprovider", File(path)),
            ClipDescription(File(path).name, arrayOf(mimeType)), null
        )
        return InputConnectionCompat.commitContent(
            connection, editorInfo, content, InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION, null
        )
    }
}
