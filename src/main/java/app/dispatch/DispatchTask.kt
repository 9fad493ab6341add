package app.dispatch

import app.util2.LogUtil2
import com.vivo.ai.ime.emoji.face.searchbar.FaceSearchResultView
import com.vivo.ai.ime.ui.panel.view.candidatebar.BlackListInterceptor
import facemodel.FaceSearchModel

/**
 * Work handed back to a view's or a handler's thread, chosen by [kind]: 8 gives the candidate
 * blacklist interceptor its snapshot of blacklisted words, 15 shows a meme search result in its
 * result view. Other kinds only log.
 */
class DispatchTask(val kind: Int, val target: Any?, val arg: Any?) : Runnable {
    override fun run() {
        when (kind) {
            8 -> {
                @Suppress("UNCHECKED_CAST")
                (target as BlackListInterceptor).blackList = arg as Set<String>
            }
            15 -> {
                val view = arg as FaceSearchResultView
                val result = target as FaceSearchModel? ?: return
                view.resultState = result
                view.adapter.updateResult(result)
            }
            else -> LogUtil2.logInfo("DispatchTask", "kind $kind")
        }
    }
}
