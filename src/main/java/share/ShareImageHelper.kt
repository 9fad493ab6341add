package share

import android.content.Context
import androidx.core.content.FileProvider
import java.io.File

/** A downloaded picture as the editor is handed it: its content URI, or the file dropped. */
object ShareImageHelper {
    /** The picture's content URI through the app's file provider; null when the file is gone. */
    @JvmStatic
    fun build(context: Context, source: File): String? {
        if (!source.exists()) {
            return null
        }
        return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", source).toString()
    }

    @JvmStatic
    fun delete(path: String) {
        File(path).delete()
    }
}
