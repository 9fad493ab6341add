// Stand-in for the entry to the maker's help-and-feedback app that the tool box's help item opens
// (an outside app that can't be had): no such app is on this host, so the request is only logged.
package androidx.appcompat.app

import android.content.Context
import android.util.Log

class HelpFeedbackOpener(private val context: Context, private val kind: Int) : Runnable {
    override fun run() {
        Log.i("HelpFeedback", "no help and feedback app to open (kind $kind) from ${context.packageName}")
    }
}
