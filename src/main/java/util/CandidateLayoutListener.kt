package util

import android.view.ViewTreeObserver
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateMatchUtils

/** Counts the keyboard's settled layouts while the candidates' matching check is on. */
class CandidateLayoutListener(val matchUtils: CandidateMatchUtils) : ViewTreeObserver.OnGlobalLayoutListener {
    @Volatile
    var layouts = 0

    override fun onGlobalLayout() {
        layouts++
    }
}
