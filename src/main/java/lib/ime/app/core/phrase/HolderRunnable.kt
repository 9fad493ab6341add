package lib.ime.app.core.phrase

import android.view.accessibility.AccessibilityNodeInfo
import com.vivo.ai.ime.quickphrase.MyPhrasesEditAdapter

/** Gives the accessibility focus back to a phrase row after it was bound again. */
class HolderRunnable(private val holder: MyPhrasesEditAdapter.CustomPhraseEditHolder) : Runnable {
    override fun run() {
        holder.dragMainLayout?.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
    }
}
