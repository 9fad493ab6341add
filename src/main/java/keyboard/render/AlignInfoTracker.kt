/*
 * Keeps the latest align text from the engine's composing updates, and whether it should show,
 * behind one shared instance that key renderers query. registerObserver attaches the listener to
 * CoreEngine. Each update then stores the text and its visibility, and tells the current keyboard
 * view whether align text exists, but only when the current present is a KeyboardPresent.
 * unregisterObserver clears the text before it detaches.
 */
package keyboard.render

import app.engine.state.ComposingState
import app.util3.ImeUtils
import com.vivo.ai.ime.ui.panel.KeyboardPresent
import engine.result.CoreEngine
import engine.result.ComposingBarObserver
import ime.present.PresentManager

class AlignInfoTracker {

    internal var hasAlign = false
    var alignInfo: String = ""
        private set
    var useAltIcon = false
    private val uiObserver : ComposingBarObserver =  object:ComposingBarObserver{

        override fun onComposing(composing: ComposingState) {
            // A null align info is stored as an empty string, so hasAlign and isAlignHidden treat
            // missing text and empty text alike.
            val align = composing.getInfo().alignInfo ?: ""
            alignInfo = align
            alignVisible = composing.isVisible
            val hasAlign = align.isNotEmpty()
            this@AlignInfoTracker.hasAlign = hasAlign
            val presentManager = PresentManager.PresentApiGroup.PresentApiHolder.getPresentApi()
            if(presentManager.getCurrentPresent() is KeyboardPresent){
                (presentManager.getCurrentPresent() as KeyboardPresent).softKeyboardView?.updateComposingState(hasAlign)
            }
        }

    }

    fun isAlignHidden(): Boolean {
        // Hidden when the text is empty or the last update marked the composing state invisible.
        // alignVisible starts true, so before any update only empty text hides it.
        return alignInfo.length <= 0 || !alignVisible
    }

    private var alignVisible = true

    private var mode = 1

    object InstanceHolder {
        internal val INSTANCE = AlignInfoTracker()
    }

    companion object {
        /** The shared tracker, as callers reach it. */
        @JvmStatic
        fun getInstance(): AlignInfoTracker = InstanceHolder.INSTANCE

        val instance: AlignInfoTracker
            @JvmName("instance") get() = InstanceHolder.INSTANCE

        /**
         * 按键码为 55、77 或 -31 且不是平板输入法时返回 true
         */
        fun isKeyRestricted(id: Int): Boolean {
            return (55 == id
                    || 77 == id
                    || -31 == id)
                    && !ImeUtils.isPadIme()
        }
    }

    internal fun registerObserver(){
        CoreEngine.instance.addUIObserver(uiObserver)
    }

    internal fun unregisterObserver() {
        alignInfo = ""
        CoreEngine.instance.removeUIObserver(uiObserver)
    }

}
