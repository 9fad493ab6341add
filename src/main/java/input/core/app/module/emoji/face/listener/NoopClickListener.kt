package input.core.app.module.emoji.face.listener

import android.view.View

/** Takes a click and does nothing, so the view's own action is not run (the face keyboard's delete under talkback). */
object NoopClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
