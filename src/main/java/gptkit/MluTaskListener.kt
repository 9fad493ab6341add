package gptkit

import com.vivo.aisdk.mlupdate.local.MLUpdateLocalManager
import creation.DownloadListener

/** Hands an update task's progress on to a download listener, if any. */
class MluTaskListener(private val listener: DownloadListener?) : MLUpdateLocalManager.TaskListener {
    override fun onStart() {
        listener?.onStart()
    }

    override fun onPause() {
        listener?.onPause()
    }

    override fun onFinish() {
        listener?.onFinish()
    }

    override fun onError(code: Int) {
        listener?.onError(code)
    }
}
