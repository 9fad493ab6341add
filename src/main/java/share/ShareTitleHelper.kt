/*
 * Builds a send intent for a downloaded picture's content URI, aimed at one package, and starts
 * it.
 */
package share

import android.content.Intent
import android.net.Uri
import appcontext.AppContextHolder
import java.io.File

/** Sends a downloaded picture to the QQ chat that the title names. */
object ShareTitleHelper {
    private const val QQ_PACKAGE = "com.tencent.mobileqq"

    @JvmStatic
    fun send(title: String, path: String) {
        // Without an application context, nothing is sent.
        val context = AppContextHolder.appContext ?: return
        // A missing file gives a null URI, and then nothing is sent.
        val uri = ShareImageHelper.build(context, File(path)) ?: return
        val intent = Intent(Intent.ACTION_SEND)
            .setPackage(QQ_PACKAGE)
            .setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, Uri.parse(uri))
            .putExtra(Intent.EXTRA_TITLE, title)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The explicit grant gives the target package read access to the file provider's URI, in
        // addition to the intent's read flag.
        context.grantUriPermission(QQ_PACKAGE, Uri.parse(uri), Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Failures such as an absent target app are swallowed.
        runCatching { context.startActivity(intent) }
    }
}
