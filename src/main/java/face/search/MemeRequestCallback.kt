/*
 * Applies the answer to an AI meme request: the info is stored on the result view, then code 200
 * passes the image URLs, joined into one string, to the adapter, and any other code passes null
 * and logs the code and message.
 */
package face.search

import account.AccountLoginDialog
import app.meme.MemeCallback
import app.util2.AppLogger
import com.vivo.ai.ime.emoji.face.searchbar.FaceSearchResultView
import com.vivo.ai.ime.module.api.operation.meme.aibean.AiMemeInfo
import java.util.Objects

class MemeRequestCallback(
    private val view: FaceSearchResultView,
) : MemeCallback {

    override fun onMemeInfo(memeInfo: AiMemeInfo) {
        val logTag = view.logTag
        val result = memeInfo.result
        memeInfo.code
        Objects.toString(result)
        AppLogger.records
        // Stored before the adapter update so that MemeSearchRunnable can later read this result's
        // style, subject and theme.
        view.memeInfo = memeInfo
        val adapter = view.adapter
        if (memeInfo.code == 200) {
            adapter.updateImage(memeInfo.result.images_url.joinToString())
        } else {
            // Code 215 also marks the login token invalid before the shared failure path runs.
            if (memeInfo.code == 215) {
                AppLogger.logInfo("AccountLoginDialog", "invalidVivoToken")
                AccountLoginDialog.LoginState.Token.valid = false
            }
            adapter.updateImage(null)
            AppLogger.logInfo(view.logTag, "requestAIMeme failed: code=${memeInfo.code}, msg=${memeInfo.msg}")
        }
    }
}
