package input.core.app.module.emoji.face.listener

import android.view.View
import ime.present.PresentManager

/** The face keyboard title bar's back button: returns to the previous panel. */
object BackClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        PresentManager.instance.back()
    }
}
